/*
 * Adds a sticky header to the "no data" list. Every row shares one header id, so a single header
 * inflated from the no-data header layout sits over the whole list.
 */
package com.banking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import com.ifs.banking.fiid5399.R;

import java.util.List;

/**
 * Adapter to display result as no data if there are none, with a sticky header.
 */
public final class NoDataStickyAdapter extends NoDataAdapter implements StickyListHeadersAdapter {

    private final LayoutInflater inflater;

    public NoDataStickyAdapter(final Context context, final List items) {
        super(context, items);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public long getHeaderId(final int position) {
        // The same id for every position puts all rows under one header.
        return -1;
    }

    @Override
    public View getHeaderView(final int position, final View convertView, final ViewGroup parent) {
        final View header;
        // A recycled header is returned unchanged, since it carries no per-row data.
        if (convertView == null) {
            header = inflater.inflate(R.layout.nodata_list_header, null);
        } else {
            header = convertView;
        }
        return header;
    }
}
