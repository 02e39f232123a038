/*
 * Checks how the splash screen hands over to the login screen on a phone and on a tablet. The
 * phone case drives the app with nextScreen. Each round of that loop runs every service started so
 * far, then looks for a started activity. If none has started yet, it lets real and looper time
 * pass before trying again. The tablet case reads the started activity straight after setup.
 */
package com.banking.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The app starts on the splash screen and hands over to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Runs the services the app starts and lets the clock go on until a screen is started. No
     * server listens here, so the configuration call fails.
     */
    static Intent nextScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // At most 1000 rounds; if no activity ever starts it returns null, and the caller's
        // assertion then fails on a null intent.
        for (int i = 0; i < 1000; i++) {
            Intent service;
            // Drains the queue fully, so a service that a service started in this round also runs
            // before the activity check.
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                Class<? extends Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(type, service).create().startCommand(0, 1);
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            // The real sleep gives background threads time to finish. idleFor then moves the main
            // looper's clock 100 ms and runs the messages that are due, delayed posts among them.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return null;
    }

    @Test
    public void phoneShowsTheSplashUntilItsTimerThenLogin() throws Exception {
        long shown = System.currentTimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Intent next = nextScreen();

        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The phone keeps the splash up for at least 3000 ms of wall-clock time, counted from
        // before setup.
        assertTrue(System.currentTimeMillis() - shown >= 3000);
        assertTrue(splash.isFinishing());
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void tabletGoesStraightToLoginWithTheConfigCall() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // No services or looper run here, so the tablet must start login during setup itself.
        Intent next = shadowOf(splash).getNextStartedActivity();

        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("KEY_MAKE_UNSECURE_CONFIG_CALL", false));
        assertTrue(splash.isFinishing());
    }
}
