/*
 * Binds a list of P2P accounts to popup rows, each showing an identifier built from institution id
 * and account token, the nickname and the formatted available balance. The constructor loads one
 * typeface and one inflater, and every row reuses them. getView reads each element through
 * getAccount, so every list element must be a P2PAccount or the cast fails.
 */
package com.banking.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.banking.model.datacontainer.p2p.P2PAccount;
import com.banking.tab.components.FontLoader;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

import java.util.List;

public final class AccountAdapter extends ArrayAdapter {

    private final Typeface typeface;

    private final LayoutInflater inflater;

    private final List items;

    /**
     * These row views are reassigned on every getView call, so between calls they point only at
     * the last row bound.
     */
    private TextView accountNumberView;
    private TextView accountTypeView;
    private TextView accountAmountView;
    private final Context context;

    public AccountAdapter(Context context, List items) {
        super(context, R.id.p2p_acc_num, items);
        this.items = items;
        this.context = context;
        typeface = FontLoader.getTypeface(13);

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object getItem(int position) {
        // Returns the same list element that getView binds, read through the P2PAccount cast.
        return getAccount(position);
    }

    private P2PAccount getAccount(int position) {
        return (P2PAccount) items.get(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        P2PAccount account = getAccount(position);

        View resultView = view;

        // Only a null convertView is inflated; a recycled row keeps its views, and all three texts
        // below are rewritten on every call.
        if (view == null) {
            resultView = inflater.inflate(R.layout.p2p_sendmoney_popup_from_list_row, null);
        }
        // The tag carries the bound account, so code holding the row view can get the account back
        // with getTag.
        resultView.setTag(account);

        accountNumberView = (TextView) resultView.findViewById(R.id.p2p_acc_num);
        accountTypeView = (TextView) resultView.findViewById(R.id.p2p_acc_type);
        accountAmountView = (TextView) resultView.findViewById(R.id.p2p_acc_amount);

        String acctNum = account.getAccountToken();
        String instId = account.getInstitutionId();

        // Example: token "1234" with institution "987" shows "987:1234"; an empty or null token
        // shows "987" alone; an empty or null institution leaves "1234" alone.
        if (acctNum == null || acctNum.equals("")) {
            acctNum = instId;
        } else if (instId != null && !instId.equals("")) {
            acctNum = instId + ":" + acctNum;
        }

        accountNumberView.setText(acctNum);
        accountTypeView.setText(account.getNickname());

        // The balance and its amount must be non-null; the amount is turned into a string before
        // AppUtils formats it as currency.
        accountAmountView.setText(AppUtils.formatCurrency(account.getAvailableBalance().getAmount().toString()));

        accountNumberView.setTypeface(typeface);
        accountTypeView.setTypeface(typeface);
        accountAmountView.setTypeface(typeface);

        return resultView;
    }
}
