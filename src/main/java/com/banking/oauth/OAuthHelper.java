package com.banking.oauth;

import a.a.d;
import a.a.e;
import a.a.f;
import a.a.g;

import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URISyntaxException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * <p/>
 * <dt><b>Purpose: </b></dt>
 * <dd>
 * Responsible handling the generate signatures for Oauth calls
 * and building the Oauth request using the Oauth library.
 * Also, retrieving the RSA Private key from the key store
 * </dd>
 * <p/>
 */
public final class OAuthHelper {

    /**
     * The Constant OAUTH_NONCE.
     */
    static final String OAUTH_NONCE = "oauth_nonce",
    /**
     * The Constant OAUTH_SIGNATURE_METHOD.
     */
    OAUTH_SIGNATURE_METHOD = "oauth_signature_method",
    /**
     * The Constant OAUTH_VERSION.
     */
    OAUTH_VERSION = "oauth_version",
    /**
     * The Constant OAUTH_TIMESTAMP.
     */
    OAUTH_TIMESTAMP = "oauth_timestamp",
    /**
     * The Constant OAUTH_CONSUMER_KEY.
     */
    OAUTH_CONSUMER_KEY = "oauth_consumer_key",
    /**
     * The Constant OAUTH_TOKEN.
     */
    OAUTH_TOKEN = "oauth_token",
    /**
     * The Constant OAUTH_SIGNATURE.
     */
    OAUTH_SIGNATURE = "oauth_signature",
    /**
     * The Constant XOAUTH_FID.
     */
    XOAUTH_FID = "xoauth_fid",
    /**
     * The Constant XOAUTH_USERNAME.
     */
    XOAUTH_USERNAME = "xoauth_username",
    /**
     * The Constant XOAUTH_PASSWORD.
     */
    XOAUTH_PASSWORD = "xoauth_password",
    /**
     * The Constant XOAUTH_APP_TOKEN.
     */
    XOAUTH_APP_TOKEN = "xoauth_app_token";

    /**
     * The base service Url
     */
    private static final String SERVICE_URL = AppUtils.getStringForId(R.string.service_url);

    /** The Constant for App token. */
    private static final String APP_TOKEN = AppUtils.getStringForId(R.string.app_token);

    /**
     * Parts of the Pattern capture `key="value"` fields, one per match.
     */
    private static final Pattern PARAM_PATTERN =
            Pattern.compile("(\\S*)\\s*\\=\\s*\"([^\"]*)\"");
    /**
     * Pattern to split up lines in key="value" pairs.
     */
    private static final Pattern PARAMETER_LINE_PATTERN =
            Pattern.compile("\\s*(\\w*)\\s+(.*)");


