/*
 * Runs a request end to end against a JDK HttpServer on the host and port of base_url. The server
 * records the method, path and Authorization header it receives and answers with the status and
 * body each test sets. send() builds an accounts request, registers it and a listener in
 * SessionState, starts NetworkService, and idles the main looper until a result arrives. One test
 * recomputes the OAuth HMAC-SHA1 signature from the header and checks the parsed account. The
 * other checks how an error reply is cached.
 */
package com.banking.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.banking.cache.SessionState;
import com.banking.model.datacontainer.AccountInfo;
import com.banking.model.datacontainer.ItemGroups;
import com.banking.model.datacontainer.account.Account;
import com.banking.model.request2.AccountDetailRequest;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** A request goes through NetworkService and HttpEngine to a server on this machine (base_url). */
@RunWith(RobolectricTestRunner.class)
public class NetworkServiceTest {

    /**
     * Started before and stopped after each test, so each test gets its own listener on the port.
     */
    private HttpServer server;
    private URI base;
    /**
     * Set by the test before send and read by the handler when the request arrives.
     */
    private int status;
    private String body;
    /**
     * Written by the server's handler thread and read by the test after send returns.
     */
    private String method;
    private String path;
    private String authorization;

    @Before
    public void startServer() throws Exception {
        AppUtils.setContext(RuntimeEnvironment.getApplication());
        base = URI.create(AppUtils.getStringForId(R.string.base_url));
        // A backlog of 0 leaves the queue length to the system default.
        server = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
        // One handler serves every path and always answers with XML in UTF-8.
        server.createContext("/", exchange -> {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            authorization = exchange.getRequestHeaders().getFirst("Authorization");
            byte[] reply = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/xml; charset=UTF-8");
            // The length is known up front, so the reply is sent with a fixed Content-Length.
            exchange.sendResponseHeaders(status, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Sends the accounts request and returns {result, request code} as the listener got them. */
    private int[] send() throws InterruptedException {
        AccountDetailRequest request = new AccountDetailRequest();
        // These two values become the fi and customer segments of the path checked below.
        request.setAccountNumber("DI5399");
        request.setAccountName("C100");
        // Index 0 holds the result (arg1) and index 1 the request code (arg2).
        final int[] received = new int[2];
        SessionState state = SessionState.getInstance();
        state.putRequest(request, request.getSerialNumber());
        state.addNetworkListener(request.getSerialNumber(), message -> {
            received[0] = message.arg1;
            received[1] = message.arg2;
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NetworkService.class)
                .putExtra("requestId", request.getSerialNumber());
        // Robolectric does not run services on its own, so NetworkService is built and started
        // here.
        Robolectric.buildService(NetworkService.class, intent).create().startCommand(0, 1);
        // Waits at most 200 times 25 ms, idling the main looper each time so the listener's
        // message is delivered, and stops once a non-zero result arrives.
        for (int i = 0; i < 200 && received[0] == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return received;
    }

    private static String encode(String s) throws Exception {
        // Turns URLEncoder's form encoding into percent encoding. "a b*~" becomes "a+b*%7E" and
        // then "a%20b%2A~".
        return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }

    @Test
    public void signedRequestReachesTheSessionThroughItsParser() throws Exception {
        status = 200;
        body = "<a:accounts xmlns:a=\"urn:banking:accounts\"><a:account><a:id>A1</a:id>"
                + "<a:nickName>Everyday checking</a:nickName><a:category>DEPOSIT</a:category></a:account></a:accounts>";

        // 2002 is the result the listener gets when the reply was handled.
        assertEquals(2002, send()[0]);

        assertEquals("GET", method);
        assertEquals("/fi/DI5399/customers/C100/accounts", path);
        // The server checks the HMAC-SHA1 signature over method, URL and the signed oauth_ values.
        Map<String, String> params = new TreeMap<String, String>();
        // Drops the "OAuth " prefix and decodes each key="value" pair. The TreeMap keeps the keys
        // sorted, which gives the parameter order the base string needs.
        Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(authorization.substring("OAuth ".length()));
        while (m.find()) {
            params.put(m.group(1), URLDecoder.decode(m.group(2), "UTF-8"));
        }
        assertEquals("HMAC-SHA1", params.get("oauth_signature_method"));
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> p : params.entrySet()) {
            // Only oauth_ values take part, minus the signature itself and any empty value. They
            // are joined with & and each value is encoded again.
            if (p.getKey().startsWith("oauth_") && !p.getKey().equals("oauth_signature") && !p.getValue().isEmpty()) {
                signed.append(signed.length() == 0 ? "" : "&").append(p.getKey()).append('=').append(encode(p.getValue()));
            }
        }
        // The base string is the method, the encoded absolute URL (base_url resolved with the
        // path) and the encoded parameter string, joined by &.
        String baseString = "GET&" + encode(base.resolve(path).toString()) + "&" + encode(signed.toString());
        Mac mac = Mac.getInstance("HmacSHA1");
        // Signed before sign-in, with no consumer or token secret yet.
        mac.init(new SecretKeySpec("&".getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        // The Base64 of the MAC must equal the decoded oauth_signature from the header.
        assertEquals(Base64.getEncoder().encodeToString(mac.doFinal(baseString.getBytes(StandardCharsets.UTF_8))),
                params.get("oauth_signature"));

        // The namespaced reply is still read into ItemGroups. The id becomes the descriptor value
        // and the nickName the holder name.
        ItemGroups accounts = (ItemGroups) SessionState.getInstance().getObject(ItemGroups.class.getName());
        Account account = (Account) accounts.getItems().get(0);
        assertEquals("A1", account.getDescriptorValue());
        assertEquals("Everyday checking", account.getHolderName());
    }

    @Test
    public void errorReplyEndsAs2008WithItsErrorCached() throws Exception {
        // A 401 with an error body is what makes send end in 2008.
        status = 401;
        body = "<error><errorType>USER_ERROR</errorType><errorCode>E42</errorCode>"
                + "<errorMessage>Your session has ended.</errorMessage></error>";

        int[] result = send();

        assertEquals(2008, result[0]);
        // arg2 carries the request code 1002, and the parsed error is cached under that same code.
        assertEquals(1002, result[1]);
        AccountInfo error = SessionState.getInstance().getCachedResponse(1002);
        assertNotNull(error);
        // errorCode is read as getNumber, errorType as getDisplayName and errorMessage as getName.
        assertEquals("E42", error.getNumber());
        assertEquals("USER_ERROR", error.getDisplayName());
        assertEquals("Your session has ended.", error.getName());
    }
}
