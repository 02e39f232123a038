/*
 * Drag handling for the account already in the transfer's from slot. getDragId shows the from
 * text, hides the from cell and refreshes the from, to and list geometry. A drop on the to area
 * with a verified account moves it to the to slot. A drop over the list clears the from selection.
 * Anything else animates the cell back to the from slot, and TransferDragCompletionListener
 * rebinds it there.
 */
package com.banking.tab.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.banking.model.datacontainer.account.Account;
import com.banking.tab.cancel.DragListener;
import com.banking.tab.components.DragImageItem;
import com.banking.tab.components.DragShadow;
import com.banking.tab.components.ViewMover;
import com.banking.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

final class TransferDragListener implements DragListener {

    final TransferFragmentTab tab;

    TransferDragListener(TransferFragmentTab fragment) {
        this.tab = fragment;
    }

    public final void onDragStart(View view, int i) {
        // The tab's fromItemIndex is used instead of the given position.
        TransferFragmentTab.handleDragMove(tab, tab.fromItemIndex, false, view, false);
    }

    public final void onDragMove(View view, int x, int y) {
        // Each move runs the drop logic with no drop view and index -1.
        onDragDrop(view, x, y, null, -1);
    }

    public final void onDragDrop(View view, int x, int y, View dropView, int dropIndex) {
        // The account always comes from fromItemIndex, so the dropView and dropIndex arguments
        // have no effect on it.
        Account account = tab.getAccountAt(tab.fromItemIndex);

        // Here the to centre is tested with no offset. A null or unverified account falls through
        // to the list check.
        if (TransferFragmentTab.isPointInView(tab.dropGeometry.toCenterX, tab.dropGeometry.toCenterY, view) && account != null && account.isVerified()) {
            // The index is copied before clearFromIndex, so the drop uses the value held when the
            // drag ended.
            int index = tab.fromItemIndex;
            TransferFragmentTab.clearFromIndex(tab);
            TransferFragmentTab.dropOnTo(tab, index, 1);
            // After the account moves to the to slot, the from layout stops handling drags.
            tab.fromDropLayout.setHandleDrag(false);
            TransferFragmentTab.clearFromSelected(tab);
            DragShadow.create(0).stop(tab.getActivity());
        } else if (TransferFragmentTab.isPointInView(tab.dropGeometry.listCenterX, -1, view)) {
            tab.clearFromSelection();
            tab.updateExchangeIcon();
            TransferFragmentTab.clearListHighlights(tab);
            DragShadow.create(0).stop(tab.getActivity());

        } else {
        	// The cell animates back to the from layout's top-left corner. For example, bounds
        	// starting at (40, 200) give finalX 40 and finalY 200.
        	Rect rect = TransferFragmentTab.getViewBounds(tab.fromDropLayout);
            int finalX = rect.left + 0;
            int finalY = rect.top + 0;

            DragImageItem item = new DragImageItem(view, x, y, finalX, finalY, true);
            List<DragImageItem> items = new ArrayList<DragImageItem>();
            items.add(item);
            // The context comes from AppUtils, not from the tab's activity.
            Context context = AppUtils.getContext();
            if (context != null) {
                // The animator is stored on the tab as fromDragAnimator, and the completion
                // listener rebinds the from cell when the animation finishes.
                this.tab.fromDragAnimator = new ViewMover(context, items, 0);
                this.tab.fromDragAnimator.setListener(new TransferDragCompletionListener(this));
                this.tab.fromDragAnimator.start();

            } else {
                DragShadow shadowBuilder = DragShadow.create(0);
                // With no context there is no animation, and only a DragShadow built with 0 is
                // shown.
                shadowBuilder.show(context);
            }
        }

        // These three calls run after every branch.
        tab.updateExchangeIcon();
        TransferFragmentTab.resetDropTargets(tab);
        TransferFragmentTab.clearListHighlights(tab);
    }

    public final Integer getDragId(View view, int i) {
        // The from text is shown and the cell hidden for the length of the drag. The completion
        // listener hides the text again.
        tab.fromAccountText.setVisibility(View.VISIBLE);
        tab.fromCell.setVisibility(View.GONE);
        TransferFragmentTab.resetDropZone();
        TransferFragmentTab.updateFromDropGeometry(tab);
        TransferFragmentTab.updateToDropGeometry(tab);
        TransferFragmentTab.updateListGeometry(tab);

        // Returns -1 as the drag id, unlike the row listener, which returns a row index.
        return -1;
    }
}
