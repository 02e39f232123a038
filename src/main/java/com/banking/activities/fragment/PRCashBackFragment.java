/*
 * Builds a cash-back summary from the VoucherSummary chosen in the session's ItemGroup. When that
 * summary has other offers and a discount above zero, onActivityCreated shows the return-use
 * layout, turns each redemption dated within one month of today into a row in the next, current or
 * previous month table, and writes per-month and overall totals. Otherwise it shows the first-use
 * layout with a zero total and text built from month names. The back key closes the host and opens
 * PRListActivity.
 */
package com.banking.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.banking.activities.PRListActivity;
import com.banking.cache.SessionState;
import com.banking.model.datacontainer.ItemGroup;
import com.banking.model.datacontainer.voucher.RedemptionRecord;
import com.banking.model.datacontainer.voucher.Voucher;
import com.banking.model.datacontainer.voucher.VoucherSummary;
import com.banking.utils.AppUtils;
import com.banking.utils.DateHelper;
import com.ifs.banking.fiid5399.R;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class PRCashBackFragment extends BaseActivityFragment
{
    
    @Override
	public void onCreate(Bundle savedInstanceState) 
    {
	    super.onCreate(savedInstanceState); 
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
    	rootView = createInflater(inflater).inflate(R.layout.pr_cashback_layout, null);
    	return rootView;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        notifyHostProgress(0);

        float totalcash = 0f;
        float totalcashCurrent = 0f;
        float totalcashNext = 0f;
        float totalcashPrevious = 0f;
        // The index from findSelectedIndex picks a child of the session ItemGroup; that same child
        // is read again below for its other offers and its discount.
        int selectedRowIndex = findSelectedIndex(((ItemGroup) SessionState.getInstance().getObject(ItemGroup.class.getName())).getChildren());
        List<Voucher> otherOffer = null;
        ItemGroup itemGrouop=((ItemGroup) SessionState.getInstance().getObject(ItemGroup.class.getName()));
        if(itemGrouop !=null && itemGrouop.getChildren()!=null)
        {
        	otherOffer = ((VoucherSummary)((ItemGroup) SessionState.getInstance().getObject(ItemGroup.class.getName())).getChildren().get(selectedRowIndex)).getOtherOffers();
        }
        
        RelativeLayout returnUse = (RelativeLayout) this.findView(R.id.relativeLayoutReturnUse);
        RelativeLayout firstUse = (RelativeLayout) this.findView(R.id.relativeLayoutFirstUse);
        
        // The return-use view needs at least one other offer and a discount above zero; a discount
        // of 0 or less falls through to the first-use branch.
        if (otherOffer != null && otherOffer.size() > 0 && !(((VoucherSummary)((ItemGroup) SessionState.getInstance().getObject(ItemGroup.class.getName())).getChildren().get(selectedRowIndex)).getDiscount() <= 0))
        {
            firstUse.setVisibility(View.GONE);
            returnUse.setVisibility(View.VISIBLE);
           
            if (otherOffer != null)
            {
                // Short month names (pattern MMM) label the tables: tableLayoutMonth1 is next
                // month, tableLayoutMonth2 the current month and tableLayoutMonth3 the previous
                // month.
                String currentMonth = DateHelper.formatDateOffsetMonths(0, "MMM");
                String nextMonth = DateHelper.formatDateOffsetMonths(1, "MMM");
                String previousMonth = DateHelper.formatDateOffsetMonths(-1, "MMM");

                Date todayDate = new Date();
                TextView textViewMonth1 = (TextView) this.findView(R.id.textViewMonth1);
                TextView textViewMonth2 = (TextView) this.findView(R.id.textViewMonth2);
                TextView textViewMonth3 = (TextView) this.findView(R.id.textViewMonth3);

                textViewMonth1.setText(AppUtils.getFormattedString(R.string.to_be_deposited, new Object[] { nextMonth }));
                textViewMonth2.setText(AppUtils.getFormattedString(R.string.to_be_deposited, new Object[] { currentMonth }));
                textViewMonth3.setText(AppUtils.getFormattedString(R.string.deposited_end_of, new Object[] { previousMonth }));

                TableLayout mtable = (TableLayout) this.findView(R.id.tableLayoutMonth2);
                // Making every column shrinkable lets each table's columns shrink to fit the table
                // width.
                mtable.setShrinkAllColumns(true);

                TableLayout mTable1 = (TableLayout) this.findView(R.id.tableLayoutMonth1);
                mTable1.setShrinkAllColumns(true);

                TableLayout mTable2 = (TableLayout) this.findView(R.id.tableLayoutMonth3);
                mTable2.setShrinkAllColumns(true);

                LayoutInflater inflater = LayoutInflater.from(context);

                for (Voucher voucher : otherOffer)
                {

                    List<RedemptionRecord> records = voucher.getRedemptions();
                    if (records != null)
                    {
                        for (RedemptionRecord record : records)
                        {
                            // The record's location field holds the amount and its receipt field
                            // the date; the amount is parsed before the try, so only a date that
                            // fails yyyy-MM-dd parsing is caught, logged and skipped.
                            float tempCashBack = Float.parseFloat(record.getLocation().trim());
                            try
                            {
                                Date date = DateHelper.parseDateWithFormat(record.getReceipt(), "yyyy-MM-dd");
                                int month = DateHelper.monthsBetween(date, todayDate);

                                // Only offsets -1, 0 and 1 pass; a record two or more months away
                                // adds to no total and gets no row.
                                if (Math.abs(month) < 2)
                                {
                                    // The overall total counts every record that passed the offset
                                    // check, including any whose row is not added below.
                                    totalcash += tempCashBack;
                                    RelativeLayout row = (RelativeLayout) inflater.inflate(R.layout.pr_cashback_table_row, null);
                                    TextView textViewColumn1 = (TextView) row.findViewById(R.id.textViewColumn1);
                                    TextView textViewColumn2 = (TextView) row.findViewById(R.id.textViewColumn2);
                                    textViewColumn1.setText(voucher.getWebsite());
                                    textViewColumn2.setText(AppUtils.formatCurrency(record.getLocation()));

                                    // Offset 0 goes to the current-month table, 1 to next month
                                    // and -1 to previous month, matching the labels set above.
                                    if (month == 0)
                                    {
                                        totalcashCurrent += tempCashBack;
                                        // A row is added only once the month's running total is
                                        // non-zero: amounts 0 then 5 add only the second row, and
                                        // amounts 5 then -5 add only the first.
                                        if (totalcashCurrent != 0)
                                        {
                                            mtable.addView(row);
                                        }
                                    }
                                    else if (month == 1)
                                    {
                                        totalcashNext += tempCashBack;
                                        if (totalcashNext != 0)
                                        {
                                            mTable1.addView(row);
                                        }
                                    }
                                    else if (month == -1)
                                    {
                                        totalcashPrevious += tempCashBack;
                                        if (totalcashPrevious != 0)
                                        {
                                            mTable2.addView(row);
                                        }
                                    }
                                }
                            }
                            catch (ParseException e)
                            {
                                AppUtils.logError("PRCashBackActivity", "error in prepare cashback data");
                            }

                        }
                    }
                }

                // A month with no records, or whose amounts summed to zero, gets a placeholder
                // row; a table already holding rows whose amounts cancel out gets one too.
                if (totalcashCurrent == 0)
                {

                    mtable.addView(createEmptyRow(inflater));
                }
                if (totalcashNext == 0)
                {
                    mTable1.addView(createEmptyRow(inflater));
                }
                if (totalcashPrevious == 0)
                {
                    mTable2.addView(createEmptyRow(inflater));
                }
                // The totals go out through logError, the same call used for date parse failures.
                AppUtils.logError("Casback Data", "Totalcash == " + AppUtils.formatCurrency("" + totalcash));
                AppUtils.logError("Casback Data", "TotalcashCurrent == " + AppUtils.formatCurrency("" + totalcashCurrent));
                AppUtils.logError("Casback Data", "TotalcashNext == " + AppUtils.formatCurrency("" + totalcashNext));

                TextView totalCashValue = (TextView) this.findView(R.id.tvTotalCashBack);
                // Totals reach formatCurrency as plain float-to-string text, e.g. 12.5f becomes
                // "12.5".
                totalCashValue.setText(AppUtils.formatCurrency("" + totalcash));

                TextView totalCashValuecurrentMonth = (TextView) this.findView(R.id.tvTotalMonth2);
                totalCashValuecurrentMonth.setText(AppUtils.formatCurrency("" + totalcashCurrent));

                TextView totalCashValuenextMonth = (TextView) this.findView(R.id.tvTotalMonth1);
                totalCashValuenextMonth.setText(AppUtils.formatCurrency("" + totalcashNext));

                TextView totalCashValuepreviousMonth = (TextView) this.findView(R.id.tvTotalMonth3);
                totalCashValuepreviousMonth.setText(AppUtils.formatCurrency("" + totalcashPrevious));
            }
        }
        else
        {
            // With no qualifying offers the total shows a formatted 0.00, and the explanatory text
            // uses full month names (pattern MMMM).
            TextView totalCashValue = (TextView) this.findView(R.id.tvTotalCashBack);
            totalCashValue.setText(AppUtils.formatCurrency("0.00"));
            
            String currentMonth = DateHelper.formatDateOffsetMonths(0, "MMMM");
            String nextMonth = DateHelper.formatDateOffsetMonths(1, "MMMM");
            String previousMonth = DateHelper.formatDateOffsetMonths(-1, "MMMM");
            
            TextView whenWillTVText = (TextView) this.findView(R.id.whenWillTVText);
            // The format arguments are given in the order previous, current, current, next month.
            whenWillTVText.setText(AppUtils.getFormattedString(R.string.Shop_in_december, new Object[] { previousMonth, currentMonth, currentMonth, nextMonth}));
            returnUse.setVisibility(View.GONE);
            firstUse.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Inflates the same row layout as a redemption row and fills only the first column, with the
     * no-redemptions text.
     */
    private static RelativeLayout createEmptyRow(LayoutInflater inflater) {
        RelativeLayout emptyRow = (RelativeLayout)inflater.inflate(R.layout.pr_cashback_table_row, null);
        TextView emptyText = (TextView)emptyRow.findViewById(R.id.textViewColumn1);
        emptyText.setText(AppUtils.getStringForId(R.string.no_redemptions));
        return emptyRow;
    }

    @Override
    public final boolean handleKey(int keyCode, KeyEvent event)
    {
        boolean handled = false;
        int eventKey = event.getKeyCode();
        
        // Back closes the host, starts PRListActivity and consumes the event; any other key is
        // left to the base handler.
        if (eventKey == KeyEvent.KEYCODE_BACK)
        {
            finishHost();
            startActivity(new Intent(context, PRListActivity.class));
            handled = true;
        }
        else
        {
            handled = super.handleKey(keyCode, event);
        }
        
        return handled; 
    }
    
}
