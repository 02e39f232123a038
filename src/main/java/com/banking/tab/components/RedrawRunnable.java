package com.banking.tab.components;

final class RedrawRunnable implements Runnable {

    private final MyGridFullAccountView view;

    RedrawRunnable(MyGridFullAccountView view) {
        this.view = view;
    }

    /**
     * Redraws the view; while it stays pressed, its next draw posts another.
     */
    @Override
    public final void run() {
        view.invalidate();
    }
}
