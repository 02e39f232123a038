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
    /** A history page's own callback for its account, the requests it submitted, and those sent. */
    private final Map<String, TextActionCallback> callbacks = new HashMap<String, TextActionCallback>();
    private final Map<String, TransactionRequest> submitted = new HashMap<String, TransactionRequest>();
    private final Map<String, Long> sent = new HashMap<String, Long>();
    private final java.util.LinkedList<TransactionRequest> queue = new java.util.LinkedList<TransactionRequest>();
    private TextActionCallback callback;

    public static AccountCache getInstance() {
        return instance;
    }

    public void setCallback(TextActionCallback callback) {
        this.callback = callback;
    }

    /**
     * Sends the request unless its account is already loading. One request is in flight at a
     * time: each answer's transactions wait in one session slot until its listener takes them.
     */
    public void fetchTransactions(TransactionRequest request) {
        if (loading.contains(request.getTransactionId())) {
            return;
        }
        loading.add(request.getTransactionId());
        queue.add(request);
        if (sent.isEmpty()) {
            sendNext();
        }
    }

    private void sendNext() {
        final TransactionRequest request = queue.poll();
        if (request == null) {
            return;
        }
        final String accountId = request.getTransactionId();
        sent.put(accountId, request.getSerialNumber());
        SessionState.getInstance().putRequest(request, request.getSerialNumber());
        SessionState.getInstance().addNetworkListener(request.getSerialNumber(), message -> {
            loading.remove(accountId);
            sent.remove(accountId);
            // The received window stays in the session too: a history page reads it to tell an
            // empty window from one with transactions.
            TextActionCallback target = callbacks.containsKey(accountId) ? callbacks.get(accountId) : callback;
            if (message.arg1 == 2002) {
                CheckList received = (CheckList) SessionState.getInstance().getObject(CheckList.class.getName());
                if (checkLists.containsKey(accountId)) {
                    checkLists.get(accountId).addAll(received);
                } else if (received != null) {
                    checkLists.put(accountId, received);
                }
                errors.remove(accountId);
                if (target != null) {
                    target.onShow(accountId);
                }
            } else {
                AccountInfo error = message.arg1 == 2008 ? SessionState.getInstance().getCachedResponse(message.arg2) : null;
                if (error == null) {
                    error = new AccountInfo();
                    error.setRawName(AppUtils.getStringForId(R.string.Network_Error));
                }
                errors.put(accountId, error);
                if (target != null) {
                    target.onHide(accountId);
                }
            }
            sendNext();
        });
        Intent intent = new Intent(AppUtils.getContext(), NetworkService.class);
        intent.putExtra("requestId", request.getSerialNumber());
        AppUtils.getContext().startService(intent);
    }

    /** Keeps a page's request until loadAccount sends it. */
    public void submitRequest(TransactionRequest request) {
        submitted.put(request.getTransactionId(), request);
    }

    public void loadAccount(String accountId) {
        TransactionRequest request = submitted.remove(accountId);
        if (request != null) {
            fetchTransactions(request);
        }
    }

    /** The page showing that account gets its results in place of the general callback. */
    public void registerCallback(String accountId, TextActionCallback pageCallback) {
        callbacks.put(accountId, pageCallback);
    }

    public void unregisterCallback(String accountId) {
        callbacks.remove(accountId);
    }

    /** Forgets the requests not yet answered: their answers reach no one. */
    public void cancelRequests() {
        for (Long serial : sent.values()) {
            SessionState.getInstance().removeNetworkListener(serial);
        }
        sent.clear();
        queue.clear();
        submitted.clear();
        loading.clear();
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
        cancelRequests();
        callback = null;
    }
}
