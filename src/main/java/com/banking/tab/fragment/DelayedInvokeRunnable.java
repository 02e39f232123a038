/*
 * A Runnable that reloads the transaction details fragment's transactions, passing true, whenever
 * it is run or posted.
 */
package com.banking.tab.fragment;

final class DelayedInvokeRunnable implements Runnable {

    final TransactionDetailsFragmentTab fragment;

    DelayedInvokeRunnable(TransactionDetailsFragmentTab fragment) {
        this.fragment = fragment;
    }

    public final void run() {
        fragment.loadTransactions(true);
    }
}
