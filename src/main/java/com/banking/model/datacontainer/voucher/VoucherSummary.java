/*
 * Groups voucher offers under one account-backed product, with a code, title, note and a float
 * discount that starts at 0. addOffer sorts each incoming Voucher into one of two lists created on
 * first use, so both getters return null until an offer lands there. Summaries are ordered by the
 * product's name.
 */
package com.banking.model.datacontainer.voucher;

import com.banking.model.datacontainer.account.Account;

import java.util.ArrayList;
import java.util.List;

public final class VoucherSummary implements Comparable {

    private String code;
    private String title;
    private String note;
    private float discount = 0;
    private Account product;
    private List redeemableOffers;
    private List otherOffers;

    public float getDiscount() {
        return discount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    /**
     * Names are compared only when both summaries have a product; otherwise the result is 0. Each
     * name is the holder name, or the branch when the holder name is null or blank. The comparison
     * is case-sensitive, so branch "Beta" against holder "alpha" gives a negative result because
     * uppercase letters sort first. A null fallback branch throws NullPointerException.
     */
    @Override
    public int compareTo(Object o) {
        VoucherSummary offer = (VoucherSummary) o;
        int compareTo = 0;
        if (product != null && offer.product != null) {
            String n1 = product.getHolderName();
            if (n1 == null || n1.trim().length() <= 0) {
                n1 = product.getBranch();
            }
            String n2 = offer.product.getHolderName();
            if (n2 == null || n2.trim().length() <= 0) {
                n2 = offer.product.getBranch();
            }
            compareTo = n1.compareTo(n2);
        }
        return compareTo;
    }

    public Account getProduct() {
        return product;
    }

    public void setProduct(Account r) {
        this.product = r;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setTitle(String t) {
        this.title = t;
    }

    public String getTitle() {
        return title;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public List getRedeemableOffers() {
        return redeemableOffers;
    }

    public List getOtherOffers() {
        return otherOffers;
    }

    /**
     * An offer goes to otherOffers when it already has redemption records or when its
     * getMaxRedemptions equals STATUS_REDEEMED. Otherwise it joins redeemableOffers only when that
     * value equals STATUS_ON_CARD or STATUS_NEW.
     */
    public void addOffer(Voucher offer) {
        if (offer.getMaxRedemptions() != Voucher.STATUS_REDEEMED
                && (offer.getRedemptions() == null || offer.getRedemptions().size() <= 0)) {
            if (offer.getMaxRedemptions() == Voucher.STATUS_ON_CARD || offer.getMaxRedemptions() == Voucher.STATUS_NEW) {
                if (redeemableOffers == null) {
                    redeemableOffers = new ArrayList();
                }
                redeemableOffers.add(offer);
            }
        } else {
            if (otherOffers == null) {
                otherOffers = new ArrayList();
            }
            otherOffers.add(offer);
        }
    }
}
