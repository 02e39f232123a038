package com.banking.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command's entry point: runs the app under Robolectric in this JVM, as a phone or, with
 * the argument "tablet", as a large landscape screen. Commands come on stdin (see HostSession).
 */
public final class Host {

    private Host() {
    }

    public static void main(String[] args) throws Exception {
        // The bank server stand-in, on base_url's port.
        bankserver.BankServer server = new bankserver.BankServer();
        int port = java.net.URI.create(server.string("base_url")).getPort();
        try {
            server.start(port);
        } catch (java.io.IOException e) {
            System.out.println("the bank server cannot start: port " + port + " is taken (" + e.getMessage() + ")");
            System.exit(1);
        }
        boolean tablet = args.length > 0 && "tablet".equals(args[0]);
        Result result = new JUnitCore().run(Request.method(HostSession.class, tablet ? "tablet" : "phone"));
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
