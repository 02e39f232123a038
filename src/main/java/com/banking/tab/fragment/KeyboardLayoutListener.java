/*
 * Runs on each global layout pass of the watched view. It judges whether the soft keyboard is up
 * from the gap between the view's height and its visible window frame, and from the focused-field
 * value that the field listeners store in the default prefs. It then shows or hides the dummy1
 * view to match.
 */
package com.banking.tab.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.banking.utils.AppUtils;
import com.banking.utils.PlatformUtils;
import com.banking.utils.PrefsHelper;
import com.ifs.banking.fiid5399.R;

/**
 * Listens for layout changes to detect the soft keyboard and shows or hides
 * the dummy view accordingly.
 */
final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final LoginFragmentTab tab;
	final View view;
		
		KeyboardLayoutListener(LoginFragmentTab pTab, View vView) {
			this.tab = pTab;
			this.view = vView;
		}
		
		public final void onGlobalLayout() {

			if (this.view != null) {

				// On an Asus Transformer in landscape, and on any Kindle Fire, all handling is
				// skipped, so dummy1 keeps its current visibility.
				if (PlatformUtils.isAsusTransformer() && AppUtils.isLandscape()) {
					return;
				}
				if (PlatformUtils.isKindleFire()) {
					return;
				}

				int vFocusedField = PrefsHelper.getInt(LoginFragmentTab.FOCUSED_FIELD_KEY);
				// The value 10 is consumed once: it is reset to 0, so the next layout pass falls
				// through to the keyboard check instead.
				if (vFocusedField == 10) {
					// clear the focused field
					PrefsHelper.putInt(LoginFragmentTab.FOCUSED_FIELD_KEY, 0);
					// hide dummy view
					final TextView vDummyTextViewGone = (TextView) this.tab.logoLayout
							.getRootView().findViewById(R.id.dummy1);
					if (vDummyTextViewGone != null) {
						vDummyTextViewGone.setVisibility(View.GONE);
					}
				} else {
					Rect r = new Rect();
					int isFocused = PrefsHelper.getInt(LoginFragmentTab.FOCUSED_FIELD_KEY);
					this.view.getWindowVisibleDisplayFrame(r);
					int screenHeight = this.view.getHeight();
					// Example: a 1200 px view whose visible frame runs from 50 to 700 gives 1200 -
					// 650 = 550, which is above 150, so dummy1 is shown; a nonzero focused field
					// shows it even with no gap.
					int keypadHeight = screenHeight - (r.bottom - r.top);
					if (keypadHeight > 150 || isFocused != 0) {

						// show dummy view
						TextView vEdtxtView = (TextView) view
								.findViewById(R.id.dummy1);
						if (vEdtxtView != null) {
							vEdtxtView.setVisibility(View.VISIBLE);
						}

						InputMethodManager vInputMethodManager = (InputMethodManager) this.tab
								.getHostSystemService(Context.INPUT_METHOD_SERVICE);
						if (vInputMethodManager != null) {
							vInputMethodManager.showSoftInput(
									this.tab.userIdField, InputMethodManager.SHOW_IMPLICIT);
						}

						// must delay this.
						this.tab.handler.postDelayed(new KeyboardLayoutTask(this), 100); // 100 ms
					}
				}
			}
		}
	}
