/*
 * A phone-number entry control that inflates a layout with a number field, a country-code button,
 * a keypad grid and a country list, then adds that layout as a child. Keypad clicks arrive in
 * onClick and go to the number field. The button expands or collapses the list, and picking a row
 * applies that country, collapses the list and notifies the selection callback. The selected
 * country is a static shared by every instance, reset to the first listed country whenever an
 * instance is built, and saved and restored through the view's state bundle.
 */
package com.banking.tab.components;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.banking.adapter.CountryListAdapter;
import com.banking.tab.adapters.AmountGridAdapter;
import com.banking.tab.adapters.KeyItemTag;
import com.banking.utils.AppUtils;
import com.banking.utils.CountryUtils;
import com.ifs.banking.fiid5399.R;

import java.util.ArrayList;

public class PhoneControl extends LinearLayout implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Static, so all instances read and write one selection; each new instance's initView resets
     * it to defaultCountry.
     */
    private static CountryUtils.Country selectedCountry;
    private static final ArrayList countryList;
    private static final CountryUtils.Country defaultCountry;
    Button countryButton;
    ListView countryListView;
    private CountryListAdapter countryAdapter;
    private AmountGridAdapter amountGridAdapter;
    private PhoneTextView numberField;

    private CountrySelectionCallback selectionListener;
    private View rootView = null;
    private Context context;

    static {
        // Loaded once, when the class is loaded; the first entry becomes the default, so the list
        // must hold at least one country.
        countryList = CountryUtils.getCountries();
        defaultCountry = (CountryUtils.Country) PhoneControl.countryList.get(0);
    }

    /**
     * Constructor
     *
     * @param context Context where control is placed.
     * @param attrs   Set of XML attributes values.
     */
    public PhoneControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Constructor
     *
     * @param context        Context where control is placed.
     */
    public PhoneControl(Context context) {
        super(context);
        this.context = context;
        initView();
    }


    /**
     * Constructor
     *
     * @param context      Context where control is placed.
     * @param attrs        Set of XML attributes values.
     * @param defaultStyle XML Tags style.
     */
    public PhoneControl(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        this.context = context;
        initView();
    }

    /**
     * A null listener is ignored, so a listener registered earlier stays in place.
     */
    public void setOnCountrySelectionListener(CountrySelectionCallback listener) {
        if (listener != null) {
            this.selectionListener = listener;
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Stores the parent's state and the shared selection under the two keys that
        // onRestoreInstanceState reads back.
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_INSTANCE_STATE", super.onSaveInstanceState());
        bundle.putParcelable("KEY_SELECTED_COUNTRY", selectedCountry);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // Applying the saved country also resets the button text, the list selection and the
            // formatting flag, before the parent state is restored.
            applyCountry((CountryUtils.Country) bundle.getParcelable("KEY_SELECTED_COUNTRY"));
            super.onRestoreInstanceState(bundle.getParcelable("KEY_INSTANCE_STATE"));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    /**
     * Gets control text.
     */
    public final CharSequence getEnteredText() {
        return this.numberField.getText();
    }

    /**
     * Gets control text as phone number.
     */
    public final String getPhoneNumber() {
        return this.numberField.getNumber();
    }

    /**
     * Gets currently selected country.
     *
     * @return Selected country object.
     */
    public static CountryUtils.Country getSelectedCountry() {
        return PhoneControl.selectedCountry;
    }

    /**
     * Sets currently selected country.
     *
     * @param country Selected country object.
     */
    public void setCountry(CountryUtils.Country country) {
        // Only stores the value; unlike applyCountry, it leaves the button text, list selection
        // and number formatting unchanged.
        PhoneControl.selectedCountry = country;
    }

    private void initView() {
        // Inflated with AppUtils's context rather than the constructor's, and without a parent;
        // addView attaches it at the end.
        this.rootView = LayoutInflater.from(AppUtils.getContext())
                .inflate(R.layout.phonecontrol_layout, null);
        this.numberField = (PhoneTextView) rootView.findViewById(R.id.tfrAmntEditTxt);
        this.countryButton = (Button) rootView.findViewById(R.id.button_country_code_selector);
        this.countryButton.setOnClickListener(this);
        this.amountGridAdapter = new AmountGridAdapter();
        this.amountGridAdapter.setClickListener(this);

        GridView gridView = (GridView) rootView.findViewById(R.id.moneyGridLayout);
        gridView.setAdapter(this.amountGridAdapter);

        this.countryListView = (ListView) rootView.findViewById(R.id.country_code_list);
        // The field, button and adapter are all created before applyCountry, so it can update each
        // of them.
        this.countryAdapter = new CountryListAdapter(context, PhoneControl.countryList);
        this.applyCountry(PhoneControl.defaultCountry);
        this.countryListView.setAdapter(this.countryAdapter);
        this.countryListView.setOnItemClickListener(this);

        this.addView(rootView);
    }

    public void setText(String text) {
        this.numberField.setNumber(text);
    }

    @Override
    public void onClick(final View view) {
        if (view.getId() == R.id.button_country_code_selector) {
            // A list that is INVISIBLE takes the collapse branch,
            // which does nothing for it.
            if (this.countryListView.getVisibility() == View.GONE) {
                if (this.countryListView.getVisibility() != View.VISIBLE) {
                    ScaleAnimation scaleAnimation =
                            new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f); //Y Scale from 0 to 1
                    scaleAnimation.setDuration(300L);
                    this.countryListView.startAnimation(scaleAnimation);
                    this.countryButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.up_arrow, 0);
                    this.countryListView.setVisibility(View.VISIBLE);
                }
            } else {
                collapseCountryList();
            }
        } else {
            // Any other click source must carry a KeyItemTag: type 0 passes the key label to the
            // number field, type 1 calls handleKey with null and true, and other types are
            // ignored.
            KeyItemTag tag = (KeyItemTag) view.getTag();
            switch (tag.getType()) {
                case 0:
                    this.numberField.handleKey(tag.getLabel(), false);
                    break;
                case 1:
                    this.numberField.handleKey(null, true);
                    break;
                default:
                    break;
            }
        }
    }

    private void collapseCountryList() {
        // Does nothing unless the list is VISIBLE; the 300 ms shrink reports to a
        // CollapseAnimationListener.
        if (this.countryListView.getVisibility() == View.VISIBLE) {
            ScaleAnimation scaleAnimation =
                    new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f);
            scaleAnimation.setDuration(300L);
            scaleAnimation.setAnimationListener(new
                    CollapseAnimationListener(this));
            this.countryListView.startAnimation(scaleAnimation);
        }
    }

    private void applyCountry(final CountryUtils.Country country) {
        PhoneControl.selectedCountry = country;
        final String dialCode = country.getDialCode();
        if (this.countryButton != null) {
            // An empty dial code falls back to the default country's code on the button.
            this.countryButton.setText(TextUtils.isEmpty(dialCode) ? PhoneControl.defaultCountry.getDialCode() : dialCode);
        }
        // Each target is updated only if it already exists.
        if (this.countryAdapter != null) {
            this.countryAdapter.setSelectedCountry(country);
        }
        if (this.numberField != null) {
            // Formatting is on only when the country equals the default one, and off for every
            // other country.
            this.numberField.setFormattingRequired(PhoneControl.defaultCountry.equals(country));
        }
    }

    @Override
    public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
        // The country is applied before the callback, so the listener receives the new selection
        // from the shared field.
        this.applyCountry(this.countryAdapter.getCountry(position));
        this.collapseCountryList();
        if (this.selectionListener != null) {
            this.selectionListener.onCountrySelected(PhoneControl.selectedCountry);
        }
    }
}
