/*
 * Fills a tablet location detail screen from a Summary. onCreateView inflates the tab layout.
 * showLocation writes the type, title, address line and coordinates, then calls showDetails, which
 * shows or hides the services and hours sections and wires the directions button. createServiceRow
 * and createTimingRow return rows inflated from the tab row layouts.
 */
package com.banking.tab.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;

import com.banking.activities.fragment.LocationDetailFragment;
import com.banking.model.datacontainer.summary.Summary;
import com.ifs.banking.fiid5399.R;

import java.util.List;

public final class LocationDetailTabFragment extends LocationDetailFragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflater = createInflater(inflater);
        rootView = inflater.inflate(R.layout.location_detail_layout_tab, null);
        return rootView;
    }

    @Override
    public final void showLocation(Summary dataContainer) {
        try {
            ((TextView)findView(R.id.header_textLocation)).setText(dataContainer.getType());
            Button button = (Button)findView(R.id.header_location_Type);
            // The check ignores case. Only non-ATM titles get the branch header background; a null
            // title counts as non-ATM.
            if (!"ATM".equalsIgnoreCase(dataContainer.getTitle())) {
                button.setText(dataContainer.getTitle());
                // Only this branch changes the background; the ATM branch keeps whatever
                // background the button already has.
                button.setBackgroundDrawable(getResources().getDrawable(R.drawable.loc_branch_header));
            } else {
                button.setText(dataContainer.getTitle());
            }
            TextView streetText = (TextView)findView(R.id.streetAddress);
            TextView cityText = (TextView)findView(R.id.countryCode);
            streetText.setText(dataContainer.getCode());
            // Joins three fields as amount, comma, currency, space, note; for values A, B and C
            // the text is "A, B C".
            cityText.setText(dataContainer.getAmount() + ", " + dataContainer.getCurrency() + " " + dataContainer.getNote());
            // latitude comes from getRegion and longitude from getTag; both are inherited fields,
            // since this class declares none.
            latitude = dataContainer.getRegion();
            longitude = dataContainer.getTag();
            showDetails(dataContainer);
        } catch (Exception e) {
            Log.w("LocationDetailTabFragment", "Location details could not be shown", e);
            Button button = (Button)findView(R.id.Btn_GetDirection);
            button.setOnClickListener(directionListener);
        }
    }

    @Override
    protected final void showDetails(Summary data) {
        // An empty services list hides the services header instead of drawing rows, and the hours
        // block below follows the same rule.
        if (data.getItems().size() == 0) {
            findView(R.id.header_textServices).setVisibility(View.GONE);
        } else {
            showServices(data.getItems());
        }
        if (data.getEntries().size() == 0) {
            findView(R.id.header_textHours).setVisibility(View.GONE);
        } else {
            List timingList = data.getEntries();
            // addMissingWeekendDays runs on the list before showTimings draws it.
            addMissingWeekendDays(timingList);
            showTimings(timingList);
        }
        Button button = (Button)findView(R.id.Btn_GetDirection);
        button.setOnClickListener(directionListener);
    }

    @Override
    protected final View createServiceRow() {
        return (TableRow)LayoutInflater.from(context).inflate(R.layout.servicetext_tab, null);
    }

    @Override
    protected final View createTimingRow() {
        return LayoutInflater.from(context).inflate(R.layout.daytiming_tab, null);
    }
}
