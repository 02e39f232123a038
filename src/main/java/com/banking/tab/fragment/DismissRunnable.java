/*
 * Starts whatever ViewMover the fragment's toDragAnimator field holds at the moment run is called.
 */
package com.banking.tab.fragment;

final class DismissRunnable implements Runnable {

    private final TransferFragmentTab fragment;

    DismissRunnable(TransferFragmentTab fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.toDragAnimator.start();
    }
}
