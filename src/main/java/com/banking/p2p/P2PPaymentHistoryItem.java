/*
 * Turns one P2P payment into a row of the payment list. The row shows who paid whom, a status
 * label coloured by that status, the send date and a signed amount. The row is placed in the
 * Pending, To Do or History section according to the payment's status, and that section's header
 * is drawn for it. Tapping the row opens the payment's detail fragment. getSectionId and
 * getHeaderView group the statuses the same way, so each row and its header stay in step.
 */
package com.banking.p2p;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.banking.activities.P2PActivity;
import com.banking.activities.fragment.P2PDetailFragment;
import com.banking.controller.IFSApplication;
import com.banking.listener.ContactListItem;
import com.banking.model.datacontainer.ThemeColors;
import com.banking.model.datacontainer.p2p.P2PPayment;
import com.banking.model.datacontainer.p2p.P2PPaymentStatus;
import com.banking.model.datacontainer.p2p.P2PPaymentType;
import com.banking.model.datacontainer.p2p.PaymentListType;
import com.banking.tab.components.FontLoader;
import com.banking.utils.AppUtils;
import com.banking.utils.DateHelper;
import com.ifs.banking.fiid5399.R;

public final class P2PPaymentHistoryItem implements ContactListItem {

    /**
     * A null payment still yields a row from getView, with every text left as the layout defines
     * it. getSectionId, getHeaderView and openSection read the payment's status or id directly, so
     * they need a non-null payment.
     */
    public P2PPaymentHistoryItem(
        final P2PPayment payment) {
        this.payment = payment;
    }

    /**
     * {@inheritDoc}
     *
     * @see com.banking.listener.ContactListItem#getView(android.content.Context)
     */
    @Override
    public final View getView(
        final Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // A fresh row and holder are built on every call, since no recycled view is accepted. The
        // holder is kept as the row's tag.
        final View rowView = inflater.inflate(R.layout.p2p_payment_history_cell, null /* root */);
        final PaymentCellViewHolder holder = new PaymentCellViewHolder();
        holder.subjectView = (TextView) rowView.findViewById(R.id.payment_subject);
        holder.amountView = (TextView) rowView.findViewById(R.id.payment_amount);
        holder.dateView = (TextView) rowView.findViewById(R.id.payment_date);
        holder.descriptionView = (TextView) rowView.findViewById(R.id.payment_desc);

        final Typeface appliedFont = FontLoader.getTypeface(13);

        holder.subjectView.setTypeface(appliedFont);
        holder.descriptionView.setTypeface(appliedFont);
        holder.dateView.setTypeface(appliedFont);
        holder.amountView.setTypeface(appliedFont);
        rowView.setTag(holder);

        if (payment != null) {
            final P2PPaymentStatus status = payment.getStatus();
            // Despite its local name, this is the subject view. It receives the who-paid-whom
            // sentence, and the status label goes into the separate description view below.
            final TextView descriptionView = holder.subjectView;
            String text;
            switch (payment.getPaymentType()) {
            case SENDER:
                // For a sent payment, the counterpart shown is the second-factor token. For a
                // received payment it is the sender name. An empty or null value leaves the
                // subject blank in either case.
                final String name = payment.getSenderSecondFactorToken();
                if (TextUtils.isEmpty(name)) {
                    text = "";
                } else {
                    // Only COMPLETED uses the past-tense string. Every other status, such as
                    // PENDING or ON_HOLD, uses the "payment to" string, which has the same name
                    // placeholder.
                    switch (payment.getStatus()) {
                    case COMPLETED:
                        final String displayText = AppUtils.getFormattedString(R.string.p2p_activities_you_paid_someone, new Object[] {name});
                        text = displayText;
                        break;
                    default:
                        final String text2 = AppUtils.getFormattedString(R.string.p2p_activities_payment_to_someone, new Object[] {name});
                        text = text2;
                        break;
                    }
                }
                break;
            case RECEIVER:
                final String rcvName = payment.getSenderName();
                if (TextUtils.isEmpty(rcvName)) {
                    text = "";
                } else {
                    switch (payment.getStatus()) {
                    case COMPLETED:
                        final String displayText = AppUtils.getFormattedString(R.string.p2p_activities_someone_paid_you, new Object[] {rcvName});
                        text = displayText;
                        break;
                    default:
                        final String text2 = AppUtils.getFormattedString(R.string.p2p_activities_payment_from_someone, new Object[] {rcvName});
                        text = text2;
                        break;
                    }
                }
                break;
            // Any payment type other than SENDER or RECEIVER gets an empty subject.
            default:
                text = "";
                break;

            }
            descriptionView.setText(text);

            // update the status description
            holder.descriptionView.setText(status.label);
            // 0 acts as "no colour chosen". A status without a case keeps the layout's text
            // colour, because the setTextColor call below is skipped. A resource that resolves to
            // 0 would be skipped the same way.
            int color = 0;
            switch (status) {
            case COMPLETED:
                color = context.getResources().getColor(R.color.p2p_activities_payment_history_green);
                break;
            case ON_HOLD:
                color = context.getResources().getColor(R.color.p2p_activities_payment_history_red);
                break;
            case PENDING:
                color = context.getResources().getColor(R.color.p2p_activities_payment_history_blue);
                break;
            case IN_PROGRESS:
                color = context.getResources().getColor(R.color.p2p_activities_payment_history_blue);
                break;
            case CANCELLED:
                color = context.getResources().getColor(R.color.p2p_activities_payment_history_gray);
                break;

            case FAILED:
                color = context.getResources().getColor(R.color.p2p_activities_payment_history_red);
                break;
            case STOPPED:
                color = context.getResources().getColor(R.color.p2p_activities_payment_history_red);
                break;
            case EXPIRED:
                color = context.getResources().getColor(R.color.p2p_activities_payment_history_gray);
                break;
            default:
                break;
            }
            if (color != 0) {
                holder.descriptionView.setTextColor(color);
            }

            // Update the date
            try {
                // If formatting fails, the error is only logged. The date view keeps its layout
                // text, and the amount is still filled in afterwards.
                final String dateText = DateHelper.formatUsDate(payment.getSendDate());
                holder.dateView.setText(dateText);
            } catch (Exception e) {
                AppUtils.logError("debug", "CS DEBUG : date parsing error " + e.getMessage());
            }

            // Amount
            String value = "";
            // Only sent payments get a leading minus and the negative colour; received amounts
            // keep the layout colour. For example, a sent amount whose string form is 25.00
            // becomes "-25.00" before formatCurrency is applied.
            if (payment.getPaymentType() == P2PPaymentType.SENDER) {
                value += "-";
                holder.amountView.setTextColor(context.getResources().getColor(R.color.p2p_activities_payment_amount_negative));
            }
            // Both the amount holder and its inner value must be non-null here, since toString is
            // called on the result.
            value += payment.getAmount().getAmount().toString();
            holder.amountView.setText(AppUtils.formatCurrency(value));
        }
        return rowView;
    }

