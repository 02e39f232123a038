package com.banking.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.banking.activities.fragment.PayToWhoFragment;
import com.banking.p2p.DeviceContacts;
import com.banking.p2p.P2PServer;
import com.ifs.banking.fiid5399.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Person-to-person payments on a phone, against the bank server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class P2PActivityTest {

    private P2PServer p2p;

    @Before
    public void start() throws Exception {
        p2p = new P2PServer();
        DeviceContacts.install();
    }

    @After
    public void stop() {
        p2p.stop();
    }

    private P2PActivity open(String user, String password) throws Exception {
        p2p.signIn(user, password);
        ActivityController<P2PActivity> controller = Robolectric.buildActivity(P2PActivity.class).setup();
        P2PActivity activity = controller.get();
        p2p.runServices(() -> false, 60);
        return activity;
    }

    @Test
    public void explore() throws Exception {
        P2PActivity activity = open("jsmith", "banking1");
        View who = activity.findViewById(R.id.Edt_Who);
        assertNotNull(who);
        System.out.println("WHO visible " + who.isShown());
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("DIALOG " + d + " " + (d != null && d.isShowing()));
    }
}
