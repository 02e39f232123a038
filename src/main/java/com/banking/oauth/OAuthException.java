package com.banking.oauth;

/**
 * The Class OAuthException.
 */
public final class OAuthException extends Exception {

    /**
     * Instantiates a new exception.
     *
     * @param msg the msg
     */
    public OAuthException(String msg) {
        super(msg);
    }

    /**
     * Instantiates a new exception.
     *
     * @param cause the cause
     */
    public OAuthException(Throwable cause) {
        this.initCause(cause);
    }

    /**
     * The Invalid Signature Method Exception
     */
    public static final OAuthException INVALID_SIGNATURE_METHOD =
            new OAuthException("Found session with invalid signature method - null.");

    /**
     * The Invalid Session Exception
     */
    public static final OAuthException INVALID_SESSION = new OAuthException("Service Invocation Failed - Invalid Session");

}
