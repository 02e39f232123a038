/*
 * A Spinner that passes the position chosen in its selection dialog to an ItemLongClickListener,
 * after the Spinner has handled the click itself.
 */
package com.banking.components;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.Spinner;

import com.banking.listener.ItemLongClickListener;

public class IFSSpinner extends Spinner {

	private ItemLongClickListener listener;

	public IFSSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}

	public IFSSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IFSSpinner(Context context) {
		super(context);
	}

    /**
     * Called for a click in the Spinner's dialog; which is the clicked item's position, and it is
     * forwarded only when a listener is set.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);
        if (listener != null) {
            listener.onItemLongClick(which);
        }
    }

	/**
	 * Replaces any earlier listener, and passing null stops the forwarding.
	 */
	public void setSpinnerSelectionListener(ItemLongClickListener listener) {
        this.listener = listener;
    }
}
