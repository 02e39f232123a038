package com.banking.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The rating prompt: counted events against the thresholds of the user's state. */
@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private AppRater rater;
    private Dialog shown;

    /** Records the event and returns the rating dialog it brought up, if any. */
    private Dialog record(String event, int times) {
        shown = null;
        for (int i = 0; i < times; i++) {
            rater.recordEvent(event);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shown;
    }

    @Test
    public void aNewUserIsAskedAtTheThirdTransferThenLaterWantsLoginsWithTransfers() {
        AppUtils.setContext(app);
        rater = AppRater.getInstance(app);
        rater.setHostContext(Robolectric.buildActivity(Activity.class).setup().get());
        rater.setRatingListener(() -> (shown = rater.getDialog()).show());
        rater.registerEvent("EVENT_TRANSFER");
        assertNull(record("EVENT_TRANSFER", 2));
        Dialog dialog = record("EVENT_TRANSFER", 1);
        assertNotNull(dialog);

        // Later: transfers alone no longer prompt; enough logins together with transfers do.
        dialog.findViewById(R.id.apprater_rate_later_button).performClick();
        assertNull(record("EVENT_TRANSFER", 8));
        assertNull(record("LOGIN_EVENT", 8));
        dialog = record("EVENT_TRANSFER", 1);
        assertNotNull(dialog);

        // Rate opens the store page and ends the prompts for this version.
        dialog.findViewById(R.id.apprater_rate_button).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
        assertNull(record("EVENT_TRANSFER", 1));
    }
}
