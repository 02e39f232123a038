/*
 * Listener that is given the integer position of a long-clicked item.
 */
package com.banking.listener;

public interface ItemLongClickListener {
    void onItemLongClick(int position);
}
