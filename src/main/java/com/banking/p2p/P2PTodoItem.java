/*
 * Renders the single summary row of the To Do section in the payment list. The row shows a message
 * chosen by the pending count, and the item supplies the To Do header. Tapping it opens the
 * payment detail fragment on the P2P tab. Its section id is the same one that on-hold payment rows
 * use, so the summary groups with them.
 */
package com.banking.p2p;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.banking.activities.P2PActivity;
import com.banking.activities.fragment.P2PDetailFragment;
import com.banking.controller.IFSApplication;
import com.banking.listener.ContactListItem;
import com.banking.model.datacontainer.ThemeColors;
import com.banking.model.datacontainer.p2p.PaymentListType;
import com.banking.tab.components.FontLoader;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

/**
 * List item for rendering a "To Do" record in the payment list.
 */
public class P2PTodoItem implements ContactListItem {

    /**
     * Must be non-null, because getView unboxes it with intValue.
     */
    Integer count;

    public P2PTodoItem(Integer count) {
        super();
        this.count = count;
    }

    /*
     * (non-Javadoc)
     * @see com.banking.listener.ContactListItem#getView(android.content.Context)
     */
    @Override
    public View getView(Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Only the top message view receives this typeface. Every call inflates a new row, and no
        // view holder is kept.
        View rowView = inflater.inflate(R.layout.p2p_payment_history_todo_cell, null);         Typeface appliedFont = FontLoader.getTypeface(11);

        TextView topView = (TextView) rowView.findViewById(R.id.p2p_todo_top);
        // The count does two jobs: its int value picks the plural form, and the same number fills
        // the message's placeholder. For example, a count of 3 selects the plural form with "3"
        // inserted.
        String topText = AppUtils.getPluralString(R.plurals.p2p_todo_message_top, count.intValue(), new Object[] {count});
        topView.setText(topText);
        topView.setTypeface(appliedFont);

        return rowView;
    }

    /*
     * (non-Javadoc)
     * @see com.banking.listener.ContactListItem#getSectionId()
     */
    @Override
    public long getSectionId() {
        // Fixed to the To Do section, the same section P2PPaymentHistoryItem gives to ON_HOLD
        // payments.
        return PaymentListType.TODO.ordinal();
    }

    /*
     * (non-Javadoc)
     * @see com.banking.listener.ContactListItem#getHeaderView(android.view.View, android.content.Context)
     */
    @Override
    public View getHeaderView(View reusableHeaderView, Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View headerView = (reusableHeaderView != null) ? reusableHeaderView : inflater.inflate(R.layout.account_list_header, null);
        final TextView headerTextView = (TextView) headerView.findViewById(R.id.account_info_header);
        headerTextView.setText(R.string.p2p_activities_subheader_todo);
        // Requires the context to be the IFSApplication instance, or the cast throws.
        final ThemeColors themeColors = ((IFSApplication) context).themeColors;
        headerTextView.setBackgroundDrawable(ThemeColors.getSectionHeaderDrawable());
        return headerView;
    }

    /*
     * (non-Javadoc)
     * @see com.banking.listener.ContactListItem#openSection(android.app.Activity)
     */
    @Override
    public void openSection(final Activity parent) {

        final Bundle params = new Bundle();
        // Under the key that payment rows use for their id, this puts this class's fully qualified
        // name instead of a payment id.
        params.putString("P2P_PAYMENT_ID", P2PTodoItem.class.getName());
        final P2PActivity p2pActivity = (P2PActivity) parent;
        p2pActivity.pushFragment(
            AppUtils.getStringForId(R.string.p2p_activities_tab_tag),
            P2PDetailFragment.class,
            params);
    }

}
