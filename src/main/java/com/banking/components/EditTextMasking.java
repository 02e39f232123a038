package com.banking.components;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.banking.tab.components.MyEditText;
import com.banking.utils.AesCrypto;
import com.banking.utils.PlatformUtils;
import com.banking.utils.PreferenceStore;
import com.ifs.banking.fiid5399.R;

/**
 * EditText that shows a value with part of it replaced by mask characters, keeping the unmasked
 * value in originalText.
 */
public class EditTextMasking extends MyEditText implements TextWatcher, View.OnKeyListener {

	private Handler maskHandler = new MaskingHandler(this);
	private boolean textWatchArmed = false;
	String originalText = null;
	String maskString;
	private int maskLength;
	/**
	 * Static, so one flag is shared by every instance.
	 */
	private static boolean suppressMask = false;

	public EditTextMasking(Context context) {
		super(context);
		initialize();
	}

	public EditTextMasking(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public EditTextMasking(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	private void initialize() {
		updateMaskString();
		setOnKeyListener(this);
		addTextChangedListener(this);
	}

	/**
	 * The next text change then skips the mask handler message.
	 */
	public void setNotToClear(){
		textWatchArmed = false;
	}

	public void setMaskedText(String text){
		originalText = text;
		suppressMask = false;
		setText(maskText(text));
	}

	/**
	 * Masks the restored text again, keeping the value it stands for.
	 */
	public final void reset() {
		if (originalText != null) {
			setMaskedText(originalText);
		}
	}

	public void setOriginalString(String os){
		originalText = os;
	}

	void updateMaskString(){

		//Number of characters to mask and the mask character
		String charLength = PreferenceStore.getStringOrResource(R.string.Characters_To_Mask, "userIDMaskNumCharacters");
		String maskChar = PreferenceStore.getStringOrResource(R.string.Characters_Mask, "userIDMaskCharacter");
		// Rebuilt only when there is no cached string, it lacks the mask character, or its length
		// differs from the configured count; an unparsable count falls back to 4. Example: "4" and
		// "*" give "****".
		try{
			maskLength = Integer.parseInt(charLength);
		}catch(Exception e){
			maskLength = 4;
		}
		if (maskString == null ||
				!maskString.contains(maskChar) ||
				maskString.length() != maskLength){
			maskString = "";
			for(int i=0; i<maskLength; i++){
				maskString += maskChar;
			}
		}
	}

	private String maskText(final String text){
		// Only text longer than maskLength is masked, so at least one character stays visible.
		// Example with 4: "johnsmith" becomes "****smith" when leading, "johns****" when trailing.
		if(text.length() >= maskLength+1) {
			updateMaskString();
			if( Boolean.parseBoolean(PreferenceStore.getStringOrResource(R.string.mask_char_leading, "userIDMaskLeading"))) {
				// mask the leading characters
				try {
					return (maskString + text.substring(maskLength, text.length()));
				} catch (Exception e) {
					//Do nothing.
				}
			} else {
				// mask the trailing characters
				return (text.substring(0, text.length() - maskLength) + maskString);
			}
		}
		return text;
	}

	public final String ensureHandler() { return getOriginalString(); }

	public final String getOriginalString(){
		// With no original held, or once the shown text no longer holds the mask (typed anew), the
		// shown text is used. If it contains the mask, the value comes from encrypted storage under
		// "username" for this device's id, unless suppressMask is set.
		if (originalText == null ||
				originalText.length() == 0 ||
				!getText().toString().contains(maskString)){
			originalText = getText().toString();
			if (!suppressMask &&
					originalText.contains(maskString)) {
				originalText = AesCrypto.loadDecrypted("username", PlatformUtils.getAndroidId());
			}
		}
		return originalText;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		//do nothing
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The first change after construction or setNotToClear posts nothing; the watcher is armed
		// after it.
		if (textWatchArmed) {
			maskHandler.sendEmptyMessage(0);
		}
		textWatchArmed = true;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
		//do nothing
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Delete on masked text clears the whole field and sets suppressMask so the empty text
		// isn't read as masked. Returning false lets the key go on to default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN &&
				keyCode == KeyEvent.KEYCODE_DEL){
			if (getText().toString().contains(maskString) &&
					originalText != null) {
				suppressMask = true;
				setText("");
			} else {
				originalText = null;
			}
		}
		return false;
	}
}
