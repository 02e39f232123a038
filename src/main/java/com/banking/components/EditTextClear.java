/*
 * Builds a search field whose icons, text colours and background come from the theme: dark text or
 * a tablet selects the light resource set, and otherwise the dark set is used. initView loads both
 * icons, gives them bounds and shows the icon that fits the current text. It then attaches a touch
 * listener and a text watcher, and each of them receives this view.
 */
package com.banking.components;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

import com.banking.controller.IFSApplication;
import com.banking.model.datacontainer.ThemeColors;
import com.banking.tab.components.FontLoader;
import com.banking.utils.PlatformUtils;
import com.ifs.banking.fiid5399.R;

/**
 * EditText subclass which shows a search icon while the text is empty
 * and a clear 'X' icon once it has text.
 *
 */
public class EditTextClear extends EditText {

	/**
	 * The Drawable that will be displayed in the EditText.
	 * It must have intrinsic width/height set.
	 */
	Drawable clearIcon;
	private Drawable searchIcon;

	public EditTextClear(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
		// Only the constructors that take attributes load a typeface, since FontLoader reads it
		// from the attributes; the one-argument constructor keeps the default typeface.
		Typeface tf = FontLoader.loadTypeface(attrs);
		if( tf != null )
			setTypeface(tf);
	}

	public EditTextClear(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		Typeface tf = FontLoader.loadTypeface(attrs);
		if( tf != null )
			setTypeface(tf);
	}

	public EditTextClear(Context context) {
		super(context);
		initView(context);
	}

	@TargetApi(16)
	private void initView(final Context context) {
		if(context.getApplicationContext() instanceof IFSApplication){
			// When isIcon_X is true, the light set is chosen: icon_x, icon_search, the light text
			// colours and the textfield_holo_white background.
			boolean isIcon_X = ThemeColors.isDarkText() || PlatformUtils.isTablet();

			if(!isIcon_X){
				clearIcon = getResources().getDrawable(R.drawable.icon_x_dark);
				searchIcon = getResources().getDrawable(R.drawable.icon_search_dark);
				setHintTextColor(getResources().getColor(R.color.search_text_hint_color_dark));
				setTextColor(getResources().getColor(R.color.search_text_color_dark));
				// setBackground exists from API 16 onward; older releases use the deprecated
				// setBackgroundDrawable instead.
				if (android.os.Build.VERSION.SDK_INT >= 16){
					setBackground(getResources().getDrawable(R.drawable.textfield_holo_black));
				} else {
					setBackgroundDrawable(getResources().getDrawable(R.drawable.textfield_holo_black));
				}
			} else {
				clearIcon = getResources().getDrawable(R.drawable.icon_x);
				searchIcon = getResources().getDrawable(R.drawable.icon_search);
				setHintTextColor(getResources().getColor(R.color.search_text_hint_color_light));
				setTextColor(getResources().getColor(R.color.search_text_color_light));
				if (android.os.Build.VERSION.SDK_INT >= 16){
					setBackground(getResources().getDrawable(R.drawable.textfield_holo_white));
				} else {
					setBackgroundDrawable(getResources().getDrawable(R.drawable.textfield_holo_white));
				}
			}
		}

		// setCompoundDrawables draws a drawable only inside its bounds, so each icon is given its
		// intrinsic size before it is used.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
		searchIcon.setBounds(0, 0, searchIcon.getIntrinsicWidth(), searchIcon.getIntrinsicHeight());
		// Runs once here so that text already present at construction shows the right icon before
		// any edit.
		updateIcons();

		setOnTouchListener(new ClearButtonTouchListener(this));

		addTextChangedListener(new ClearTextWatcher(this));
	}

	/**
	 * Shows the search icon on the left when the text is empty,
	 * otherwise the clear icon on the right.
	 */
	final void updateIcons() {
		// Indices 1 and 3 are the top and bottom drawables and stay as they are, while the left
		// and right slots swap between the search icon and the clear icon.
		if(getText().toString().equals(""))
			setCompoundDrawables(searchIcon,
					getCompoundDrawables()[1],
					null, getCompoundDrawables()[3]);
		else {
			setCompoundDrawables(null,
					getCompoundDrawables()[1],
					clearIcon, getCompoundDrawables()[3]);
		}
	}

}
