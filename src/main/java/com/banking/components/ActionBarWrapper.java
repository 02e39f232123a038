/*
 * Keeps the header (the support action bar) and its options menu in step with state that callers
 * may set at any time, even before the bar or the menu exists. Setters store values in fields and
 * call a matching apply step, which acts only once an action bar is present. inflateMenu
 * re-applies everything when the menu is built. Per-item visibility and enabled flags live in
 * itemStates, so they survive re-inflation. Header actions are passed to registered ItemSelectable
 * listeners, and the stored state can be written to a Parcel and read back in one fixed order.
 */
package com.banking.components;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.banking.controller.IFSActivityController;
import com.banking.controller.IFSApplication;
import com.banking.listener.ActionListener;
import com.banking.listener.ActionWidget;
import com.banking.listener.ItemSelectable;
import com.banking.tab.components.FontLoader;
import com.banking.utils.PlatformUtils;
import com.ifs.banking.fiid5399.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActionBarWrapper implements Parcelable, ActionListener
{
	/**
	 * Creator used by the Parcelable machinery to rebuild instances; its class is
	 * ActionBarWrapperCreator.
	 */
	public static final Parcelable.Creator<ActionBarWrapper> CREATOR = new ActionBarWrapperCreator();
	
	/**
	 * Per-item state keyed by item id in itemStates. inflateMenu fills pendingClick from the
	 * item's visibility and pressed from its enabled flag, and the setters below keep that
	 * pairing.
	 */
	private static class WrapperState
	{
		boolean pressed;
		boolean pendingClick;
		/**
		 * The item's action view when it is an ActionWidget, kept so that later visibility and
		 * enabled changes can reach it after inflation. It is not written to the parcel.
		 */
		ActionWidget listener;
	}
	
	/**
	 * Reads the fields in exactly the order writeToParcel writes them; changing one side without
	 * the other shifts every later value. Booleans come back from single bytes, where 1 means
	 * true. The activity, action bar, menu, listeners and title text are not in the parcel, so a
	 * restored instance has no action bar and its apply steps do nothing.
	 */
	public ActionBarWrapper(Parcel in)
	{
		menuResId = in.readInt();
		logoutButtonId = in.readInt();
		selectedTab = in.readInt();
		titleResId = in.readInt();
		subtitleResId = in.readInt();
		headerVisible = (1 == in.readByte());
		homeAsUp = (1 == in.readByte());
		// Number of item-state records that follow; each is an id, then the visibility byte, then
		// the enabled byte.
		int capacity = in.readInt();
		itemStates = new SparseArray<WrapperState>(capacity);
		listeners = new ArrayList<ItemSelectable>();
		for(int i = 0; i < capacity; ++i)
		{
			int id = in.readInt();
			WrapperState state = new WrapperState();
			state.pendingClick = (1 == in.readByte());
			state.pressed = (1 == in.readByte());
			itemStates.put(id, state);
		}
	}
	
	/**
	 * Binds to the activity's support action bar. A null activity, or any throwable while fetching
	 * the bar, leaves actionBar null, and inflateMenu tries to fetch it again later.
	 */
	public ActionBarWrapper(ActionBarActivity pane)
	{
		itemStates = new SparseArray<WrapperState>();
		listeners = new ArrayList<ItemSelectable>();
		activity = pane;
		try
		{
			actionBar = (null != activity) ? activity.getSupportActionBar() : null;
		}
		catch(Throwable e)
		{
			// continue without an action bar
			actionBar = null;
		}
	}
	
	/**
	 * Adds a listener only once. A listener already present (by equals) is not added again, so it
	 * is not asked twice for the same action.
	 */
	public final void addListener(ItemSelectable listener)
	{
		if(!listeners.contains(listener))
		{
			listeners.add(listener);
		}
	}
	
	public final void register(ItemSelectable listener) { addListener(listener); }

	/** The listener of the header's plain buttons, set on them when the menu is inflated. */
	public final void setListener(View.OnClickListener listener) { clickListener = listener; }

	/** Shows the header button of that menu item as selected or not. */
	public final void setButtonSelected(int id, boolean selected)
	{
		// Nothing changes when no menu has been inflated, when the id is unknown or when the item
		// has no action view.
		MenuItem item = (null != menu) ? menu.findItem(id) : null;
		View actionView = (null != item) ? MenuItemCompat.getActionView(item) : null;
		if(null != actionView) { actionView.setSelected(selected); }
	}

	public final void clearListeners()
	{
		listeners.clear();
	}
	
	public final void setMenuResId(int menuResId)
	{
		this.menuResId = menuResId;
	}
	
	public final void setMenuLayout(int menuResId) { setMenuResId(menuResId); }

	public final void setLogoutButton()
	{
		this.logoutButtonId = R.id.app_header_logout;
	}
	
	/**
	 * Returns the action bar's custom view and needs a non-null action bar.
	 */
	public final View getView()
	{
		return actionBar.getCustomView();
	}

	public final View getCustomView() { return getView(); }

	/**
	 * Shows the layout as the header's custom view and tells the activity it is there.
	 */
	public final void setCustomViewLayout(int layoutId)
	{
		// Without an action bar only the notification below happens. The activity must implement
		// IFSActivityController, or the cast throws ClassCastException.
		if(null != actionBar)
		{
			actionBar.setCustomView(layoutId);
			actionBar.setDisplayShowCustomEnabled(true);
		}
		((IFSActivityController) activity).onCustomViewInflated(layoutId);
	}
	
	/**
	 * Only a changed position sets needsRefresh. When there is no action bar yet, the flag stays
	 * set, so inflateMenu applies the tab later.
	 */
	public final void setSelectedTab(int pos)
	{
		if(selectedTab != pos)
		{
			selectedTab = pos;
			needsRefresh = true;
			applySelectedTab();
		}
	}
	
	/**
	 * A resource title replaces any text title. pendingUpdate lets applyTitle push it now, or at
	 * the next inflateMenu if the bar is missing.
	 */
	public final void setTitleResId(int titleResId)
	{
		if(this.titleResId != titleResId)
		{
			this.titleResId = titleResId;
			titleText = null;
			pendingUpdate = true;
			applyTitle();
		}
	}
	
	public final void setTitle(int titleResId) { setTitleResId(titleResId); }

	public final void setTitleResource(int titleResId) { setTitleResId(titleResId); }

	public final void setTitleText(String title) { setTitle(title); }

	/**
	 * Null or empty text is ignored, and the previous title stays. Setting titleResId to -1 makes
	 * applyTitle use the text, because it prefers any resource id of 0 or more.
	 */
	public final void setTitle(String title)
	{
		if(!TextUtils.isEmpty(title))
		{
			if(!TextUtils.equals(this.titleText, title))
			{
				this.titleText = title;
				this.titleResId = -1;
				pendingUpdate = true;
				applyTitle();
			}
		}
	}
	
	/**
	 * Must run when the activity builds its options menu. It styles the header, inflates menuResId
	 * into the given menu, reconciles each item with its stored state, and then replays the title,
	 * tab, visibility and home-as-up settings.
	 */
	public final void inflateMenu(Menu menu)
	{
		// Retries fetching the bar in case it was unavailable when the constructor ran.
		if((null == actionBar) && (null != activity))
		{
			actionBar = activity.getSupportActionBar();
		}
		// also ensure that the tablet header is set to the context image
		if((null != activity) && (null != actionBar))
		{
			Resources resources = activity.getResources();
			IFSApplication wrapper = (IFSApplication) activity.getApplicationContext();
			if(!PlatformUtils.isTablet())
			{
			   // On phones the header gets the themed gradient with a 5 dp accent stroke; at a
			   // density of 2.0 that is 10 px.
			   int strokeWidth =  (int) TypedValue.applyDimension(
		                TypedValue.COMPLEX_UNIT_DIP, 5.0f, resources.getDisplayMetrics());
			   GradientDrawable actionBarBackground = wrapper.themeColors.getActionBarBackground();
               actionBarBackground.setStroke(strokeWidth, wrapper.themeColors.getAccentColor());
			            
	            // Insetting by minus 5 dp on the left, top and right pushes the stroke on those
	            // edges outside the drawn area, so only the bottom edge, with inset 0, shows the
	            // accent line.
	            int negStrokeWidth = (int) TypedValue.applyDimension(
	                    TypedValue.COMPLEX_UNIT_DIP, -5.0f, resources.getDisplayMetrics());
							          
				InsetDrawable inset = new InsetDrawable(actionBarBackground, 
						negStrokeWidth, negStrokeWidth, negStrokeWidth, 0);
				actionBar.setBackgroundDrawable(inset);
			}
			else if(wrapper.getResources().getInteger(R.integer.headerBackground) == 2)
			{
				//set background color of the tablet header to color given in colors.xml if set to block color
				actionBar.setBackgroundDrawable(new ColorDrawable(wrapper.getResources().getColor(R.color.FI_Color))); 
			}
			else
			{
				//set background image of the tablet header
				actionBar.setBackgroundDrawable(wrapper.getResources().getDrawable(R.drawable.ab_tablet_bkgd));
			}
				
			if(!PlatformUtils.isTablet())
			{
				Typeface actionBarTitleTypeface = FontLoader.getTypeface(13);
			    // Looks up the platform's own action bar title view by name. A result of 0 means
			    // the id does not exist, and the view itself may also be missing, so both are
			    // checked before styling.
			    int titleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
			    if(titleId != 0)
			    {
			        TextView title = (TextView) activity.findViewById(titleId);
			        if(title != null)
			        {
						title.setTextColor(wrapper.themeColors.getActionBarColor());
			            title.setTypeface(actionBarTitleTypeface);
			        }
			    }
			}
		}
		this.menu = menu;
		MenuInflater inflater = (null != activity) ? activity.getMenuInflater() : null;
		// A menuResId of -1 means nothing is inflated, and only items already in the menu are
		// handled.
		if((-1!=menuResId) && (null != inflater)) { inflater.inflate(menuResId, menu); }
		int visMenuCount = menu.size();
		for(int i = 0; i < visMenuCount; ++i)
		{
			MenuItem item = menu.getItem(i);
			int id = item.getItemId();
			// The first time an id is seen, its state is taken from the item as inflated. After
			// that the stored state wins, so visibility and enabled values set before or between
			// inflations are re-applied.
			WrapperState state = itemStates.get(id);
			if(null == state)
			{
				state = new WrapperState();
				state.pendingClick = item.isVisible();
				state.pressed = item.isEnabled();
				itemStates.put(id, state);
			}
			item.setVisible(state.pendingClick);
			item.setEnabled(state.pressed);
			View actionView = MenuItemCompat.getActionView(item);
			if(null != actionView)
			{
				// ActionWidget views report taps through onAction. They are remembered in the
				// state so that later setItemVisible and setItemEnabled calls reach them.
				if(actionView instanceof ActionWidget)
				{
					((ActionWidget) actionView).setActionListener(this);
					state.listener = (ActionWidget) actionView;
					state.listener.setVisibility(state.pendingClick
						? View.VISIBLE : View.GONE);
					state.listener.setEnabled(state.pressed);
				}
				else if(null != clickListener)
				{
					// a plain header button (the tablet's list/grid buttons) reports its clicks
					actionView.setOnClickListener(clickListener);
				}
			}
		}
		// applyTitle acts only while pendingUpdate is set, and applySelectedTab only while
		// needsRefresh is set, so these replay only changes not yet shown.
		applyTitle();
		applySelectedTab();
		applyHeaderVisibility();
		applyHomeAsUp();
	}
	
	/**
	 * Asks listeners in registration order whether the item is enabled and stops at the first that
	 * answers true. With no listeners, or none answering true, the result is false.
	 */
	public final boolean dispatchMenuItem(MenuItem item)
	{
		boolean result = false;
		Iterator<ItemSelectable> iter = listeners.iterator();
		while(!result && iter.hasNext())
		{
			result = iter.next().isItemEnabled(item.getItemId());
		}
		return result;
	}
	
	@Override
	public final void onAction(int id)
	{
		boolean result = false;
		Iterator<ItemSelectable> iter = listeners.iterator();
		while(!result && iter.hasNext())
		{
			result = iter.next().isItemSelected(id);
		}
	}
	
	/**
	 * An id with no state yet gets its enabled flag defaulted to the requested visibility. The
	 * menu item and widget are updated only when a menu exists; otherwise the value waits in
	 * itemStates for inflateMenu.
	 */
	public final void setItemVisible(int id, boolean visible)
	{
		WrapperState state = itemStates.get(id);
		if(null == state)
		{
			state = new WrapperState();
			state.pressed = visible;
			itemStates.put(id, state);
		}
		state.pendingClick = visible;
		if(null != menu)
		{
			MenuItem item = menu.findItem(id);
			if(null != item)
			{
				item.setVisible(state.pendingClick);
				// Re-reads the item's actual enabled flag so the stored pair matches the menu.
				state.pressed = item.isEnabled();
			}
			if(null != state.listener)
			{
				state.listener.setVisibility(state.pendingClick
					? View.VISIBLE : View.GONE);
			}
		}
	}
	
	public final void setActionViewVisible(int id, boolean visible) { setItemVisible(id, visible); }

	/**
	 * Mirrors setItemVisible: an unknown id gets its visibility defaulted to the enabled value,
	 * and the item's actual visibility is read back once the item is found in the menu.
	 */
	public final void setItemEnabled(int id, boolean enabled)
	{
		WrapperState state = itemStates.get(id);
		if(null == state)
		{
			state = new WrapperState();
			state.pendingClick = enabled;
			itemStates.put(id, state);
		}
		state.pressed = enabled;
		if(null != menu)
		{
			MenuItem item = menu.findItem(id);
			if(null != item)
			{
				item.setEnabled(state.pressed);
				state.pendingClick = item.isVisible();
			}
			if(null != state.listener)
			{
				state.listener.setEnabled(state.pressed);
			}
		}
	}
	
	public final void setActionViewEnabled(int id, boolean enabled) { setItemEnabled(id, enabled); }

	/**
	 * Hides the entire action bar, not only its home button, by clearing headerVisible.
	 */
	public final void hideHomeButton()
	{
		headerVisible = false;
		applyHeaderVisibility();
	}

	public final void hide() { hideHomeButton(); }

	public final void setMenuVisible(boolean visible) { headerVisible = visible; applyHeaderVisibility(); }
	
	/**
	 * Only View.VISIBLE shows and enables the logout item; INVISIBLE and GONE both hide and
	 * disable it. Until setLogoutButton runs, logoutButtonId is -1 and the state is stored under
	 * that key.
	 */
	public final void setLogoutVisibility(int visible)
	{
		setItemVisible(logoutButtonId, (View.VISIBLE==visible));
		setItemEnabled(logoutButtonId, (View.VISIBLE==visible));
	}
	
	public final void setHomeAsUp(boolean asUp)
	{
		homeAsUp = asUp;
		applyHomeAsUp();
	}

	public final void showBackButton(boolean asUp) { setHomeAsUp(asUp); }

	public final void setBackNavigationEnabled(boolean asUp) { setHomeAsUp(asUp); }
	
	/**
	 * Selects the navigation item only when a new tab is pending and selectedTab is not -1, then
	 * tells every listener which tab is selected. The flag is cleared only once a bar is present.
	 */
	private void applySelectedTab()
	{
		if(null != actionBar)
		{
			if((needsRefresh)&&(-1 != selectedTab))
			{
				actionBar.setSelectedNavigationItem(selectedTab);
				actionBar.setDisplayShowCustomEnabled(true);
				needsRefresh = false;
				Iterator<ItemSelectable> selectables = listeners.iterator();
				while(selectables.hasNext())
				{
					selectables.next().setItemSelected(selectedTab);
				}
			}
		}
	}
	
	private void applyHeaderVisibility()
	{
		if(null != actionBar)
		{
			if(headerVisible) { actionBar.show(); }
			else { actionBar.hide(); }
		}
	}
	
	private void applyHomeAsUp()
	{
		if(null != actionBar)
		{
			// Both calls take the same flag, so the up arrow and the home button's clickability
			// switch together.
			actionBar.setDisplayHomeAsUpEnabled(homeAsUp);
			actionBar.setHomeButtonEnabled(homeAsUp);
		}
	}
	
	/**
	 * Prefers the title resource when titleResId is 0 or more, and otherwise non-empty titleText.
	 * A subtitle resource of 0 or more also turns title display on, and if none applies, title
	 * display is switched off. pendingUpdate is cleared only when a bar exists, so a title set
	 * early is shown at the next inflateMenu.
	 */
	private void applyTitle()
	{
		if((null != actionBar)&&(pendingUpdate))
		{
			boolean visibility = false;
			if(titleResId >= 0)
			{
				actionBar.setTitle(titleResId);
				visibility = true;
				actionBar.setDisplayShowTitleEnabled(visibility);
			}
			else if(!TextUtils.isEmpty(titleText))
			{
				actionBar.setTitle(titleText);
				visibility = true;
				actionBar.setDisplayShowTitleEnabled(visibility);
			}
			
			if(subtitleResId >= 0)
			{
				actionBar.setSubtitle(subtitleResId);
				visibility = true;
				actionBar.setDisplayShowTitleEnabled(visibility);
			}
			if(!visibility) { actionBar.setDisplayShowTitleEnabled(false); }
			pendingUpdate = false;
		}
	}
	
	/**
	 * -1 means no menu resource is inflated.
	 */
	private int menuResId = -1;
	private int logoutButtonId = -1;
	private ActionBar actionBar;
	private ActionBarActivity activity;
	private Menu menu;
	/**
	 * -1 means no tab has been chosen, and applySelectedTab then leaves navigation alone.
	 */
	private int selectedTab = -1;
	private int titleResId = -1;
	private int subtitleResId = -1;
	private boolean headerVisible = true;
	private boolean homeAsUp = false;
	private boolean needsRefresh = false;
	/**
	 * Starts true so that the first applyTitle with an action bar sets up title display even when
	 * no title was given.
	 */
	private boolean pendingUpdate = true;
	private SparseArray<WrapperState> itemStates;
	private String titleText = null;
	private List<ItemSelectable> listeners;
	private View.OnClickListener clickListener;

	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * Writes in the order the Parcel constructor reads. Each flag is written as one byte, 1 for
	 * true and 0 for false, and each item state as its id, then visibility, then enabled.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(menuResId);
		dest.writeInt(logoutButtonId);
		dest.writeInt(selectedTab);
		dest.writeInt(titleResId);
		dest.writeInt(subtitleResId);
		dest.writeByte((byte)(headerVisible?0x01:0x00));
		dest.writeByte((byte)(homeAsUp?0x01:0x00));
		int itemCount = (null != itemStates) ? itemStates.size() : 0;
		dest.writeInt(itemCount);
		for(int i = 0; i < itemCount; ++i)
		{
			int key = itemStates.keyAt(i);
			WrapperState state = itemStates.valueAt(i);
			dest.writeInt(key);
			dest.writeByte((byte)((state.pendingClick)?0x01:0x00));
			dest.writeByte((byte)((state.pressed)?0x01:0x00));
		}
	}
}
