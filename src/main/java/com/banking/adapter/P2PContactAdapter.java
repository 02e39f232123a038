/*
 * Holds P2P contact entries kept in the order set by P2PContactComparator, and groups them under
 * sticky headers and index sections by contact source: phone, Popmoney or recent. Each add sorts
 * the list, and ArrayAdapter.sort calls notifyDataSetChanged, which this class overrides to add
 * any new section titles. Section titles come from getSectionTitle, and the section index methods
 * look titles up in that list. Each row's edit button gets a ContactClickListener that reports the
 * row's entry to the ContactCallback set through setListener.
 */
package com.banking.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.banking.controller.IFSApplication;
import com.banking.listener.ContactCallback;
import com.banking.model.datacontainer.ThemeColors;
import com.banking.model.datacontainer.p2p.ContactSource;
import com.banking.model.datacontainer.p2p.P2PContactEntry;
import com.banking.p2p.ContactUtils;
import com.banking.p2p.P2PContactComparator;
import com.banking.tab.components.FontLoader;
import com.banking.utils.AppUtils;
import com.banking.utils.PlatformUtils;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import com.ifs.banking.fiid5399.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;

public final class P2PContactAdapter extends ArrayAdapter implements SectionIndexer, StickyListHeadersAdapter {

    /**
     * Static, so every instance of this adapter shares one comparator.
     */
    private static Comparator contactComparator = new P2PContactComparator();
    /**
     * Section titles in the order they were first seen; notifyDataSetChanged appends to this list
     * and nothing in this class removes from it.
     */
    private ArrayList sections = new ArrayList();
    private LayoutInflater inflater;
    private Context context;
    /**
     * The size of the small profile icon, used as the target size when contact photos are scaled.
     */
    private float placeholderBitmap;
    private int rowPaddingRight;
    private int recentRowPaddingRight;
    /**
     * Package-private so ContactClickListener can read it at click time.
     */
    ContactCallback listener;

    @Override
    public void add(Object p2pContactEntry)
    {
        P2PContactEntry entry = (P2PContactEntry) p2pContactEntry;
        
        // A null entry is ignored; any other entry triggers a full sort, which also refreshes the
        // sections.
        if (entry != null)
        {
            super.add(entry);
            sort(contactComparator);
        }
    }
    
    @Override
    public void addAll(Object[] contactList)
    {
        P2PContactEntry[] entries = ((P2PContactEntry[])contactList);
        
        if (entries != null && entries.length > 0)
        {
            // ArrayAdapter.addAll exists only from Honeycomb on; older platforms add entries one
            // at a time.
            if (PlatformUtils.isHoneycombOrLater())
    		{
                super.addAll(entries);
    		}
    		else
    		{
    		    for (P2PContactEntry e : entries)
    		    {
    		        super.add(e);
    		    }
    		}
            
            // The list is sorted once after the batch rather than after each entry.
            sort(contactComparator);
        }
    }
    
