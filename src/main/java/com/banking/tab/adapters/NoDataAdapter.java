/*
 * Shows a single message row for an empty list in tab layout: every position shows the first
 * item's text in a TextView01 inside the account history no-data cell.
 */
package com.banking.tab.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ifs.banking.fiid5399.R;

import java.util.List;

/**
 * 
 *This class is for binding error message to signal the user that there are no items in a particular list
 * 
 */
public final class NoDataAdapter extends com.banking.adapter.NoDataAdapter {

    public NoDataAdapter(Context context, List items) {
        super(context, items);  
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Only a new row is inflated; a recycled one just gets its text replaced.
        if(convertView == null)
        {
            convertView = createNoDataView();
        }
        
        TextView tv = (TextView) convertView.findViewById(R.id.TextView01); 
          // The text always comes from item 0 whatever the position, so the first list item must
          // be a CharSequence.
          CharSequence text = (CharSequence)getItem(0);
          tv.setText(text);
        return convertView;
    }

    @Override
    protected final View createNoDataView() {
        LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(R.layout.account_history_nodata_cell, null);
    }
    
}
