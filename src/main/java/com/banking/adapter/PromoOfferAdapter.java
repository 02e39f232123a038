/*
 * Shows voucher offers through one shared adapter instance, which getInstance creates or reuses
 * and clearInstance drops. Each row shows the offer's texts, requests its image from the shared
 * ImageLoader and shows the added layout only for offers whose redemption status is on card. The
 * adapter registers itself as the loader's TextActionCallback; onShow restarts the session timer
 * and redraws the list.
 */
package com.banking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.components.ImageLoader;
import com.banking.listener.TextActionCallback;
import com.banking.model.datacontainer.voucher.Voucher;
import com.banking.utils.AppUtils;
import com.banking.utils.DateHelper;
import com.banking.utils.SessionTimer;
import com.ifs.banking.fiid5399.R;

import java.util.List;

public final class PromoOfferAdapter extends ArrayAdapter implements TextActionCallback {

    /**
     * The single shared instance; getInstance replaces it when called with a different list, and
     * clearInstance sets it to null.
     */
    private static PromoOfferAdapter instance;
    private SessionTimer dataManager = SessionTimer.getInstance();
    private Context context;
    private List offers;
    private ImageLoader imageLoader;

    private PromoOfferAdapter(Context context, List offers) {
        super(context, 0, 0, offers);
        this.offers = offers;
        this.context = context;

        this.imageLoader = ImageLoader.getInstance();
        // Registers this adapter as the shared loader's listener; clearInstance sets that listener
        // back to null.
        this.imageLoader.setListener(this);
    }

    /**
     * Must be called to drop the shared adapter; the next getInstance then builds a new one.
     */
    public static void clearInstance() {
        PromoOfferAdapter.instance = null;

        final ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.setListener(null);
    }

    public static PromoOfferAdapter getInstance(Context context, List promoOffers) {
        // Another list (another account or session) gets a new adapter: the base class sorts and
        // reads the list it was built with.
        if (PromoOfferAdapter.instance == null || PromoOfferAdapter.instance.offers != promoOffers) {
            PromoOfferAdapter.instance = new PromoOfferAdapter(context, promoOffers);
        }

        // Every call redraws, even when the instance already existed.
        PromoOfferAdapter.instance.offers = promoOffers;
        PromoOfferAdapter.instance.notifyDataSetChanged();

        return PromoOfferAdapter.instance;
    }

    @Override
    public int getCount() {
        // The count comes from the offers list held here.
        return offers.size();
    }

    @Override
    public View getView(int position, View listItem, ViewGroup parent) {
        View v = listItem;
        final Voucher offer = (Voucher) offers.get(position);

        // The tag records the orientation a row was built in; a new row counts as portrait.
        // Example: a row built in portrait (false) offered back after rotating to landscape is
        // thrown away and inflated again.
        final Boolean wasLandscape = (v != null) ? (Boolean) v.getTag() : false;
        final boolean isLandscape = AppUtils.isLandscape();

        if (wasLandscape != isLandscape) {
            v = null;
        }

        if (v == null) {
            final LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            v = vi.inflate(R.layout.pr_cell_layout, null);
        }

        final TextView textOfferName = (TextView) v.findViewById(R.id.txt_offer_name);
        textOfferName.setText(offer.getWebsite());

        final TextView detailText = (TextView) v.findViewById(R.id.txt_offer_detail);
        detailText.setText(offer.getExpiryText());

        final TextView txtExp = (TextView) v.findViewById(R.id.txt_exp_time);
        txtExp.setText(DateHelper.formatExpiration(offer.getDescription(), offer.getFaceValue()));

        final TextView txtAdd = (TextView) v.findViewById(R.id.cartdetail);

        final ImageView img = (ImageView) v.findViewById(R.id.img_pr_offer_icon);

        // The loader is given the offer's brand, the target image view and the voucher code.
        imageLoader.displayImage(offer.getBrand(), img, offer.getVoucherCode());

        final LinearLayout layout = (LinearLayout) v.findViewById(R.id.added_layout);

        // For on-card offers the added layout is shown with the detail text; otherwise it turns
        // invisible, which keeps its space, and the text invites adding the offer to the card.
        if (offer.getMaxRedemptions() == Voucher.STATUS_ON_CARD) {
            layout.setVisibility(View.VISIBLE);
            txtAdd.setText(AppUtils.getStringForId(R.string.Detail));
        } else {
            layout.setVisibility(View.INVISIBLE);
            txtAdd.setText(AppUtils.getFormattedString(R.string.add_to_card, new Object[]{
                    AppUtils.getStringForId(R.string.card_type)
            }));
        }

        // Tagged last so the next reuse of this row can compare orientations.
        v.setTag(isLandscape);

        return v;
    }

    @Override
    public void onHide(String key) {
    }

    @Override
    public void onShow(String key) {
        // Each onShow restarts the session timer and redraws all rows.
        dataManager.restartTimer();
        notifyDataSetChanged();
    }
}
