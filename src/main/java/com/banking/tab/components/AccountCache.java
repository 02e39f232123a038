package com.banking.tab.components;

import android.content.Intent;

import com.banking.cache.SessionState;
import com.banking.listener.TextActionCallback;
import com.banking.model.datacontainer.AccountInfo;
import com.banking.model.datacontainer.BaseContainer;
import com.banking.model.datacontainer.CheckList;
import com.banking.model.request2.TransactionRequest;
import com.banking.services.NetworkService;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The tablet's transaction history per account: sends each account's history request through
 * NetworkService, keeps the transactions (a CheckList, windows merged) or the error, and tells the
 * callback when an account's request ends (onShow with data, onHide on error).
 */
public final class AccountCache {

    private static final AccountCache instance = new AccountCache();

    private final Map<String, CheckList> checkLists = new HashMap<String, CheckList>();
    private final Map<String, AccountInfo> errors = new HashMap<String, AccountInfo>();
    private final Set<String> loading = new HashSet<String>();
    private TextActionCallback callback;

    public static AccountCache getInstance() {
        return instance;
    }

    public void setCallback(TextActionCallback callback) {
        this.callback = callback;
    }

    /** Sends the request unless its account is already loading. */
    public void fetchTransactions(TransactionRequest request) {
        final String accountId = request.getTransactionId();
        if (loading.contains(accountId)) {
            return;
        }
        loading.add(accountId);
        SessionState.getInstance().putRequest(request, request.getSerialNumber());
        SessionState.getInstance().addNetworkListener(request.getSerialNumber(), message -> {
            loading.remove(accountId);
            if (message.arg1 == 2002) {
                CheckList received = (CheckList) SessionState.getInstance().getObject(CheckList.class.getName());
                SessionState.getInstance().removeObject(CheckList.class.getName());
                if (checkLists.containsKey(accountId)) {
                    checkLists.get(accountId).addAll(received);
                } else if (received != null) {
                    checkLists.put(accountId, received);
                }
                errors.remove(accountId);
                if (callback != null) {
                    callback.onShow(accountId);
                }
            } else {
                AccountInfo error = message.arg1 == 2008 ? SessionState.getInstance().getCachedResponse(message.arg2) : null;
                if (error == null) {
                    error = new AccountInfo();
                    error.setRawName(AppUtils.getStringForId(R.string.Network_Error));
                }
                errors.put(accountId, error);
                if (callback != null) {
                    callback.onHide(accountId);
                }
            }
        });
        Intent intent = new Intent(AppUtils.getContext(), NetworkService.class);
        intent.putExtra("requestId", request.getSerialNumber());
        AppUtils.getContext().startService(intent);
    }

    public void markPending(String accountId) {
        loading.add(accountId);
    }

    public boolean isLoading(String accountId) {
        return loading.contains(accountId);
    }

    public BaseContainer getCheckList(String accountId) {
        return checkLists.get(accountId);
    }

    public AccountInfo getAccountInfo(String accountId) {
        return errors.get(accountId);
    }

    /** Drops the loaded transactions and errors, so the accounts load again. */
    public void reset() {
        checkLists.clear();
        errors.clear();
    }

    /** Also forgets the requests in flight and the callback (at logout). */
    public void clear() {
        reset();
        loading.clear();
        callback = null;
    }
}
