package com.banking.tab.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.adapter.BranchListAdapter;
import com.banking.model.datacontainer.summary.Summary;
import com.ifs.banking.fiid5399.R;

import java.util.List;

/**
 * Lists branch and ATM locations, highlighting the selected row.
 */
public final class BranchRowAdapter extends BranchListAdapter {

	/**
	 * -1 means no row is highlighted; setSelectedIndex(-1) clears the highlight.
	 */
	private int selectedIndex = -1;

	/**
	 * Instantiates a new branch row adapter.
	 * 
	 * @param context
	 *            the context
	 * @param locations
	 *            the locations on the map
	 */

	public BranchRowAdapter(final Context context, final List locations) {
		super(context, locations);
	}

	/**
	 * Gets the view for a location row.
	 * 
	 * @param position
	 *            the position
	 * @param convertView
	 *            the convert view
	 * @param parent
	 *            the parent
	 * @return the view
	 */
	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		final View rowView = super.getView(position, convertView, parent);
		TextView branchName = (TextView) rowView
				.findViewById(R.id.Txt_address);
		// branches comes from BranchListAdapter and must hold Summary objects.
		final Summary summary = (Summary) branches.get(position);
		// The address view shows the trimmed type, so getType() must not return null.
		final String title = summary.getType();
		branchName.setText(title.trim());
		
		TextView txt_type = (TextView) rowView.findViewById(R.id.Txt_type);
		LinearLayout layout_listRowCell = (LinearLayout)rowView.findViewById(R.id.layout_listRowCell);
		// Both branches set a background so a recycled row cannot keep an old highlight.
		if(position == selectedIndex){
			layout_listRowCell.setBackgroundColor(context.getResources().getColor(R.color.lightest_grey));
		}else{
			layout_listRowCell.setBackgroundColor(Color.WHITE);
		}
		// Any title other than "ATM", in any case, gets the branch colour; getTitle() must not be
		// null.
		if (!summary.getTitle().equalsIgnoreCase("ATM")){
			txt_type.setTextColor(context.getResources().getColor(R.color.BRANCH_LABEL_COLOR));
		}else{
			txt_type.setTextColor(context.getResources().getColor(R.color.ATM_LABEL_COLOR));
		}
		return rowView;
	}

	@Override
	protected View createCellView() {
		LayoutInflater inflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	
		// Inflated without a parent, so the cell root's layout params are not applied here.
		View item = inflater.inflate(R.layout.locationlist_cell_layout_tab, null);		

		return item;
	}

	public void setSelectedIndex(int p) {
		selectedIndex = p;
	}

}
