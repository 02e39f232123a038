/*
 * Describes a voucher offer: its code, issuer, merchant, brand, terms, contact and legal texts,
 * channel, redemption limit, face value and flags, plus a list of redemption records. Most members
 * simply store and return values. Two have behaviour: getWebsite, which may rewrite the stored
 * website, and addRedemption, which creates the list on first use. Four int status constants are
 * derived from status names so callers can compare them with int values.
 */
package com.banking.model.datacontainer.voucher;

import com.banking.model.datacontainer.BaseContainer;

import java.util.ArrayList;
import java.util.List;

public class Voucher extends BaseContainer {
    private String voucherCode;
    private String issuer;
    private String merchant;
    private String terms;
    private String brand;
    private String channel;
    private String description;
    private String expiryText;
    private String contactEmail;
    private String helpUrl;
    private String website;
    private String supportPhone;
    private String legalText;
    private String legalNote;
    private int maxRedemptions;
    private String channelType;
    private String redemptionRule;
    private String exclusions;
    private boolean redeemable;
    private String restrictions;
    private String warning;
    private int faceValue;
    private boolean transferable;
    private List redemptions;

    /**
     * Each value is String.hashCode of the status name, so it is fixed by the hashCode formula and
     * is the same on every run.
     */
    public static final int STATUS_NEW = "NEW".hashCode();
    public static final int STATUS_ON_CARD = "ON_CARD".hashCode();
    public static final int STATUS_REDEEMED = "REDEEMED".hashCode();
    public static final int STATUS_EXPIRED = "EXPIRED".hashCode();

    /**
     * The parameter is named brand, but the value goes to issuer; brand has its own setter.
     */
    public final void setIssuer(String brand) {
        this.issuer = brand;
    }

    public final void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    /**
     * Stores into terms; description is a separate field set by setDescription.
     */
    public final void setTerms(String description) {
        this.terms = description;
    }

    public final String getBrand() {
        return brand;
    }

    public final void setBrand(String value) {
        this.brand = value;
    }

    public final String getChannel() {
        return channel;
    }

    public final void setChannel(String channel) {
        this.channel = channel;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getDescription() {
        return description;
    }

    public final void setExpiryText(String expiryText) {
        this.expiryText = expiryText;
    }

    public final String getExpiryText() {
        return expiryText;
    }

    public final void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public final String getContactEmail() {
        return contactEmail;
    }

    public final void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }

    public final void setWebsite(String website) {
        this.website = website;
    }

    /**
     * When channelType equals ONLINE_ONLY ignoring case and website lacks a trailing .com, the
     * suffix is appended and saved. Later calls find it already there and return the same text.
     * channelType must be set before any call, and website too for online-only vouchers, or a
     * NullPointerException follows.
     */
    public final String getWebsite() {
        if (channelType.equalsIgnoreCase("ONLINE_ONLY")) {
            if (!website.endsWith(".com")) {
                this.website = this.website + ".com";
            }
        }
        return website;
    }

    public final void setSupportPhone(String supportPhone) {
        this.supportPhone = supportPhone;
    }

    public final void setLegalText(String legalText) {
        this.legalText = legalText;
    }

    public final void setLegalNote(String legalNote) {
        this.legalNote = legalNote;
    }

    public final int getMaxRedemptions() {
        return maxRedemptions;
    }

    public final void setMaxRedemptions(int maxRedemptions) {
        this.maxRedemptions = maxRedemptions;
    }

    public final String getChannelType() {
        return channelType;
    }

    public final void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public final void setRedemptionRule(String redemptionRule) {
        this.redemptionRule = redemptionRule;
    }

    public final void setExclusions(String exclusions) {
        this.exclusions = exclusions;
    }

    public final void setRedeemable(boolean redeemable) {
        this.redeemable = redeemable;
    }

    public final void setRestrictions(String restrictions) {
        this.restrictions = restrictions;
    }

    public final void setWarning(String warning) {
        this.warning = warning;
    }

    public final int getFaceValue() {
        return faceValue;
    }

    public final void setFaceValue(int faceValue) {
        this.faceValue = faceValue;
    }

    public final void setTransferable(boolean transferable) {
        this.transferable = transferable;
    }

    /**
     * Returns the live list, or null while no redemption has been added.
     */
    public final List getRedemptions() {
        return redemptions;
    }

    /**
     * Creates the list on the first add, so a voucher without redemptions holds null rather than
     * an empty list. Null records are accepted as entries.
     */
    public final void addRedemption(RedemptionRecord r) {
        if (redemptions == null) {
            redemptions = new ArrayList();
        }
        redemptions.add(r);
    }

    public final String getVoucherCode() {
        return voucherCode;
    }

    public final void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }
}
