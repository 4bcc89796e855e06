package com.zenlenia.ai;

import com.zenlenia.ai.server.ApiServer;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the API server replacement once for the test JVM, before any application is created, and
 * points ApiClient at it. Two known users are seeded with the password abc12345: 13800000000 logs
 * in, 13800000002 recovers its password.
 */
public class ApiServerListener extends RunListener {
    /**
     * Used by tests to log in successfully.
     */
    public static final String KNOWN_PHONE = "13800000000";
    /**
     * Used by tests of the recovery flow; it shares the known password.
     */
    public static final String RECOVERING_PHONE = "13800000002";
    public static final String KNOWN_PASSWORD = "abc12345";

    @Override
    public void testRunStarted(Description description) throws Exception {
        // Set before the server and any application start, so AWT code runs without a display.
        System.setProperty("java.awt.headless", "true");
        // Entries are phone:password:name, separated by commas; tests expect 画友 as the name shown
        // for KNOWN_PHONE.
        System.setProperty("api.users", KNOWN_PHONE + ":" + KNOWN_PASSWORD + ":画友,"
                + RECOVERING_PHONE + ":" + KNOWN_PASSWORD + ":画友二");
        // Port 0 lets the system pick a free port, so parallel runs do not collide.
        ApiServer server = new ApiServer(0);
        server.start();
        // Read only after start(), so the URL carries the port that was actually bound.
        System.setProperty("api.baseUrl", server.baseUrl());
        // The server object itself is stored, not a string, so TestSupport.codeSentTo can cast it
        // back and ask for sent codes.
        System.getProperties().put("api.server", server);
    }
}
