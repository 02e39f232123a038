/*
 * Routes a click on the conflict dialog's buttons back to the contact controller, passing along
 * the conflict this dialog was built for.
 */
package com.banking.controller;

import android.app.Dialog;
import android.view.View;

import com.ifs.banking.fiid5399.R;

/**
 * The merge dialog's buttons: each closes the dialog, then merge clears the conflict, rename or
 * view dismisses it and cancel ignores it.
 */
final class ConflictDialogClickListener implements View.OnClickListener
{
    private final P2PContactFragmentController controller;
    private final Dialog dialog;
    private final P2PContactFragmentController.ConflictError conflict;

    ConflictDialogClickListener(final P2PContactFragmentController controller, final Dialog dialog,
            final P2PContactFragmentController.ConflictError conflict)
    {
        this.controller = controller;
        this.dialog = dialog;
        this.conflict = conflict;
    }

    @Override
    public final void onClick(final View view)
    {
        // The dialog closes before the controller is told, on every branch.
        dialog.dismiss();
        switch (view.getId())
        {
            case R.id.p2p_merge_pos_btn:
                controller.onConflictCleared(conflict);
                break;
            case R.id.p2p_rename_neu_btn:
                controller.onConflictDismissed(conflict);
                break;
            // Any id other than the merge and rename buttons ends here, the cancel button
            // included, so an unknown view also counts as ignoring the conflict.
            default:
                controller.onConflictIgnored(conflict);
                break;
        }
    }
}
