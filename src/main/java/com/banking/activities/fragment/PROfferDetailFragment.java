/*
 * Shows the detail of the voucher last stored in SessionState: its web content, brand image,
 * merchant, expiry header and offer id, plus a callout that depends on the channel type.
 * onActivityCreated reads the voucher, fills the views and registers this fragment as the
 * ImageLoader listener, so onShow can redraw the logo when the loaded URL matches the voucher's
 * brand; onDestroy unregisters it. Back finishes the host and restarts PRListActivity with
 * "retainposition", so the list scrolls back to the tapped offer.
 */
package com.banking.activities.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.banking.activities.PRListActivity;
import com.banking.cache.SessionState;
import com.banking.components.ImageLoader;
import com.banking.listener.TextActionCallback;
import com.banking.model.datacontainer.voucher.Voucher;
import com.banking.utils.AppUtils;
import com.banking.utils.DeviceCapabilities;
import com.banking.utils.DateHelper;
import com.ifs.banking.fiid5399.R;

public class PROfferDetailFragment extends BaseActivityFragment implements TextActionCallback
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View view = createInflater(inflater).inflate(R.layout.offer_detail_layout,null);
        rootView = view;
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        notifyHostProgress(0);

        final SessionState state = SessionState.getInstance();
        // Precondition: a Voucher must be in SessionState under its class name, as PRListFragment
        // stores it before opening this screen.
        final Voucher offer = (Voucher) state.getObject(Voucher.class.getName());
        WebView webview = (WebView) findView(R.id.webview);
        // Uri.encode percent-encodes the whole page, as loadData requires for data that is not
        // base64; getContactEmail supplies the body markup.
        webview.loadData(Uri.encode("<?xml version='1.0' encoding='utf-8'?><html><body>" + offer.getContactEmail() + " </body></html>"),"text/html", "utf-8");

        ImageView imageView = (ImageView) findView(R.id.pr_image_box);
        imageView.setVisibility(View.VISIBLE);
        // loading the image
        ImageLoader imageLoader = ImageLoader.getInstance();
        // This fragment is the singleton loader's callback target until onDestroy clears it.
        imageLoader.setListener(this);
        imageLoader.displayImage(offer.getBrand(),imageView,offer.getVoucherCode());

        final TextView merchantName = (TextView) findView(R.id.txt_merchant_name);
        merchantName.setText(offer.getWebsite());

        final TextView addeddetail = (TextView) findView(R.id.txt_offer_added_detail);
        addeddetail.setText(AppUtils.getFormattedString(R.string.added_card, new Object[]
        { AppUtils.getStringForId(R.string.card_type) }));

        final TextView leftHeader = (TextView) findView(R.id.txt_left_header);
        leftHeader.setText(AppUtils.getStringForId(R.string.offer_detail));

        final TextView RightHeader = (TextView) findView(R.id.txt_right_header);
        RightHeader.setText(DateHelper.formatExpiration(offer.getDescription(), offer.getFaceValue()));

        final TextView footer = (TextView) findView(R.id.txt_footer_detail);
        footer.setText(AppUtils.getFormattedString(R.string.offer_id, new Object[]
        { offer.getVoucherCode() }));

        // Same SessionState entry as offer above, read a second time.
        Voucher offersummary = (Voucher) state.getObject(Voucher.class.getName());
        
        // channelType must be non-null; it is compared ignoring case.
        String channelType = offersummary.getChannelType();

        // The find-location button appears only for NORMAL vouchers on devices where the maps API
        // is available.
        if((channelType.equalsIgnoreCase("NORMAL")) && (DeviceCapabilities.hasMapsApi()))
        {
        	final RelativeLayout detailView = (RelativeLayout) findView(R.id.layout_detail);
            detailView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.row_pr_detail_store));
            final RelativeLayout findMapView = (RelativeLayout) findView(R.id.layout_find_location);
            findMapView.setVisibility(View.VISIBLE);
            final Button mapButton = (Button) findView(R.id.btn_find_location);
            final ProfferDetailMapClickListener soc = new ProfferDetailMapClickListener(this,offersummary);
            mapButton.setOnClickListener(soc);            
        }

        LinearLayout layoutView = null;
        // NORMAL and ONLINE_ONLY share the normal callout; every other channel type gets the
        // linkbase callout.
        if((channelType.equalsIgnoreCase("NORMAL")) || (channelType.equalsIgnoreCase("ONLINE_ONLY")))
        {
        	layoutView = (LinearLayout) findView(R.id.layout_normal);
        	final TextView storeText = (TextView) findView(R.id.txt_normal);
        	storeText.setText(AppUtils.getFormattedString(R.string.normal_callout_text, new Object[]{ AppUtils.getStringForId(R.string.card_type)}));
        }
        else
        {
        	layoutView = (LinearLayout) findView(R.id.layout_linkbase);
        	final TextView linkbase = (TextView) findView(R.id.txt_linkbase);
        	linkbase.setText(AppUtils.getFormattedString(R.string.linkbase_callout_text, new Object[]{ AppUtils.getStringForId(R.string.card_type)}));
        }
        layoutView.setVisibility(View.VISIBLE);
    }

    @Override
    public final boolean handleKey(int keyCode, KeyEvent event)
    {
        boolean handled = true;
        // Tests the event's key code rather than the keyCode argument; Back is always reported as
        // handled.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            finishHost();
            Intent nextIntent = new Intent(context, PRListActivity.class);
            // retainposition makes the restarted list keep selectedOfferPosition instead of
            // resetting it to 0.
            nextIntent.putExtra("retainposition",true);
            startActivity(nextIntent);
        }
        else
        {
            handled = super.handleKey(keyCode, event);
        }
        return handled;
    }
    
    @Override
    public void onDestroy()
    {
    	// Clears the listener set in onActivityCreated and releases the displayed drawable before
    	// the base class tears down.
    	ImageLoader.getInstance().setListener(null);
    	ImageView imageView = (ImageView) findView(R.id.pr_image_box);
    	imageView.setImageDrawable(null);
        super.onDestroy();
    }

	@Override
	public final void onShow(String brandurl)
	{
		Voucher offer = (Voucher) SessionState.getInstance().getObject(Voucher.class.getName()); 
       	String logoUrl = offer.getBrand();
		// Redraws only when the loaded URL is the current voucher's brand; TextUtils.equals treats
		// two nulls as equal.
		if(TextUtils.equals(logoUrl, brandurl))
		{	
			ImageView imageView = (ImageView) findView(R.id.pr_image_box);
			// Passes null as the third argument, unlike the first displayImage call, which passes
			// the voucher code.
			ImageLoader.getInstance().displayImage(brandurl,imageView,null);
		}
	}

	@Override
	public final void onHide(String url)
	{
			
	}
}
