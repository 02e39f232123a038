/*
 * Fills list rows for location summaries. getView takes each Summary from the list given to the
 * constructor, reuses the recycled row or asks createCellView for a new one, and writes the name,
 * kind and address into it. A subclass that overrides createCellView must still supply the three
 * text views that getView looks up.
 */
package com.banking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.banking.model.datacontainer.summary.Summary;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

import java.util.List;

public class BranchListAdapter extends ArrayAdapter
{
	/**
	 * This is the same list handed to the ArrayAdapter superclass, so positions here line up with
	 * getCount.
	 */
	protected List	branches;
	
	protected Context context;
	
	public BranchListAdapter(Context aContext, List anItems)
	{
		super(aContext, 0, anItems);
		context = aContext;
		branches = anItems;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Summary summary = (Summary) branches.get(position);
		View theView = convertView;

		if (theView == null)
		{
			theView = createCellView();
		}

		final TextView branchLabel = (TextView) theView.findViewById(R.id.Txt_distance);
		branchLabel.setText(summary.getLabel() + " " + summary.getOwner());

		TextView type = (TextView) theView.findViewById(R.id.Txt_type);

		// The title is matched ignoring case. "Branch" and "ATM" each get their own label, and any
		// other title gets the combined label.
		if (summary.getTitle().equalsIgnoreCase("Branch"))
			type.setText(AppUtils.getStringForId(R.string.branch));
		else if (summary.getTitle().equalsIgnoreCase("ATM"))
		    type.setText(AppUtils.getStringForId(R.string.atm));
		else
			type.setText(AppUtils.getStringForId(R.string.atm_branch));

		final TextView address = (TextView) theView.findViewById(R.id.Txt_address);
		address.setText(summary.getCode().trim());

		theView.setId(position);

		return theView;
	}
	
	/**
	 * 
	 * This method creates the base Cell view. If you want to build out of the
	 * local views, extend a class and override this method. Other views can be
	 * set in getView.
	 * 
	 * @return
	 */
	protected View createCellView()
	{

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		return inflater.inflate(R.layout.locationlist_cell_layout, null);

	}
}
