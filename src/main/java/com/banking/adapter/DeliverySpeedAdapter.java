/*
 * Binds transfer speed options to popup rows, each showing the speed label with the delivery
 * estimate in parentheses when one is given. Every row reuses the one typeface and inflater made
 * in the constructor. Each list element must be a P2PTransferSpeedOption.
 */
package com.banking.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.banking.model.datacontainer.p2p.P2PTransferSpeedOption;
import com.banking.tab.components.FontLoader;
import com.ifs.banking.fiid5399.R;

import java.util.List;

public final class DeliverySpeedAdapter extends ArrayAdapter {

    private final Typeface typeface;

    private final LayoutInflater inflater;

    private final List items;

    private final Context context;

    public DeliverySpeedAdapter(Context context, List items) {
        super(context, R.id.speedInfo, items);
        this.items = items;
        this.context = context;

        typeface = FontLoader.getTypeface(13);

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object getItem(int position) {
        return getDeliverySpeed(position);
    }

    private P2PTransferSpeedOption getDeliverySpeed(int position) {
        return (P2PTransferSpeedOption) items.get(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        P2PTransferSpeedOption speed = getDeliverySpeed(position);

        View resultView = view;

        // A recycled row is reused as is; its single text view is rewritten below on every call.
        if (view == null) {
            resultView = inflater.inflate(R.layout.p2p_sendmoney_popup_deliverspeed_list_row, null);
        }
        // The tag carries the bound option, so code holding the row can get it back with getTag.
        resultView.setTag(speed);

        TextView speedInfoView = (TextView) resultView.findViewById(R.id.speedInfo);
        speedInfoView.setTypeface(typeface);

        String transferSpeed = speed.getTransferSpeed().label;
        String deliveryEstimate = speed.getDeliveryEstimate();

        String speedText = transferSpeed;

        // The estimate must not be null. Example: label "Standard" with estimate "3 days" shows
        // "Standard (3 days)"; an empty estimate shows "Standard" alone.
        if (!deliveryEstimate.isEmpty()) {
            speedText = transferSpeed + " (" + deliveryEstimate + ")";
        }

        speedInfoView.setText(speedText);

        return resultView;
    }
}
