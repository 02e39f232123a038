/*
 * Starts the fragment's fromDragAnimator when run, so that start can be handed around and run
 * later as a Runnable.
 */
package com.banking.tab.fragment;

final class DeferredRefreshRunnable implements Runnable {
    private final TransferFragmentTab fragment;

    DeferredRefreshRunnable(TransferFragmentTab fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.fromDragAnimator.start();
    }
}
