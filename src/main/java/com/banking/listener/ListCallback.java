/*
 * Callback that receives a raw, untyped List once items have loaded.
 */
package com.banking.listener;

import java.util.List;

public interface ListCallback {
    void onListLoaded(List items);
}
