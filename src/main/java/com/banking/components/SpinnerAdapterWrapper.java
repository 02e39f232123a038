/*
 * Presents a SpinnerAdapter as a ListAdapter by forwarding counts, items, ids, views and observer
 * calls to the wrapped adapter. A null delegate behaves as an empty adapter. Every row is drawn
 * with the drop-down view and is reported as enabled and of a single view type.
 */
package com.banking.components;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;

final class SpinnerAdapterWrapper implements ListAdapter, SpinnerAdapter {
    private SpinnerAdapter delegate;

    public SpinnerAdapterWrapper(SpinnerAdapter spinnerAdapter) {
        this.delegate = spinnerAdapter;
    }

    @Override
    public final int getCount() {
        // With no delegate the count is 0, so isEmpty is true.
        int n = this.delegate == null ? 0 : this.delegate.getCount();
        return n;
    }

    @Override
    public final Object getItem(int n) {
        Object object = this.delegate == null ? null : this.delegate.getItem(n);
        return object;
    }

    @Override
    public final long getItemId(int n) {
        // -1 is returned as the id when there is no delegate.
        long l = this.delegate == null ? -1L : this.delegate.getItemId(n);
        return l;
    }

    @Override
    public final View getView(int n, View view, ViewGroup viewGroup) {
        // List rows reuse the delegate's drop-down views, so they look like the spinner's open
        // list rather than its closed view.
        return this.getDropDownView(n, view, viewGroup);
    }

    @Override
    public final View getDropDownView(int n, View view, ViewGroup viewGroup) {
        // Returns null when there is no delegate.
        return this.delegate == null ? null : this.delegate.getDropDownView(n, view, viewGroup);
    }

    @Override
    public final boolean hasStableIds() {
        boolean bl = this.delegate == null ? false : this.delegate.hasStableIds();
        return bl;
    }

    @Override
    public final void registerDataSetObserver(DataSetObserver dataSetObserver) {
        // With no delegate the observer is not registered, so it gets no change notifications.
        if (this.delegate != null) {
            this.delegate.registerDataSetObserver(dataSetObserver);
        }
    }

    @Override
    public final void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
        if (this.delegate != null) {
            this.delegate.unregisterDataSetObserver(dataSetObserver);
        }
    }

    @Override
    public final boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public final boolean isEnabled(int n) {
        return true;
    }

    /**
     * A single view type matches getViewTypeCount returning 1, so any recycled view may be passed
     * back as convertView.
     */
    @Override
    public final int getItemViewType(int n) {
        return 0;
    }

    @Override
    public final int getViewTypeCount() {
        return 1;
    }

    @Override
    public final boolean isEmpty() {
        return this.getCount() == 0;
    }
}
