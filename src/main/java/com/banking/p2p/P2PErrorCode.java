/*
 * Maps error code strings onto constants, matching case-insensitively and falling back to
 * UNHANDLED_ERROR.
 */
package com.banking.p2p;

public enum P2PErrorCode
{
    UNHANDLED_ERROR("unhandled"),
    MISSING_FIRST_OR_LAST_NAME("p2p-INT011"),
    INVALID_EMAIL("p2p-INT019"),
    INVALID_FIRSTNAME("p2p-INT057"),
    INVALID_LASTNAME("p2p-INT058"),
    INVALID_PHONE("p2p-INT060"),
    UNSUPPORTED_FEE_TYPE("p2p-BIZ022");
    
    private String message;
    private P2PErrorCode(String message) { this.message = message; }
    
    public static P2PErrorCode fromMessage(String message)
    {
        P2PErrorCode code = UNHANDLED_ERROR;
        final P2PErrorCode[] codes = values();
        // The loop stops at the first constant whose code matches; a null or unknown message
        // matches none and yields UNHANDLED_ERROR.
        for( int i = 0; UNHANDLED_ERROR == code && i < codes.length; ++i )
        {
            code = codes[i];
            if( !code.message.equalsIgnoreCase(message) )
                code = UNHANDLED_ERROR;
        }
        return code;
    }
}
