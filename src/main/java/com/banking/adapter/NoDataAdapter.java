/*
 * Shows a placeholder "no data" row in a list. It uses a caller-supplied view when one is given;
 * otherwise it inflates a phone or tablet cell whose text is the list's first element. Every row
 * is disabled, so no row responds to taps.
 */
package com.banking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.banking.utils.PlatformUtils;
import com.ifs.banking.fiid5399.R;

import java.util.List;

/**
 * Adapter to display result as no data if there are none.
 */
public class NoDataAdapter extends ArrayAdapter {

    protected Context context;
    private View noDataView;
    private List items;
    private int emptyState;

    public NoDataAdapter(Context context, List items) {
        super(context, 0, items);
        this.context = context;
        this.items = items;
        // emptyState stays 0 in this class, so getView always builds a placeholder cell when no
        // view was supplied.
        emptyState = 0;

    }

    public NoDataAdapter(Context context, View noDataView, List items) {
        super(context, 0, items);
        this.context = context;
        this.items = items;
        this.noDataView = noDataView;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getCount()
     */

    @Override
    public int getCount() {
        // A null list still gives one row; otherwise the count is the list size.
        return this.items == null ? 1 : this.items.size();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.ArrayAdapter#isEnabled(int)
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.ArrayAdapter#areAllItemsEnabled()
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View listView, ViewGroup parent) {
        View view = listView;

        // The supplied view is returned for every position; convertView is not used.
        if (noDataView != null) {
            view = noDataView;
        } else {
            if (emptyState == 0) {
                view = createNoDataView();

                final TextView textView = (TextView) view.findViewById(R.id.TextView01);
                if (items != null) {
                    // Every row shows the first element, so the list must hold a CharSequence at
                    // index 0.
                    textView.setText((CharSequence) items.get(0));
                }

                // The cell's id is set to its position.
                view.setId(position);
            }
        }
        return view;
    }

    /**
     * @return The view to be displayed
     */
    protected View createNoDataView() {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Tablets get their own cell layout; every other device gets the phone layout.
        int resId = R.layout.nodata_cell;

        if (PlatformUtils.isTablet()) {
            resId = R.layout.nodata_cell_tab;
        }

        return inflater.inflate(resId, null);
    }
}
