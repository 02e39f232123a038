/*
 * Selection contract indexed by position: it can report whether an item is enabled or selected and
 * mark a position as selected.
 */
package com.banking.listener;

public interface ItemSelectable {
    boolean isItemEnabled(int position);

    boolean isItemSelected(int position);

    void setItemSelected(int position);
}
