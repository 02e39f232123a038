/*
 * Listener that is given the integer position of a clicked item.
 */
package com.banking.listener;

public interface ItemClickListener {
    void onItemClick(int position);
}
