/*
 * Runnable that calls the fragment's loadTransactions with false each time it runs.
 */
package com.banking.tab.fragment;

final class RefreshRunnable implements Runnable {

    private final TransactionDetailsFragmentTab fragment;

    RefreshRunnable(TransactionDetailsFragmentTab fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.loadTransactions(false);
    }
}
