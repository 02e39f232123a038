/*
 * Fills a P2PFIDataContainer for one financial institution from SAX events. Start tags named
 * address, sharedSecretThresholdAmount and minTransferAmount open a nested Address or P2PMoney.
 * While one of these is open, every end tag goes to parseAddress or parseMoney until the block's
 * own end tag attaches it to fi and clears the field. Other end tags go first to parseEntityBase
 * and then to the name checks below. onStartDocument must create fi before any element arrives,
 * and onEndDocument puts fi into SessionState.
 */
package com.banking.model.parser;

import com.banking.model.datacontainer.BaseContainer;
import com.banking.model.datacontainer.p2p.Address;
import com.banking.model.datacontainer.p2p.P2PFIDataContainer;
import com.banking.model.datacontainer.p2p.P2PMoney;
import com.banking.cache.SessionState;
import com.banking.utils.AppUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.xml.sax.Attributes;

/**
 * SAX Parser for an P2P financial institution storage container.
 */
public final class P2PFIParser extends P2PBaseParser {
    protected P2PFIDataContainer fi;
    /**
     * Each of these three fields is non-null only between its block's start and end tags.
     */
    protected Address address;
    protected P2PMoney ssta;
    protected P2PMoney xfr;

    @Override
    public void onStartElement(String namespaceURI, String lname, String qname, Attributes attrs) {
        // A block's start tag replaces any object of the same kind that is still open, so values
        // parsed into it but not yet attached are discarded.
        if (lname.equalsIgnoreCase("address")) {
            address = new Address();
        } else if (lname.equalsIgnoreCase("sharedSecretThresholdAmount")) {
            ssta = new P2PMoney();
        } else if (lname.equalsIgnoreCase("minTransferAmount")) {
            xfr = new P2PMoney();
        }
    }

    @Override
    public void onEndElement(String namespaceURI, String lname, String qname) {
        String text = getText();

        AppUtils.logError("P2P DEBUG FI", lname + ":" + text);

        try {
            // The open blocks are tested in a fixed order. While address is open, a tag such as
            // name or phoneNumber goes to parseAddress and not to the FI setters, so the address's
            // own fields are not taken as top-level ones.
            if (address != null) {
                if (lname.equalsIgnoreCase("address")) {
                    fi.setAddress(address);
                    address = null;
                } else {
                    this.parseAddress(lname, text, address);
                }
            } else if (ssta != null) {
                if (lname.equalsIgnoreCase("sharedSecretThresholdAmount")) {
                    fi.setSharedSecretThresholdAmount(ssta);
                    ssta = null;
                } else {
                    this.parseMoney(lname, text, ssta);
                }
            } else if (xfr != null) {
                if (lname.equalsIgnoreCase("minTransferAmount")) {
                    fi.setMinTransferAmount(xfr);
                    xfr = null;
                } else {
                    this.parseMoney(lname, text, xfr);
                }
            } else {
                // The FI-specific names below are tried only when parseEntityBase returns false,
                // meaning it did not handle the tag.
                if (!parseEntityBase(lname, text, fi)) {
                    // Name + Value
                    if (lname.equalsIgnoreCase("name")) {
                        fi.setName(text);
                    } else if (lname.equalsIgnoreCase("ifsFiId")) {
                        fi.setIfsFiId(text);
                    } else if (lname.equalsIgnoreCase("url")) {
                        fi.setUrl(text);
                    } else if (lname.equalsIgnoreCase("phoneNumber")) {
                        fi.setPhoneNumber(text);
                    } else if (lname.equalsIgnoreCase("transactionMitigationPeriod")) {
                        // Integer.parseInt throws NumberFormatException on an empty or non-numeric
                        // value such as "10.5". The catch below logs it and leaves the limit
                        // unset.
                        fi.setTransactionMitigationPeriod(Integer.parseInt(text));
                    } else if (lname.equalsIgnoreCase("maxNoOfContacts")) {
                        fi.setMaxNoOfContacts(Integer.parseInt(text));
                    } else if (lname.equalsIgnoreCase("maxNoOfActiveContacts")) {
                        fi.setMaxNoOfActiveContacts(Integer.parseInt(text));
                    } else if (lname.equalsIgnoreCase("phoneContactLimit")) {
                        fi.setPhoneContactLimit(Integer.parseInt(text));
                    } else if (lname.equalsIgnoreCase("activePhoneContactLimit")) {
                        fi.setActivePhoneContactLimit(Integer.parseInt(text));
                    } else if (lname.equalsIgnoreCase("emailLimit")) {
                        fi.setEmailLimit(Integer.parseInt(text));
                    } else if (lname.equalsIgnoreCase("activeEmailLimit")) {
                        fi.setActiveEmailLimit(Integer.parseInt(text));
                    } else if (lname.equalsIgnoreCase("senderEmailLimit")) {
                        fi.setSenderEmailLimit(Integer.parseInt(text));
                    } else if (lname.equalsIgnoreCase("senderPhoneLimit")) {
                        fi.setSenderPhoneLimit(Integer.parseInt(text));
                    } else if (lname.equalsIgnoreCase("supportsExpeditedPayment")) {
                        // Any value other than "true", in any case, gives false.
                        fi.setSupportsExpeditedPayment(Boolean.parseBoolean(text));
                    } else if (lname.equalsIgnoreCase("cutOffTime")) {
                        // A new formatter for each value keeps SimpleDateFormat, which is not
                        // thread-safe, unshared. The date part is 1 January 1970 in the default
                        // time zone. With "HH" the hour is read on the 24-hour clock, so
                        // "12:15:00.000" stays 12:15.
                        DateFormat df = new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault());
                        fi.setCutOffTime(df.parse(text));
                    } else {
                        logUnknownField("P2PFIParser.endElement", lname, text);
                    }
                }
            }
        } catch (Exception e) {
            // If onStartDocument was not called, fi is null and the resulting NullPointerException
            // is also caught here. Because each end element is caught on its own, later elements
            // are still processed.
            AppUtils.logError(getClass().getName(), e.getMessage());
        }
    }

    @Override
    public void onStartDocument() {
        // Each document starts a new container, so nothing carries over from an earlier parse.
        fi = new P2PFIDataContainer();
    }

    @Override
    public void onEndDocument() {
        SessionState.getInstance().putObject(fi);
    }

    @Override
    public BaseContainer getData() {
        return fi;
    }
}