    public P2PContactAdapter(Context context) {
        super(context, 0);
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        placeholderBitmap = ContactUtils.getDrawableSize(this.context.getResources().getDrawable(R.drawable.p2p_profile_icon_small));
        
        Resources resource = context.getResources();
        // Converts 15 dp and 5 dp to pixels for the landscape right padding; at density 2.0 they
        // give 30 and 10, and any fraction is truncated by the cast.
        rowPaddingRight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, resource.getDisplayMetrics());
        recentRowPaddingRight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, resource.getDisplayMetrics());
    }
    
    @SuppressLint("NewApi")
    @Override
    public void addAll(Collection collection) 
    {
        // A null or empty collection changes nothing and does not sort.
        if (collection != null && collection.size() > 0)
        {
            if (PlatformUtils.isHoneycombOrLater())
	        {
	            super.addAll(collection);
	        }
	        else
	        {
	            for (Object obj : collection)
	            {
	                super.add((P2PContactEntry)obj);
	            }
	        }
            
            sort(contactComparator);
        }
    }

    @Override
    public Object[] getSections() {
        return sections.toArray(new String[sections.size()]);
    }

    @Override
    public int getPositionForSection(int section) {
        int position = 0;
        
        // An index out of range is clamped to the nearest section.
        if (section >= sections.size()) {
            
            section = sections.size() - 1;
        } else if (section < 0) {
        
            section = 0;
        }

        int size = getCount();
        // Returns the first row whose category title matches the section title, ignoring case; if
        // no row matches, position 0 is returned.
        for (int position2 = 0; position2 < size; position2++) 
        {
            P2PContactEntry data = (P2PContactEntry)getItem(position2);
            
            if (((String) sections.get(section)).equalsIgnoreCase(getSectionTitle(data.getCategory()))) {
                
                position = position2;
                break;
            }
        }

        return position;
    }

    @Override
    public int getSectionForPosition(int position) {
        // A position out of range is clamped to the first or last row.
        if (position >= getCount()) {
            position = getCount() - 1;
        } else if (position < 0) {
            position = 0;
        }

        P2PContactEntry data = (P2PContactEntry)getItem(position);
        
        // Gives -1 when the row's category title is not in sections.
        return sections.indexOf(getSectionTitle(data.getCategory()));
    }
    
    @Override
    public long getHeaderId(int position) {
        
        P2PContactEntry data = (P2PContactEntry)getItem(position);
        
        // The category ordinal is the header id, so a new header starts wherever two neighbouring
        // rows differ in category.
        return data.getCategory().ordinal();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        P2PContactEntry data = (P2PContactEntry)getItem(position);
        
        // A recycled header is reused; its title is rewritten for this position.
        View view = (convertView == null)? inflater.inflate(R.layout.p2pcontact_list_header, null) : convertView;
        
        TextView title = (TextView) view.findViewById(R.id.contact_info_header);
        title.setText(getSectionTitle(data.getCategory()));
        ThemeColors colors = ((IFSApplication) context.getApplicationContext()).themeColors;
        title.setBackgroundDrawable(ThemeColors.getSectionHeaderDrawable());

        return view;
    }
    
    /**
     * Any category other than these three yields a null title.
     */
    private static String getSectionTitle(ContactSource category)
    {
        String title = null;
        
        switch (category)
        {
        case LOCAL_CONTACT:
            title = AppUtils.getStringForId(R.string.p2p_phone_contacts);
            break;
        case POPMONEY_CONTACT:
            title = AppUtils.getStringForId(R.string.p2p_popmoney_contacts);
            break;
        case RECENT_CONTACT:
            title = AppUtils.getStringForId(R.string.p2p_recent_contacts);
            break;
        }
        
        return title;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        P2PContactEntry dataEntry = (P2PContactEntry)getItem(position);
        
        View view = convertView;
        
        if (dataEntry != null) {
            // Recent and other contacts use different layouts, so convertView is not reused and
            // each row is inflated anew.
            if (ContactSource.RECENT_CONTACT == dataEntry.getCategory())
            {   
                view = inflater.inflate(R.layout.p2precent_list_cell, null);
                
                if (AppUtils.isLandscape())
                {
                    view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), recentRowPaddingRight, view.getPaddingBottom());
                }
                
                // A photo is loaded only when the entry has an image URI; if loading or scaling
                // gives null, the layout's default image stays.
                if (dataEntry.getImageUri() != null)
    	        {
    		           Bitmap bitmap = ContactUtils.scaleBitmap(ContactUtils.loadContactPhoto(context, dataEntry.getImageUri()),
    		                   placeholderBitmap);
    
    		           if (bitmap != null)
    		           {
    		               ImageView delimage = (ImageView) view.findViewById(R.id.contact_contactimage);
    		               delimage.setImageBitmap(bitmap);
    		           }
    	        }
            }
            else
            {
            	view = inflater.inflate(R.layout.p2pcontact_list_cell, null);
            	
            	if (AppUtils.isLandscape())
                {
                    view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), rowPaddingRight, view.getPaddingBottom());
                }
            }

	        Typeface typeface = FontLoader.getTypeface(13);
	
	        TextView first = (TextView) view.findViewById(R.id.contact_firstname);
	        TextView last = (TextView) view.findViewById(R.id.contact_lastname);
	        TextView payToToken = (TextView) view.findViewById(R.id.contact_info);
	        
	        first.setText(dataEntry.getFirstName());
	        first.setTypeface(typeface);
	        
	        last.setText(dataEntry.getLastName());
	        last.setTypeface(typeface);
	        
	        payToToken.setText(dataEntry.getTokenContactInfo());
	        payToToken.setTypeface(typeface);
	        
	        ImageView edit = (ImageView) view.findViewById(R.id.edit_arrow_btn);
	        // A new listener per call binds the click to this row's entry.
	        edit.setOnClickListener(new ContactClickListener(this, dataEntry));
        }
        
        // With a null entry nothing is inflated and convertView is returned unchanged.
        return (view);
    }
    
    /**
     * Set listener for the edit arrow buttons
     *
     * @param listener
     */
    public void setListener(ContactCallback listener) {
        this.listener = listener;
    }
    
    @Override
    public void notifyDataSetChanged() {
        // Runs the base refresh first, then appends the title of any category not yet in sections,
        // in the order rows appear.
        super.notifyDataSetChanged();

        int size = getCount();
        
        for (int position = 0; position < size; position++) 
        {
            P2PContactEntry entry = (P2PContactEntry)getItem(position);
            String filterSection = getSectionTitle(entry.getCategory());

            if (!sections.contains(filterSection)) {
                sections.add(filterSection);
            }
        }
    }
}
