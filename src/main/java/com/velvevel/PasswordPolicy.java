package com.velvevel;

/**
 * Password rules of a vault: a minimum length, and a lock for a period after too many failed
 * attempts.
 */
public final class PasswordPolicy
{
    private static final int MIN_LENGTH = 8;

    public boolean isCompliant(String pin)
    {
        return pin != null && pin.length() >= MIN_LENGTH;
    }

    public String getRules()
    {
        return "minLength=" + MIN_LENGTH;
    }

    public int getMaxAttempts()
    {
        return 5;
    }

    /** Seconds the vault stays locked after the last allowed attempt failed. */
    public int getLockPeriod()
    {
        return 300;
    }
}