    /**
     * {@inheritDoc}
     *
     * @see com.banking.listener.ContactListItem#getSectionId()
     */
    @Override
    public final long getSectionId() {

        // A status outside the listed cases returns 0L. That is the same id as whichever
        // PaymentListType constant is declared first, so such a row lands in that section.
        long sectionId = 0L;
        switch (payment.getStatus()) {
        case PENDING:
        case IN_PROGRESS:
            sectionId = PaymentListType.PENDING.ordinal();
            break;
        case ON_HOLD:
            sectionId = PaymentListType.TODO.ordinal();
            break;
        case COMPLETED:
        case CANCELLED:
        case STOPPED:
        case FAILED:
        case EXPIRED:
            sectionId = PaymentListType.HISTORY.ordinal();
            break;
        default:
            break;

        }
        return sectionId;
    }

    /**
     * {@inheritDoc}
     *
     * @see com.banking.listener.ContactListItem#getHeaderView(android.view.View, android.content.Context)
     */
    @Override
    public final View getHeaderView(
        final View reusableHeaderView,
        final Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // A header view handed in by the caller is reused. Only when none is given is a new one
        // inflated.
        final View headerView = (reusableHeaderView != null) ? reusableHeaderView : inflater.inflate(R.layout.account_list_header, null /* root */);
        final TextView headerTextView = (TextView) headerView.findViewById(R.id.account_info_header);

        // These groups match getSectionId exactly. PENDING and IN_PROGRESS go to Pending, ON_HOLD
        // to To Do, and the finished statuses to History.
        switch (payment.getStatus()) {
        case PENDING:
        case IN_PROGRESS:
            headerTextView.setText(R.string.p2p_activities_subheader_pending);
            break;
        case ON_HOLD:
            headerTextView.setText(R.string.p2p_activities_subheader_todo);
            break;
        case COMPLETED:
        case CANCELLED:
        case STOPPED:
        case FAILED:
        case EXPIRED:
            headerTextView.setText(R.string.p2p_activities_subheader_history);
            break;
        default:
            break;
        }

        // This cast requires the context to be the IFSApplication instance; any other context
        // throws a ClassCastException.
        final ThemeColors themeColors = ((IFSApplication) context).themeColors;
        headerTextView.setBackgroundDrawable(ThemeColors.getSectionHeaderDrawable());
        return headerView;
    }

    /**
     * {@inheritDoc}
     *
     * @see com.banking.listener.ContactListItem#openSection(android.app.Activity)
     */
    @Override
    public final void openSection(
        final Activity parent) {

        // Initiate the DetailFragment for the selected payment.
        final Bundle params = new Bundle();
        params.putString("P2P_PAYMENT_ID", payment.getId());
        // The parent must be a P2PActivity. The detail fragment is pushed on the tab named by
        // p2p_activities_tab_tag, with the payment's id in its arguments.
        final P2PActivity p2pActivity = (P2PActivity) parent;
        p2pActivity.pushFragment(
                AppUtils.getStringForId(R.string.p2p_activities_tab_tag),
                P2PDetailFragment.class,
                params);

    }

    /**
     * This is fixed at construction, and every method reads it fresh, so the row always reflects
     * the payment's current status.
     */
    private final P2PPayment payment;
}
