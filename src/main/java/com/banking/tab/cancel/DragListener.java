/*
 * Callbacks the drag views in this package call during a drag and at release, and ask for a drag
 * id for each dragged view.
 */
package com.banking.tab.cancel;

import android.view.View;

public interface DragListener {
    void onDragMove(View view, int offsetX, int offsetY);

    void onDragStart(View view, int position);

    void onDragDrop(View dragView, int offsetX, int offsetY, View target, int position);

    Integer getDragId(View view, int mItemIndex);
}
