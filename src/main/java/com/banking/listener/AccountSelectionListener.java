/*
 * Callback that takes the HttpResponseData passed when an account is selected.
 */
package com.banking.listener;

import com.banking.model.http.HttpResponseData;

public interface AccountSelectionListener {
    void onAccountSelected(HttpResponseData data);
}
