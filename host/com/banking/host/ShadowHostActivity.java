package com.banking.host;

import android.app.Activity;
import android.app.Dialog;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Managed dialogs as a phone has them: removing a dialog also dismisses it when it is shown
 * (Robolectric's own shadow only forgets it), and a dialog is created before it is prepared.
 */
@Implements(Activity.class)
public class ShadowHostActivity extends ShadowActivity {

    @Implementation
    @Override
    protected void removeDialog(int id) {
        Dialog dialog = getDialogById(id);
        super.removeDialog(id);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** As on a phone, a dialog is created (its views built) before the screen prepares it. */
    @Implementation
    protected void onPrepareDialog(int id, Dialog dialog) {
        dialog.setOwnerActivity(realActivity);
        dialog.create();
    }
}
