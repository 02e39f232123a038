/*
 * Handles a drag of the To account slot. getDragId measures the From, To and list geometry and
 * shows the To label in place of its cell, and onDragStart forwards to handleDragMove. onDragDrop
 * ends the drag: a drop on the From centre with a pending, eligible To account moves it to From, a
 * drop over the list centre clears the To selection, and any other drop animates the view back to
 * the To slot. The icon, drop targets and list highlights are reset afterwards.
 */
package com.banking.tab.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.banking.model.datacontainer.AppSession;
import com.banking.model.datacontainer.account.Account;
import com.banking.tab.cancel.DragListener;
import com.banking.tab.components.DragImageItem;
import com.banking.tab.components.DragShadow;
import com.banking.tab.components.ViewMover;
import com.banking.utils.AppUtils;

import java.util.ArrayList;

/**
 * Handles drop events from the "To" account slot.
 */
final class TransferToDragListener implements DragListener {

    final TransferFragmentTab fragment;

    TransferToDragListener(TransferFragmentTab fragment) {
        this.fragment = fragment;
    }

    /**
     * DragRelativeLayout calls this once, when the drag is released (moves go to onDragStart); it
     * runs the drop handling with no snapshot and mode -1.
     */
    @Override
    public final void onDragMove(View draggedView, int x, int y) {
        onDragDrop(draggedView, x, y, null, -1);
    }

    @Override
    public final void onDragDrop(View draggedView, int x, int y, View dragSnapshot, int dragMode) {
        // toAccount may be null. The first branch needs it non-null, pending and accepted by
        // isEligibleAccount.
        Account toAccount = fragment.getAccountAt(fragment.toItemIndex);
        AppSession.getInstance();

        // All four checks must pass, and the non-null test comes before isPending and
        // isEligibleAccount, so those two never see null.
        if(TransferFragmentTab.isPointInView(fragment.dropGeometry.fromCenterX, fragment.dropGeometry.fromCenterY, draggedView) && toAccount != null && toAccount.isPending() && fragment.isEligibleAccount(toAccount))
        {
            fragment.toDropLayout.setHandleDrag(false);
            // The index is copied before clearToIndex runs, so dropOnFrom gets the To index
            // held at drop time.
            int i = fragment.toItemIndex;
            TransferFragmentTab.clearToIndex(fragment);
            TransferFragmentTab.dropOnFrom(fragment, i, 1);
            TransferFragmentTab.clearToSelected(fragment);
            DragShadow.create(2).stop(fragment.getActivity());
        }
        else
        {
            // In this outcome the To selection is cleared rather than moved, and the mode 2 drag
            // shadow is stopped as in the first branch.
            if(TransferFragmentTab.isPointInView(fragment.dropGeometry.listCenterX, -1.0F, draggedView)) {
                fragment.clearToSelection();
                fragment.updateExchangeIcon();
                fragment.refreshAdapterSelection();
                DragShadow.create(2).stop(fragment.getActivity());
            } else {
                // The return target is the top-left corner of the To drop layout's bounds; the +0
                // offsets leave it unchanged.
                Rect rect = TransferFragmentTab.getViewBounds(fragment.toDropLayout);
                int i = rect.left + 0;
                int j = rect.top + 0;
                DragImageItem item = new DragImageItem(draggedView, x, y, i, j, true);
                ArrayList<DragImageItem> list = new ArrayList<DragImageItem>();
                list.add(item);

                Context context = AppUtils.getContext();
                // The animator gets its TransferDragCallback before start, so the callback is in
                // place for the whole animation. The new ViewMover replaces the field that
                // DismissRunnable starts.
                if(context != null) {
                    fragment.toDragAnimator = new ViewMover(context, list, 2);
                    fragment.toDragAnimator.setListener(new TransferDragCallback(this));
                    fragment.toDragAnimator.start();
                } else {
                    DragShadow.forMode(2).attach(context);
                }
            }
        }
        fragment.updateExchangeIcon();
        TransferFragmentTab.resetDropTargets(fragment);
        TransferFragmentTab.clearListHighlights(fragment);
    }

    @Override
    public final Integer getDragId(View draggedView, int x) {
        // Geometry is measured here at drag start, so the centre points onDragDrop tests reflect
        // the current layout; the method always returns -1.
        TransferFragmentTab.resetDropZone();
        TransferFragmentTab.updateFromDropGeometry(fragment);
        TransferFragmentTab.updateToDropGeometry(fragment);
        TransferFragmentTab.updateListGeometry(fragment);
        fragment.toCell.setVisibility(View.GONE);
        fragment.toAccountText.setVisibility(View.VISIBLE);
        return -1;
    }

    @Override
    public final void onDragStart(View draggedView, int y) {
        TransferFragmentTab.handleDragMove(fragment, fragment.toItemIndex, true, draggedView, false);
    }
}
