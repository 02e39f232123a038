/*
 * Lists sort choices given as strings, each split on "~" into a heading and an optional
 * subheading, with a radio button checked only on the row whose position equals the index stored
 * under "LIST_SELECTED_INDEX".
 */
package com.banking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.banking.utils.PrefsHelper;
import com.ifs.banking.fiid5399.R;

public final class SortByAdapter extends ArrayAdapter {
    private Context context;

    public SortByAdapter(Context context, String[] transactions) {
        super(context, 0, 0, transactions);
        this.context = context;
    }

    @Override
    public View getView(int position, View v, final ViewGroup parent) {
        final View listItem = v;

        // Only a null convertView is inflated; every field below is rewritten, so a recycled row
        // keeps nothing from before.
        if (listItem == null) {
            final LayoutInflater vi = LayoutInflater.from(context);

            v = vi.inflate(R.layout.list_sortby_row, null);
        }

        final String line = (String) getItem(position);
        // Example: "Date~Newest first" shows "Date" over "Newest first"; "Amount" has no "~", so
        // the subheading is cleared.
        final String[] income = line.split("~");

        final TextView heading = (TextView) v.findViewById(R.id.txt_maintext);
        heading.setText(income[0]);

        final TextView subheading = (TextView) v.findViewById(R.id.txt_subtext);
        if (income.length > 1) {
            subheading.setText(income[1]);
        } else {
            subheading.setText("");
        }

        final RadioButton rb = (RadioButton) v.findViewById(R.id.radio_sort_list);

        // Setting the radio button either way on each call keeps a recycled row from showing the
        // check of the row it held before.
        if (position == PrefsHelper.getInt("LIST_SELECTED_INDEX")) {
            rb.setChecked(true);
        } else {
            rb.setChecked(false);
        }

        return v;
    }

}
