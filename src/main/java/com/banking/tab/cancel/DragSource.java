/*
 * One method through which a caller names the view to drag; DragRelativeLayout implements it.
 */
package com.banking.tab.cancel;

import android.view.View;

public interface DragSource {
    void setDragView(View view);
}