    /**
     * This method prepares an X-auth request by getting the apptoken,oauth_timestamp
     * and oauth_signature. The signature here is the plaintext signature.
     *
     * @param userName       the username.
     * @param password       the password.
     * @param fid            the fid value
     * @param pathParameters the path parameters to be sent in request
     * @return the string of parameters
     * @throws OAuthException
     */
    public static String xAuthRequest(String userName, String password, String fid,
                                      String pathParameters) throws OAuthException {
        Map<String, String> parameters = new TreeMap<String, String>();
        parameters.put(OAUTH_NONCE, generateNonce());
        parameters.put(OAUTH_VERSION, "1.0");
        parameters.put(OAUTH_SIGNATURE_METHOD, SignatureMethod.PLAINTEXT.getSignatureName());
        if (userName != null && userName.trim().length() > 0) {
            parameters.put(XOAUTH_USERNAME, userName);
        }
        if (password != null && password.trim().length() > 0) {
            parameters.put(XOAUTH_PASSWORD, password);
        }
        parameters.put(XOAUTH_FID, fid);
        parameters.put(XOAUTH_APP_TOKEN, APP_TOKEN);
        parameters.put(OAUTH_TIMESTAMP, "" + System.currentTimeMillis() / 1000);
        parameters.put(OAUTH_SIGNATURE, "&");
        Collection<Map.Entry<String, String>> params = new ArrayList<Map.Entry<String, String>>();
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            params.add(entry);
        }
        f message = new f("", pathParameters, params);
        try {
            return message.b(SERVICE_URL);
        } catch (IOException e) {
            throw new OAuthException(e);
        }
    }

    /**
     * This method prepares an signed request by getting the apptoken,oauth_timestamp
     * and oauth_signature using the signature method.
     *
     * @param userName        the username.
     * @param password        the password.
     * @param fid             the fid value
     * @param consumerKey     the consumer key
     * @param consumerSecret  the consumer secret
     * @param signatureMethod the signature method
     * @param pathParameters  the path parameters to be sent in request
     * @param httpmethod      the httpmethod to be sent with the request
     * @return the string of parameters
     * @throws OAuthException
     */
    public static String sendSignedRequest(String userName, String password, String fid, String consumerKey,
                                           String consumerSecret, SignatureMethod signatureMethod,
                                           String pathParameters, int httpmethod) throws OAuthException {

        Map<String, String> parameters = new TreeMap<String, String>();
        parameters.put(OAUTH_NONCE, generateNonce());
        parameters.put(OAUTH_VERSION, "1.0");
        parameters.put(OAUTH_SIGNATURE_METHOD, signatureMethod.getSignatureName());
        if (userName != null && userName.trim().length() > 0) {
            parameters.put(XOAUTH_USERNAME, userName);
        }
        if (password != null && password.trim().length() > 0) {
            parameters.put(XOAUTH_PASSWORD, password);
        }
        parameters.put(XOAUTH_FID, fid);
        parameters.put(XOAUTH_APP_TOKEN, APP_TOKEN);
        parameters.put(OAUTH_TIMESTAMP, "" + System.currentTimeMillis() / 1000);
        parameters.put(OAUTH_CONSUMER_KEY, consumerKey);

        Collection<Map.Entry<String, String>> params = new ArrayList<Map.Entry<String, String>>();
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            params.add(entry);
        }
        f message = new f("", pathParameters, params);
        try {
            String sig = computeSignature(httpMethodName(httpmethod), signatureMethod, message, consumerSecret, "");
            message.a(new a.a.b(OAUTH_SIGNATURE, sig));
            return message.b(SERVICE_URL);
        } catch (g e) {
            throw new OAuthException(e);
        } catch (IOException e) {
            throw new OAuthException(e);
        }
    }

    /**
     * This method prepares an signed request by getting the apptoken,oauth_timestamp
     * and oauth_signature using the signature method.
     *
     * @param signatureMethod the signature method
     * @param consumerKey     the consumer key
     * @param consumerSecret  the consumer secret
     * @param token           the token
     * @param tokenSecret     the token secret
     * @param pathParameters  the path parameters to be sent in request
     * @param httpmethod      the httpmethod to be sent with the request
     * @return the string of parameters
     * @throws OAuthException
     */
    public static String sendTokenRequest(SignatureMethod signatureMethod, String consumerKey, String consumerSecret,
                                          String token, String tokenSecret, String pathParameters, int httpmethod) throws OAuthException {

        Map<String, String> parameters = new TreeMap<String, String>();
        parameters.put(OAUTH_NONCE, generateNonce());
        parameters.put(OAUTH_VERSION, "1.0");
        if (signatureMethod == null) {
            throw OAuthException.INVALID_SIGNATURE_METHOD;
        }
        parameters.put(OAUTH_SIGNATURE_METHOD, signatureMethod.getSignatureName());
        parameters.put(XOAUTH_APP_TOKEN, APP_TOKEN);
        parameters.put(OAUTH_TIMESTAMP, "" + System.currentTimeMillis() / 1000);
        parameters.put(OAUTH_CONSUMER_KEY, consumerKey);
        parameters.put(OAUTH_TOKEN, token);
        Collection<Map.Entry<String, String>> params = new ArrayList<Map.Entry<String, String>>();
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            params.add(entry);
        }
        f message = new f("", pathParameters, params);
        try {
            String sig = computeSignature(httpMethodName(httpmethod), signatureMethod, message, consumerSecret, tokenSecret);
            message.a(new a.a.b(OAUTH_SIGNATURE, sig));
            return message.b(SERVICE_URL);
        } catch (g e) {
            throw new OAuthException(e);
        } catch (IOException e) {
            throw new OAuthException(e);
        }
    }

    /**
     * Compute the signature using the OAuth message.
     *
     * @param httpmethod      the http method to be sent with the request
     * @param signatureMethod the signature method
     * @param message         the OAuth message
     * @param consumerSecret  the secret key generated
     * @param tokenSecret     the token secret generated for the session
     * @return a string signature
     * @throws g - Signature Exception
     */
    private static String computeSignature(String httpmethod, SignatureMethod signatureMethod, f message, String consumerSecret,
                                           String tokenSecret) throws g {
        try {
            String signatureBase = buildBaseString(httpmethod, message.b, message.a(OAUTH_CONSUMER_KEY),
                    message.a(OAUTH_TOKEN), message.a(OAUTH_SIGNATURE_METHOD), new Long(message.a(OAUTH_TIMESTAMP)).longValue(),
                    message.a(OAUTH_NONCE), message.a(OAUTH_VERSION));
            String signature = null;
            if (signatureMethod.equals(SignatureMethod.HMAC_SHA_1)) {
                signature = signWithHmac(signatureBase, consumerSecret, tokenSecret);
            } else if (signatureMethod.equals(SignatureMethod.RSA_SHA_1)) {
                signature = signWithRsa(signatureBase, tokenSecret);
            }
            return signature;
        } catch (Exception e) {
            throw new g("Failed to sign OAuth message: " + e.getMessage());
        }
    }

    private static final PrivateKey loadPrivateKey(String key) throws OAuthException {
        FileInputStream fileStream = null;
        PrivateKey privateKey;
        try {
            KeyStore keyStore = KeyStore.getInstance("JKS");
            char[] keyStorePassword = "KEYSTORE_PASSWORD".toCharArray();
            File keyStoreFile = new File("keystore/intuitKeyStore.jks");
            fileStream = new FileInputStream(keyStoreFile);
            keyStore.load(fileStream, keyStorePassword);
            char[] privateKeyPassword = "KEYSTORE_PASSWORD".toCharArray();
            privateKey = (PrivateKey) keyStore.getKey(key, privateKeyPassword);
        } catch (KeyStoreException e) {
            throw new OAuthException(e);
        } catch (FileNotFoundException e) {
            throw new OAuthException(e);
        } catch (NoSuchAlgorithmException e) {
            throw new OAuthException(e);
        } catch (CertificateException e) {
            throw new OAuthException(e);
        } catch (IOException e) {
            throw new OAuthException(e);
        } catch (UnrecoverableKeyException e) {
            throw new OAuthException(e);
        } finally {
            if (fileStream != null) {
                try {
                    fileStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return privateKey;
    }

    private static String signWithRsa(String signatureBase, String tokenSecret) throws OAuthException {

        d consumer = new d((String) null);

        // Load the private key and populate the consumer object.
        PrivateKey privateKey = loadPrivateKey("intuit.ifs.mmvmobileweb.preprod");
        consumer.a("RSA-SHA1.PrivateKey", privateKey);
        a.a.c accessor = new a.a.c(consumer);

        try {
            // Make the OAuth message sign itself.
            a.a.a.b oAuth = a.a.a.b.b("RSA-SHA1", accessor);
            if (tokenSecret != null) {
                oAuth.c(tokenSecret);
            }

            f request = a.a.a.b.d(signatureBase);
            oAuth.a(request);
            String responseText = a.a.a_2.b(request.b());

            return responseText;

        } catch (e e) {
            throw new OAuthException(e);
        } catch (IOException e) {
            throw new OAuthException(e);
        } catch (URISyntaxException e) {
            throw new OAuthException(e);
        }
    }

    /**
     * Sign with hmac.
     *
     * @param signatureBase  the signature base
     * @param consumerSecret the consumer secret
     * @param tokenSecret    the token secret
     * @return the string
     * @throws OAuthException the o auth exception
     */
    private static String signWithHmac(String signatureBase, String consumerSecret, String tokenSecret)
            throws OAuthException {
        try {
            AppUtils.logError("HMAC Signature", "baseString:" + signatureBase);
            d consumer = new d(consumerSecret);
            a.a.a.b oAuth = null;
            oAuth = a.a.a.b.b("HMAC-SHA1", new a.a.c(consumer));
            oAuth.c(tokenSecret);
            f request = a.a.a.b.d(signatureBase);
            oAuth.a(request);
            String responseText = request.b();
            return responseText;
        } catch (e e) {
            throw new OAuthException(e);
        } catch (IOException e) {
            throw new OAuthException(e);
        } catch (URISyntaxException e) {
            throw new OAuthException(e);
        }
    }

    /**
     * Produce a random nonce for one time use.
     *
     * @return a random nonce
     * @throws OAuthException
     */

    private static String generateNonce() throws OAuthException {
        try {

            // Do *not* seed secureRandom! Automatically seeded from system entropy
            SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG");
            // Ensure that there is sufficient system entropy for random values.
            byte[] bytes = new byte[128];
            secureRandom.nextBytes(bytes);
            // The number of random bytes to produce is your design decision.
            byte[] seed = secureRandom.generateSeed(10);
            secureRandom = SecureRandom.getInstance("SHA1PRNG");
            secureRandom.setSeed(seed);
            Long nonceLong = Math.abs(secureRandom.nextLong());

            return nonceLong.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new OAuthException("Error Generating Nonce:" + e.getMessage());
        }
    }

    /**
     * Build the signature base string from the OAuth parameters.
     *
     * @param method          the http method
     * @param URL             the URL
     * @param consumerKey     the consumer key
     * @param token           the token generated
     * @param signatureMethod the signature method
     * @param timeStamp       the time stamp
     * @param nonce           the nonce generated
     * @param version         the OAuth version
     * @return the signature base string
     * @throws g OAuth signature exception
     */
    private static String buildBaseString(String method, String URL, String consumerKey, String token, String signatureMethod,
                                          long timeStamp, String nonce, String version) throws g {
        Map<String, String> parameters = new TreeMap<String, String>();
        if (consumerKey != null) {
            parameters.put(OAUTH_CONSUMER_KEY, consumerKey);
        }
        if (token != null) {
            parameters.put(OAUTH_TOKEN, token);
        }
        if (signatureMethod != null) {
            parameters.put(OAUTH_SIGNATURE_METHOD, signatureMethod);
        }
        if (nonce != null) {
            parameters.put(OAUTH_NONCE, nonce);
        }
        parameters.put(OAUTH_TIMESTAMP, Long.toString(timeStamp));
        if (version != null) {
            parameters.put(OAUTH_VERSION, version);
        }

        Collection<Map.Entry<String, String>> params = new ArrayList<Map.Entry<String, String>>();
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            params.add(entry);
        }
        AppUtils.logError("OAuthMessage:", "method:" + method + ", URL:" + URL);
        f message = new f(method, URL, params);
        String signatureBase = null;
        try {
            signatureBase = a.a.a.b.b(message);
        } catch (Exception e) {
            throw new g("Failed to sign OAuth message: " + e.getMessage());
        }
        return signatureBase;
    }

    /**
     * Returns the appropriate Http method based on the http code passed.
     *
     * @param httpmethod - the http code
     * @return http method
     */
    private static final String httpMethodName(int httpmethod) {
        String httpmethodname = "POST";
        switch (httpmethod) {
            case 2:
                httpmethodname = "GET";
                break;
            case 3:
                httpmethodname = "DELETE";
                break;
            case 4:
                httpmethodname = "PUT";
                break;
        }
        return httpmethodname;
    }
}
