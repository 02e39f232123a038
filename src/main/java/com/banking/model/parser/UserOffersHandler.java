/*
 * Builds an ItemGroup of user offers from a three-level tree: each accountOfferRedemption start
 * creates a VoucherSummary, each offerRedemption a Voucher and each redemptionInfo a
 * RedemptionRecord, and each is attached to its parent at its end tag. Leaf elements are routed by
 * currentSection, the name of the last section start tag, so the same name, such as id or amount,
 * can fill different objects. redemptionCount sums redeemable offers across accounts and is
 * written to the ItemGroup when UserOffers ends; the ItemGroup is cached in SessionState when the
 * document ends.
 */
package com.banking.model.parser;

import com.banking.model.datacontainer.voucher.RedemptionRecord;
import com.banking.model.datacontainer.voucher.Voucher;
import com.banking.model.datacontainer.voucher.VoucherSummary;
import com.banking.model.datacontainer.ItemGroup;
import com.banking.cache.SessionState;
import com.banking.utils.AppUtils;

import org.xml.sax.Attributes;

/**
 * This class parses XML for consumer offers & processes them for appropriate use
 */
public final class UserOffersHandler extends XmlResponseHandler {

	/** Takes care of all the redeemable offers for offer categories */
	private VoucherSummary accountOfferRedemption;

	/** Takes care all the redemption offers for each offer */
	private Voucher offerRedemption;

	/**
	 * Holds the datacontainer for User Offers
	 */
	private ItemGroup userOffers;

	/** Number of total redemptions */
	private int redemptionCount;

	/** Key for determining current section being parsed */
	private String currentSection;

	/** Redemption info currently being parsed */
	private RedemptionRecord redemptionInfo;

	/**
	 * For processing each element from stream
	 * 
	 * @param uri
	 *            XML uri
	 * @param localName
	 *            XML element Name
	 * @param qName
	 *            Qualified name
	 * @param attrs
	 *            attributes associated with elements
	 */
	@Override
	public void onStartElement(String uri, String localName, String qName,
			Attributes attrs) {
		{
			if (localName.equalsIgnoreCase("UserOffers")) {
				// UserOffers also counts as a section, so its own id, fiId and hasActivePRAccount
				// children go to the ItemGroup.
				currentSection = localName;
			} else if (localName.equalsIgnoreCase("accountOfferRedemption")) {
				accountOfferRedemption = new VoucherSummary();
				currentSection = localName;
			} else if (localName.equalsIgnoreCase("offerRedemption")) {
				offerRedemption = new Voucher();
				currentSection = localName;
			} else if (localName.equalsIgnoreCase("redemptionInfo")) {
				redemptionInfo = new RedemptionRecord();
				currentSection = localName;
			}

		}
	}

