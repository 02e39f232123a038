package com.banking.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.banking.listener.ErrorCallback;
import com.ifs.banking.fiid5399.R;

/**
 * Factory used for showing modal popup dialogs to the user with various messages.
 *
 */
public final class DialogFactory {
    private Dialog currentDialog;
    private static DialogFactory instance;

    ErrorCallback listener;

    /**
     * Private constructor allowing us to create a singleton of this class.
     */
    private DialogFactory() {
    }

    /**
     * Singleton Pattern.
     *
     * @return bankingDialogFactoryInstance.
     */
    public static DialogFactory getInstance() {
        if (instance == null) {
            instance = new DialogFactory();
        }

        return instance;
    }

    /**
     * Sets the listener.
     *
     * @param listener the new listener
     */
    public final void setListener(final ErrorCallback listener) {
        this.listener = listener;
    }

    /**
     * Create a modal dialog.
     *
     * @param type            the type.
     * @param title           the dialog title.
     * @param message         the dialog message.
     * @param messageResource The message Id
     * @param buttonResource  The title of the button
     * @param icon            the icon resource, or -1 for none
     * @param pContext        the context
     * @return Dialog
     */
    public final Dialog createDialog(final int type, final String title, final String message,
                                     final int messageResource, final int buttonResource, final int icon, final Context pContext) {

        Dialog onCreateDialog = null;
        final Context context = PlatformUtils.wrapForLegacyTheme(pContext);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String msg;
        String tle;

        switch (type) {
            case 101:

                msg = AppUtils.getStringForId(R.string.Exit_confirmation_temp);
                tle = AppUtils.getStringForId(R.string.Exit);
                builder.setMessage(msg).setTitle(tle).setPositiveButton(R.string.Okay, new ExitClickListener(this))
                        .setNegativeButton(R.string.Cancel, new DismissClickListener(this));
                onCreateDialog = builder.create();

                break;

            case 102:
                msg = messageResource > 0 ? AppUtils.getStringForId(messageResource) : AppUtils.getStringForId(R.string.Please_wait);
                onCreateDialog = DialogFactory.createProgressDialog(builder, msg, context);

                break;

            case 103:
                if (message != null && message.length() != 0) {
                    final int buttonId = buttonResource == -1 ? R.string.Retry : buttonResource;

                    builder.setMessage(message).setTitle(title).setCancelable(false)
                            .setPositiveButton(buttonId, new RetryClickListener(this));

                    if (icon != -1) {
                        builder.setIcon(AppUtils.getDrawable2(icon));
                    }

                    onCreateDialog = builder.create();
                }

                break;

            case 106:
                final TextView content = new TextView(context);
                content.setGravity(Gravity.CENTER_HORIZONTAL);
                content.setText(PreferenceStore.getValue("fiPhoneNumber"));
                content.setTextSize(18F);
                content.setMinimumWidth(220);
                builder.setView(content);

                builder.setPositiveButton(AppUtils.getStringForId(R.string.OK), new CancelClickListener(this))
                        .setNegativeButton(AppUtils.getStringForId(R.string.Call), new PhoneClickListener(this));

                onCreateDialog = builder.create();
                break;

            default:
                break;

        }

        currentDialog = onCreateDialog;

        return onCreateDialog;
    }

    /**
     * Creates a progress dialog using the specified {@link android.app.AlertDialog.Builder}, with
     * the specified message, with the specified context.
     *
     * @param builder the dialog builder
     * @param message the dialog message
     * @param context the context
     * @return the progress dialog
     */
    public static Dialog createProgressDialog(final AlertDialog.Builder builder, final String message,
                                              final Context context) {
        String msg = message;

        if (msg == null) {
            msg = AppUtils.getStringForId(R.string.Please_wait);
        }

        builder.setCancelable(false);

        final View layout = LayoutInflater.from(context).inflate(R.layout.progress_layout, null);
        builder.setView(layout);

        final TextView messageView = (TextView) layout.findViewById(R.id.txt_message);

        if (messageView != null) {
            messageView.setText(msg);
        }

        return builder.create();
    }

}
