package com.banking.model.request;

import android.text.TextUtils;
import android.util.Xml;

import com.banking.model.parser.P2PPaymentParser;
import com.banking.model.parser.ResponseHandler;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * Encapsulates initiating a P2P funds transfer
 */
public class P2PPaymentRequest extends P2PBaseRequest
{

    /* Constructor */
    public P2PPaymentRequest()
    {
        setMethod(1);
    }

    /**
     * Get the POST xml body
     *
     * @return the xml output string, or null when there is an error writing the xml
     */
    @Override
    public String getBody()
    {
        // The payload must be a Payment; other types throw ClassCastException before any XML is
        // written.
        com.banking.model.request2.P2PPaymentRequest request = (com.banking.model.request2.P2PPaymentRequest)payload;

        /* New xml serializer */
        XmlSerializer serializer = Xml.newSerializer();

        /* Output the data to this Stream Writer */
        StringWriter writer = new StringWriter();

        String ns = AppUtils.getStringForId(R.string.fiid);
        String url = AppUtils.getStringForId(R.string.p2p_payment_auth_url);
        // Overwrites the payload's account number with the fiid. getUrl reads that field, so after
        // this call the URL is built with the fiid.
        request.setAccountNumber(ns);
        try
        {
            /* Set the output for the serializer */
            serializer.setOutput(writer);

            /* Start up the document */
            serializer.startDocument("UTF-8", true);

            /* Start the root tag */
            serializer.startTag(null, "P2PPayment");

            /* Add the attribute for the root tag, this will end up looking like:
                    *   <P2PPayment xmlns="url"> */
            serializer.attribute(null, "xmlns", url);

            /* <id>contactId</id> */
            serializer.startTag(null, "id");
            // The id element carries getAmountText(); null or empty text yields an empty id
            // element rather than an exception.
            serializer.text(nullToEmpty(request.getAmountText()));
            serializer.endTag(null, "id");

            /* If there is a payment id selected, fill it in */
            if(null != request.getFromAccountId())
            {
                /* <fromAccount> */
                serializer.startTag(null, "fromAccount");

                /* <id>id</id> */
                serializer.startTag(null, "id");
                serializer.text(nullToEmpty(request.getFromAccountId()));
                serializer.endTag(null, "id");

                /* </fromAccount> */
                serializer.endTag(null, "fromAccount");
            }

            /* If the request has a phone or email token, include it */
            if(null != request.getTokenType())
            {
                // The null check above is required because a switch on a null enum throws
                // NullPointerException.
                switch(request.getTokenType())
                {
                    case EMAIL_TOKEN:
                        /* If we have an email token to set, set it */
                        if(null != request.getTokenId())
                        {
                            try
                            {
                                /* <emailToken> */
                                serializer.startTag(null, "emailToken");
                                /* <id> */
                                serializer.startTag(null, "id");
                                serializer.text(nullToEmpty(request.getTokenId()));
                                /* </id> */
                                serializer.endTag(null, "id");
                                serializer.endTag(null, "emailToken");
                            }
                            catch(IOException ioex)
                            {
                                // Rethrown unchanged, so it reaches the outer catch and getBody
                                // returns null.
                                throw ioex;
                            }
                        }
                        break;
                    case PHONE_TOKEN:
                        //If we have a phone token to set, set it
                        if(null != request.getTokenId())
                        {
                            try
                            {
                                /* <phoneToken> */
                                serializer.startTag(null, "phoneToken");
                                /* <id> */
                                serializer.startTag(null, "id");
                                serializer.text(nullToEmpty(request.getTokenId()));
                                /* </id> */
                                serializer.endTag(null, "id");
                                serializer.endTag(null, "phoneToken");
                            }
                            catch(IOException ioex)
                            {
                                throw ioex;
                            }
                        }
                        break;
                    // Other token types, and a null token id, add no token element.
                    default:
                        break;
                }
            }


            /* If an amount was passed in, set it */
            if(request.getPaymentAmount() != null)
            {
                /* <amount> */
                serializer.startTag(null, "amount");

                /* <currencyCode>code</currencyCode> */
                serializer.startTag(null, "currencyCode");
                // When an amount is present, getCurrency() must be non-null; a
                // NullPointerException here is not caught by the IOException handler.
                serializer.text(request.getCurrency().getCode());
                serializer.endTag(null, "currencyCode");

                /* <amount>amount</amount> */
                serializer.startTag(null, "amount");
                // The inner element shares the name "amount" with its enclosing element.
                serializer.text(request.getPaymentAmount());
                serializer.endTag(null, "amount");

                /* </amount> */
                serializer.endTag(null, "amount");
            }

            /* <messageText >message</messageText> */
            serializer.startTag(null, "messageText");

            /* Set the text if the message was not null, otherwise execute with nothing */
            if(request.getMessage() != null)
            {
                // messageText, transferSpeed and secondFactorToken are always written, left empty
                // when their value is null.
                serializer.text(request.getMessage());
            }
            serializer.endTag(null, "messageText");

            /* <transferSpeed >PAYMENT_SPEED</transferSpeed> */
            serializer.startTag(null, "transferSpeed");

            /* Set the text if the PaymentSpeed was not null, otherwise execute with nothing */
            if(request.getTransferSpeed() != null)
            {
                serializer.text(request.getTransferSpeed().toString());
            }
            serializer.endTag(null, "transferSpeed");

            /* <secondFactorToken >secondFactorToken</secondFactorToken> */
            serializer.startTag(null, "secondFactorToken");

            /* Set the text if the second factor token was not null, otherwise execute with nothing */
            if(request.getSecondFactorToken() != null)
            {
                serializer.text(request.getSecondFactorToken());
            }
            serializer.endTag(null, "secondFactorToken");

            // End the last tag
            serializer.endTag(null, "P2PPayment");

            /* End the document */
            serializer.endDocument();
        }
        catch(IOException e)
        {
            AppUtils.logError("debug", "CS DEBUG :"+e.getMessage());
            // Any write failure yields null instead of partial XML, so callers must handle a null
            // body.
            return null;
        }

        /* Return the String Writer string */
        return writer.toString();
    }

    /**
     * Get the constructed url
     *
     * @return the url
     */
    @Override
    public String getUrl()
    {
        // The account number in this path is the fiid once getBody has run.
        com.banking.model.request2.P2PPaymentRequest request = (com.banking.model.request2.P2PPaymentRequest)payload;
        String path = AppUtils.getFormattedString(R.string.p2p_add_payment_url,
            request.getAccountNumber(), request.getMemo());

        return baseUrl + path;
    }

    /**
     * Create the response parser
     *
     * @param contentType the type of data returned
     * @return
     */
    @Override
    public ResponseHandler createResponse(String contentType)
    {
        return new P2PPaymentParser();
    }

    /**
     * Return an non null String.
     *
     * @param value
     * @return "" if value is empty, value otherwise.
     */
    private static String nullToEmpty(String value)
    {
        // TextUtils.isEmpty treats null and "" alike, so both come back as "".
        return TextUtils.isEmpty(value) ? "" : value;
    }

}
