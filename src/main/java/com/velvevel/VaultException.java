/*
 * Checked exception pairing a message and optional cause with a VaultError code; both constructors
 * replace the NONE default.
 */
package com.velvevel;

public final class VaultException extends Exception {
  private VaultError code = VaultError.NONE;

  public VaultException(final String msg, final VaultError error) {
    super(msg);
    code = error;
  }

  public VaultException(final String msg, final Throwable e, final VaultError error) {
    super(msg, e);
    code = error;
  }

  public final VaultError getCode() { return code; }
}
