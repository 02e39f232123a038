/*
 * Fills attribution_text when DeviceCapabilities.checkDeviceCapabilities passes. Otherwise, on
 * first creation only, it opens one dialog chosen from the OpenGL ES2 flag, playServicesStatus,
 * hasPlayServices and isCapable. createDialog builds these dialogs and gives the Play services
 * ones dismiss and cancel listeners. Back, and onResume after updateLyris has set refreshOnResume,
 * both run requestReauth, which may open another screen and then finishes the host.
 */
package com.banking.activities.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.activities.AccountDetailActivity;
import com.banking.cache.SessionState;
import com.banking.controller.BaseController;
import com.banking.utils.DeviceCapabilities;
import com.banking.utils.PlatformUtils;
import com.ifs.banking.fiid5399.R;

public class DispAttributionFragment extends BaseController {

    /**
     * Set by updateLyris and cleared by the next onResume, so the redirect runs only once.
     */
    boolean refreshOnResume = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = createInflater(inflater).inflate(R.layout.disp_attribution_common, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!SessionState.getInstance().isLoggedIn()) {
            setMenuVisibility(View.GONE);
        } else {
            setMenuVisibility(View.VISIBLE);
        }
        TextView attribution = (TextView) findView(R.id.attribution_text);
        if (DeviceCapabilities.checkDeviceCapabilities(getHostContext())) {
            // The text shown is whatever this library call returns.
            String googlePlayServices = com.google.android.gms.common.b.b(getActivity());
            attribution.setText(googlePlayServices);
        } else {
            // Dialogs open only on first creation, so a recreated fragment does not show them
            // again.
            if (savedInstanceState == null) {
                // The checks run in order and the first match wins. Without ES2 support, dialog 10
                // opens whatever playServicesStatus is; statuses 1, 3, 2 and 9 map to dialogs 40,
                // 60, 50 and 70.
                if (!DeviceCapabilities.supportsGlEs2) {
                    // Not OpenGL ES2.
                    showDialog(10);
                } else if (DeviceCapabilities.playServicesStatus == 1) {
                    showDialog(40);
                } else if (DeviceCapabilities.playServicesStatus == 3) {
                    showDialog(60);
                } else if (DeviceCapabilities.playServicesStatus == 2) {
                    showDialog(50);
                } else if (DeviceCapabilities.playServicesStatus == 9) {
                    showDialog(70);
                } else if (!DeviceCapabilities.hasPlayServices) {
                    // Reached only for a status other than 1, 3, 2 and 9; if neither flag matches,
                    // no dialog opens.
                    showDialog(20);
                } else if (!DeviceCapabilities.isCapable) {
                    showDialog(30);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (refreshOnResume) {
            requestReauth();
            refreshOnResume = false;
        }
    }

    @Override
    public final boolean handleKey(final int keyCode, final KeyEvent keyEvent) {
        boolean result = false;
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Back is handled here and never reaches the base controller.
            result = true;
            requestReauth();
        } else {
            result = super.handleKey(keyCode, keyEvent);
        }
        return result;
    }

    @Override
    protected final Dialog createDialog(final int id) {
        Dialog dialog = null;
        switch (id) {
            case 10:
            case 30:
                // No OpenGL ES2 or no maps support.
                dialog = createMessageDialog(R.string.DIALOG_MESSAGE_GOOGLEMAPS_NA);
                break;

            case 20:
            case 40:
            case 50:
            case 60:
                // Dialogs 20 to 60 come from the library using the current status. When it returns
                // null, a plain message dialog without dismiss or cancel listeners is used
                // instead.
                dialog = com.google.android.gms.common.b.a(DeviceCapabilities.playServicesStatus,
                        getActivity());
                if (dialog != null) {
                    ((Dialog) dialog).setOnDismissListener(new DispAttributionDismissListener(this));
                    ((Dialog) dialog).setOnCancelListener(new DispAttributionCancelListener(this));
                } else {
                    dialog = createMessageDialog(R.string.DIALOG_MESSAGE_GOOGLEMAPS_NA);
                }
                break;

            case 70:
                dialog = createMessageDialog(R.string.DIALOG_MESSAGE_PLAYSERVICES_INVALID);
                break;

            default:
                dialog = super.createDialog(id);
        }

        return dialog;
    }

    /**
     * Creates a message dialog with a single OK button.
     *
     * @param messageResId message resource id
     * @return created dialog
     */
    private Dialog createMessageDialog(int messageResId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(PlatformUtils.wrapForLegacyTheme(getActivity()));
        // Cannot be cancelled, so only the OK button closes it.
        builder.setCancelable(false);
        builder.setNeutralButton(R.string.okStatus, new DispAttributionOkListener(this, (byte) 0));
        builder.setTitle(R.string.DIALOG_TITLE_GOOGLEMAPS_NA);
        builder.setMessage(messageResId);

        return builder.create();
    }

    /**
     * Opens the account details or the start screen when extras were passed, then finishes.
     */
    public void requestReauth() {
        final Bundle extra = getActivity().getIntent().getExtras();
        // With extras, a signed-in user goes to account details and a signed-out user to the start
        // screen. With no extras, the host is only finished.
        if (SessionState.getInstance().isLoggedIn() && extra != null) {
            startActivity(new Intent(context, AccountDetailActivity.class));
            onConfigRefresh();
        } else if (!SessionState.getInstance().isLoggedIn() && extra != null) {
            startActivity(MFABaseFragment.createStartIntent(context));
            onConfigRefresh();
        }
        // The host is finished in every case.
        finishHost();
    }

    /**
     * A Play services dialog closed: the user may have gone to install or enable the services, so
     * the screen redirects once it is resumed.
     */
    final void updateLyris() {
        refreshOnResume = true;
    }

}
