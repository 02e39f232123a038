package com.velvevel;

/**
 * One row of the VAULTS table as VaultStore reads it; numeric columns are kept as text.
 */
final class VaultRecord
{
    long    id;
    String  name;
    String  type;
    String  algorithm;
    boolean flag;
    String  idleTimeout;
    String  pinTimeout;
    String  keyCheck;
    String  iv;
    String  policyRules;
    String  maxAttempts;
    String  lockPeriod;
    String  attemptDate;
    String  attempts;
    String  mac;
}
