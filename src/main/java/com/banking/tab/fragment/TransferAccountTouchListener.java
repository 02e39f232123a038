/*
 * Drag handling for account rows in the transfer list. getDragId marks the row as checked and
 * refreshes the from and to drop geometry. onDragMove sends every move into onDragDrop with no
 * target. onDragDrop decides which slot the account animates into, or sends it back to the drop
 * target. A ViewMover then finishes the drop through TransferMovementListener or
 * TransferDragStopListener. The drop targets are reset on every path.
 */
package com.banking.tab.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.banking.model.datacontainer.AppSession;
import com.banking.model.datacontainer.account.Account;
import com.banking.tab.cancel.DragListener;
import com.banking.tab.components.DragImageItem;
import com.banking.tab.components.DragShadow;
import com.banking.tab.components.ViewMover;
import com.ifs.banking.fiid5399.R;

import java.util.ArrayList;
import java.util.List;

final class TransferAccountTouchListener implements DragListener {

    final TransferFragmentTab fragment;

    TransferAccountTouchListener(TransferFragmentTab fragment) {
        this.fragment = fragment;
    }

    /**
     * The first drag of a view stores position in a keyed tag, and later drags return that stored
     * index. For example, a view tagged 4 and dragged at position 7 yields 4.
     */
    public final Integer getDragId(View view, int position) {
        // The drop zone is reset before the geometry for this drag is recomputed.
        TransferFragmentTab.resetDropZone();

        Integer dragIndex = position;
        if (view.getTag(R.id.tranferaccountList) != null) {
            dragIndex = (Integer) view.getTag(R.id.tranferaccountList);
        } else {
            view.setTag(R.id.tranferaccountList, position);
        }

        // The row is marked checked before the drop geometry is refreshed.
        fragment.accountAdapter.addCheckedPosition(dragIndex);
        TransferFragmentTab.updateFromDropGeometry(fragment);
        TransferFragmentTab.updateToDropGeometry(fragment);
        return dragIndex;
    }

    public final void onDragStart(View view, int position) {
        // The drag start is sent to handleDragMove with the list position and the dragged view.
        TransferFragmentTab.handleDragMove(fragment, position, false, view, true);
    }

    public final void onDragMove(View view, int x, int y) {
        // A move runs the full drop logic with no target and index -1, so the result depends on
        // what getAccountAt returns for -1.
        onDragDrop(view, x, y, null, -1);
    }


    /**
     * Animates the dragged view from its x/y displacement to the given screen point with a
     * ViewMover built with 3. When the motion stops, TransferMovementListener places the account
     * at dropIndex in the from slot if fromDrop is true, and otherwise in the to slot. With no
     * activity, nothing is animated or placed.
     */
    private void showTooltip(View draggedView, int xDisplacement, int yDisplacement, int destinationX, int destinationY, int dropIndex, boolean fromDrop) {
        DragImageItem dragImage = new DragImageItem(draggedView, xDisplacement, yDisplacement, destinationX, destinationY, true);
        List<DragImageItem> items = new ArrayList<DragImageItem>();
        items.add(dragImage);
        FragmentActivity activity = fragment.getActivity();

        if (activity != null) {
            ViewMover shadowBuilder = new ViewMover(activity, items, 3);
            shadowBuilder.setListener(new TransferMovementListener(this, fromDrop, dropIndex, draggedView));
            shadowBuilder.start();
        }
    }

    public final void onDragDrop(View view, int x, int y, View dropTargetView, int dropIndex) {
        // location1 stays {0,0} when there is no drop target, and the fallback branch then
        // animates toward the screen origin.
        int[] location1 = new int[2];
        int[] location2 = new int[2];
        if (dropTargetView != null) {
            dropTargetView.getLocationOnScreen(location1);
        }

        // With dropIndex -1, as passed from onDragMove, the account comes from getAccountAt(-1).
        Account account = fragment.getAccountAt(dropIndex);
        AppSession.getInstance();

        boolean animate = false;
        // The test point sits fromOffset below the from cell's centre. A null account skips both areas
        // and takes the fallback branch.
        if (TransferFragmentTab.isPointInView(fragment.dropGeometry.fromCenterX, fragment.dropGeometry.fromCenterY + fragment.dropGeometry.fromOffset, view) && account != null) {
            // A pending account that the fragment also finds eligible goes to the from slot. Any
            // other account dropped on the from area goes to the to slot.
            animate = (account.isPending() && fragment.isEligibleAccount(account));
            if (animate) {
                fragment.fromDropLayout.getLocationOnScreen(location2);
                showTooltip(view, x, y, location2[0], location2[1], dropIndex, true);
            } else {
                fragment.toDropLayout.getLocationOnScreen(location2);
                showTooltip(view, x, y, location2[0], location2[1], dropIndex, false);
            }
        } else if (TransferFragmentTab.isPointInView(fragment.dropGeometry.toCenterX, fragment.dropGeometry.toCenterY - fragment.dropGeometry.toOffset, view) && account != null) {
            // The test point sits toOffset above the to cell's centre. Here verified accounts go to the
            // to slot and all others to the from slot.
            boolean fromDrop = account.isVerified();
            if (fromDrop) {
                fragment.toDropLayout.getLocationOnScreen(location2);
                showTooltip(view, x, y, location2[0], location2[1], dropIndex, false);
            } else {
                fragment.fromDropLayout.getLocationOnScreen(location2);
                showTooltip(view, x, y, location2[0], location2[1], dropIndex, true);
            }
        } else {
            // The fallback moves the view back to the drop target's on-screen position. For
            // example, a target at (120, 340) gives that destination, and no target gives (0, 0).
            int destinationX = location1[0] + 0;
            int destinationY = location1[1] + 0;

            DragImageItem item = new DragImageItem(view, x, y, destinationX, destinationY, true);
            List<DragImageItem> items = new ArrayList<DragImageItem>();
            items.add(item);
            FragmentActivity activity = fragment.getActivity();

            if (activity != null) {
                ViewMover moverAnimator = new ViewMover(activity, items, 3);
                // When the motion stops, this listener hides the target's placeholder and clears
                // the row's checked state.
                moverAnimator.setListener(new TransferDragStopListener(this, dropTargetView, view));
                moverAnimator.start();
            } else {
                // With no activity, the list and exchange icon are refreshed at once instead of
                // animating.
                fragment.notifyListener();
                fragment.updateExchangeIcon();
                DragShadow shadowBuilder = DragShadow.create(3);
                shadowBuilder.show(activity);
            }
        }
        // Runs after every branch, so the drop targets are reset whatever the outcome.
        TransferFragmentTab.resetDropTargets(fragment);
    }

}
