/*
 * Callback that receives loaded items together with the SearchScope they belong to.
 */
package com.banking.listener;

import com.banking.p2p.SearchScope;
import java.util.List;

public interface ListLoadCallback {
    void onListLoadedWith(List items, SearchScope scope);
}