	@Override
	public void onEndElement(String uri, String localName, String qName) {
		// store parsed text
		final String currentElementText = getText();
		// Logs the handler and element name, not the element text.
		AppUtils.logError("UserOffersHandler", localName);
		// Section end tags are tested before the currentSection routing, so a closing container is
		// never mistaken for a leaf field.
		if (localName.equalsIgnoreCase("accountOfferRedemption")) {
			// redeemable offers may be null
			if (accountOfferRedemption.getRedeemableOffers() != null) {
				// Adds the size of the account's redeemable offers list and skips a null list; two
				// accounts with 3 and 2 give a count of 5 at the UserOffers end.
				redemptionCount += accountOfferRedemption.getRedeemableOffers()
						.size();
			}
			userOffers.addChild(accountOfferRedemption);
		} else if (localName.equalsIgnoreCase("offerRedemption")) {
			// Children are attached at their own end tag to whichever parent object was created
			// most recently, since each new start tag replaces the reference.
			accountOfferRedemption.addOffer(offerRedemption);
		} else if (localName.equalsIgnoreCase("redemptionInfo")) {
			offerRedemption.addRedemption(redemptionInfo);
		} else if (localName.equalsIgnoreCase("UserOffers")) {
			userOffers.setCount(redemptionCount);
		} else if (currentSection.equalsIgnoreCase("UserOffers")) {
			if (localName.equalsIgnoreCase("id")) {
				userOffers.setTitle(currentElementText);
			} else if (localName.equalsIgnoreCase("fiId")) {
				userOffers.setSubtitle(currentElementText);
			} else if (localName.equalsIgnoreCase("hasActivePRAccount")) {
				// Only the exact lowercase text true sets selected; TRUE or a value padded with
				// whitespace gives false.
				if (currentElementText.equals("true")) {
					userOffers.setSelected(true);
				} else {
					userOffers.setSelected(false);
				}
			}
		} else if (currentSection.equalsIgnoreCase("accountOfferRedemption")) {
			if (localName.equalsIgnoreCase("id")) {
				accountOfferRedemption.setCode(currentElementText);
			} else if (localName.equalsIgnoreCase("prAccountId")) {
				accountOfferRedemption.setTitle(currentElementText);
			} else if (localName.equalsIgnoreCase("accountStatus")) {
				accountOfferRedemption.setNote(currentElementText);
			}
		} else if (currentSection.equalsIgnoreCase("offerRedemption")) {
			if (localName.equalsIgnoreCase("id")) {
				offerRedemption.setVoucherCode(currentElementText);
			} else if (localName.equalsIgnoreCase("transactionId")) {
				offerRedemption.setIssuer(currentElementText);
			} else if (localName
					.equalsIgnoreCase("sourceTransactionId")) {
				offerRedemption.setMerchant(currentElementText);
			} else if (localName.equalsIgnoreCase("offerDetailId")) {
				offerRedemption.setTerms(currentElementText);
			} else if (localName.equalsIgnoreCase("imageId")) {
				offerRedemption.setBrand(currentElementText);
			} else if (localName.equalsIgnoreCase("receivedDate")) {
				offerRedemption.setChannel(currentElementText);
			} else if (localName.equalsIgnoreCase("expiryDate")) {
				offerRedemption.setDescription(currentElementText);
			}
			else if (localName.equalsIgnoreCase("preMessage")) {
				offerRedemption.setExpiryText(currentElementText);
			} else if (localName.equalsIgnoreCase("postMessage")) {
				offerRedemption.setContactEmail(currentElementText);
			}
			else if (localName.equalsIgnoreCase("imageText")) {
				offerRedemption.setHelpUrl(currentElementText);
			} else if (localName.equalsIgnoreCase("merchantName")) {
				offerRedemption.setWebsite(currentElementText);
			} else if (localName.equalsIgnoreCase("activatedDate")) {
				offerRedemption.setSupportPhone(currentElementText);
			}
			else if (localName.equalsIgnoreCase("preMessageImpression")) {
				offerRedemption.setLegalText(currentElementText);
			} else if (localName.equalsIgnoreCase("postMessageImpression")) {
				offerRedemption.setLegalNote(currentElementText);
			} else if (localName.equalsIgnoreCase("offerStatus")) {
				// Stores the String hashCode of the status text, not a parsed number; equal texts
				// give equal ints.
				offerRedemption.setMaxRedemptions(currentElementText.hashCode());
			} else if (localName.equalsIgnoreCase("offerType")) {
				offerRedemption.setChannelType(currentElementText);
			} else if (localName.equalsIgnoreCase("shortPreMessage")) {
				offerRedemption.setRedemptionRule(currentElementText);
			}
			else if (localName.equalsIgnoreCase("shortPostMessage")) {
				offerRedemption.setExclusions(currentElementText);
			} else if (localName.equalsIgnoreCase("isRealTime")) {
				// Same case-sensitive true check as hasActivePRAccount.
				if (currentElementText.equals("true")) {
					offerRedemption.setRedeemable(true);
				} else {
					offerRedemption.setRedeemable(false);
				}
			} else if (localName.equalsIgnoreCase("categoryId")) {
				offerRedemption.setRestrictions(currentElementText);
			} else if (localName.equalsIgnoreCase("amount")) {
				// Inside an offerRedemption, amount sets the Voucher warning, while inside a
				// redemptionInfo the same name sets the location; currentSection decides which.
				offerRedemption.setWarning(currentElementText);
			} else if (localName.equalsIgnoreCase("daysLeft")) {
				// parseInt does not trim, so 12 gives 12, while an empty text, a padded one such
				// as " 12" or a word falls back to 0.
				try {
					offerRedemption.setFaceValue(Integer
							.parseInt(currentElementText));
				} catch (NumberFormatException e) {
					// set to default zero
					offerRedemption.setFaceValue(0);
				}
			} else if (localName.equalsIgnoreCase("isPercentageOffer")) {
				if (currentElementText.equals("true")) {
					offerRedemption.setTransferable(true);
				} else {
					offerRedemption.setTransferable(false);
				}
			}
		} else if (currentSection.equalsIgnoreCase("redemptionInfo")) {
			if (localName.equalsIgnoreCase("thankYouMessage")) {
				redemptionInfo.setRedeemedBy(currentElementText);
			} else if (localName.equalsIgnoreCase("redeemedDate")) {
				redemptionInfo.setRedeemedAt(currentElementText);
			} else if (localName.equalsIgnoreCase("amount")) {
				redemptionInfo.setLocation(currentElementText);
			} else if (localName.equalsIgnoreCase("paidDate")) {
				redemptionInfo.setReceipt(currentElementText);
			}

		}
	}

	/**
	 * Initialize after start of document
	 */
	@Override
	public void onStartDocument() {
		// A fresh ItemGroup per document, which every accountOfferRedemption end tag attaches to.
		userOffers = new ItemGroup();
	}

	/**
	 * post end of document
	 */
	@Override
	public void onEndDocument() {
		// Caches the ItemGroup with its count already set by the UserOffers end tag.
		SessionState.getInstance().putObject(userOffers);
	}

}
