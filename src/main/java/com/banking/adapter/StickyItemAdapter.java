/*
 * Lists ContactListItem objects under sticky headers, leaving each item to build its own row, give
 * its section id and build its header. Every element must be a ContactListItem or the casts fail.
 */
package com.banking.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.banking.listener.ContactListItem;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import java.util.List;

public final class StickyItemAdapter extends ArrayAdapter implements StickyListHeadersAdapter {

    private final Context context;

    public StickyItemAdapter(final Context context, final List contacts) {
        super(context, 0, contacts);
        this.context = context;
    }

    @Override
    public View getView(final int position, final View view, final ViewGroup parent) {
       // convertView is not passed on, so the item builds a new row on each call.
       return ((ContactListItem)getItem(position)).getView(this.context);
    }

    @Override
    public long getHeaderId(final int position) {
        // The item's section id is the header id, so neighbouring items with the same id share one
        // header.
        return ((ContactListItem)getItem(position)).getSectionId();
    }

    @Override
    public View getHeaderView(final int position, final View view, final ViewGroup viewGroup) {
        // The recycled header view is handed to the item, which decides whether to reuse it.
        return ((ContactListItem)getItem(position)).getHeaderView(view, this.context);
    }
}
