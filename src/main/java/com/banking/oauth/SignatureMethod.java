package com.banking.oauth;

/**
 * The Enum SignatureMethod.
 */
public enum SignatureMethod {

    /**
     * HMAC Signature Method
     */
    HMAC_SHA_1("HMAC-SHA1"),

    /**
     * RSA Signature Method
     */
    RSA_SHA_1("RSA-SHA1"),

    /**
     * Plain Text Signature Method
     */
    PLAINTEXT("PLAINTEXT");

    private final String signatureName;

    /**
     * Instantiates a new signature method.
     *
     * @param sigMethodName the sig method name
     */
    SignatureMethod(String sigMethodName) {
        this.signatureName = sigMethodName;
    }

    /**
     * Gets the signature name.
     *
     * @return the signature name
     */
    public final String getSignatureName() {
        return signatureName;
    }
}
