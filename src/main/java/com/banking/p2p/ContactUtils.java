/*
 * Static helpers for the P2P contact screens: phone and token normalising, contact photo loading
 * and scaling, lookups in the session's contact and FI containers, building a P2PContactEntry from
 * a ContactDataContainer, and name and text matching. The class holds no state; the session
 * lookups read SessionState under the container's class name and give null or 0 when nothing is
 * stored there. toContactEntry runs token values through normalizeToken, and RecentContactManager
 * builds its entries through toContactEntry.
 */
package com.banking.p2p;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.banking.cache.SessionState;
import com.banking.model.datacontainer.p2p.ContactDataContainer;
import com.banking.model.datacontainer.p2p.ContactSource;
import com.banking.model.datacontainer.p2p.ContactsDataContainer;
import com.banking.model.datacontainer.p2p.P2PContactEntry;
import com.banking.model.datacontainer.p2p.P2PFIDataContainer;
import com.banking.model.datacontainer.p2p.P2PToken;
import com.banking.model.datacontainer.p2p.TokenType;
import com.banking.utils.AppUtils;
import com.banking.utils.PlatformUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public final class ContactUtils
{
    // @returns the token value, for phone tokens stripped of leading non-digits and passed through AppUtils:
    public static String normalizeToken(String raw, TokenType type)
    {
        String normalized = raw;
        // Only phone tokens are changed: leading non-digits are dropped one at a time, so "+1
        // (555)" becomes "1 (555)", and the rest goes to AppUtils.formatPhoneNumber, not this
        // class's method; other types return raw as given.
        if( TokenType.PHONE_TOKEN == type )
        {
            // Remove pre-pended non-digit characters
            while( !TextUtils.isEmpty(normalized) && !Character.isDigit(normalized.charAt(0)) )
                normalized = normalized.substring(1);
            normalized = AppUtils.formatPhoneNumber(normalized);
        }
        return normalized;
    }

    @SuppressLint("InlinedApi")
    public static Bitmap loadContactPhoto(Context ctx, String photoUri)
    {
        // From Honeycomb on, the URI is queried for a Photo.PHOTO blob, so it must name a photo
        // data row; earlier platforms pass it to openContactPhotoInputStream as a contact URI. The
        // result is null when no row, blob or stream is found or the bytes don't decode.
        final Uri uri = Uri.parse(photoUri);
        InputStream input = null;
        Bitmap bitmap = null;
        if( PlatformUtils.isHoneycombOrLater() )
        {
            Cursor cur = ctx.getContentResolver().query(uri,
               new String[] {ContactsContract.CommonDataKinds.Photo.PHOTO},
               null,
               null,
               null);
            try
            {
                if( cur != null && cur.moveToFirst() )
                {
                    byte[] data = cur.getBlob(0);
                    if (data != null)
                        input = new ByteArrayInputStream(data);
                }
            }
            finally
            {
                if( cur != null ) cur.close();
            }
        }
        else
        {
            input = ContactsContract.Contacts.openContactPhotoInputStream(
                    ctx.getContentResolver(),
                    uri);
        }

        if(input != null)
            bitmap = BitmapFactory.decodeStream(input);

        return bitmap;
    }
    public static Bitmap scaleBitmap(Bitmap bitmap, float targetSize)
    {
        if( bitmap != null )
        {
            // The smaller ratio fits the result in a targetSize square with the aspect kept:
            // 200x100 at target 50 gives ratios 0.25 and 0.5, so 0.25 and a 50x25 result; smaller
            // bitmaps are scaled up the same way.
            float widthRatio = targetSize/bitmap.getWidth();
            float heightRatio = targetSize/bitmap.getHeight();
            float ratio = Math.min(widthRatio, heightRatio);
            bitmap = Bitmap.createScaledBitmap(bitmap,
                           Math.round(bitmap.getWidth() * ratio),
                                   Math.round(bitmap.getHeight() * ratio),
                           true);
        }
        return bitmap;
    }
    public static float getDrawableSize(Drawable dr)
    {
        // Drawable reports -1 for a dimension that has no intrinsic size.
        return Math.max(dr.getIntrinsicHeight(), dr.getIntrinsicWidth());
    }

    // Removes separators and drops a leading 1 from numbers longer than ten digits:
    public static String formatPhoneNumber(String unformatted)
    {
        String formatted = "UNKNOWN";
        if( !TextUtils.isEmpty(unformatted) )
        {
            // Example: "1-555-123-4567" strips to "15551234567", eleven characters starting with
            // 1, so "5551234567" is kept; null or empty input gives "UNKNOWN".
            formatted = PhoneNumberUtils.stripSeparators(unformatted);
            // Keep only the last ten digits
            if( formatted.length() > 10 && formatted.startsWith("1") )
                formatted = formatted.substring(formatted.length()-10);
        }
        return formatted;
    }

    public static int getTokenLimit(TokenType type)
    {
        int limit = 0; // don't allow if not found
        // With no container in the session, or for ACCOUNT_TOKEN and any other type, the limit
        // stays 0.
        P2PFIDataContainer data = (P2PFIDataContainer)SessionState.getInstance().getObject(P2PFIDataContainer.class.getName());
        if( data != null )
        {
            switch(type)
            {
                case EMAIL_TOKEN : limit = data.getActiveEmailLimit(); break;
                case PHONE_TOKEN : limit = data.getActivePhoneContactLimit(); break;
                case ACCOUNT_TOKEN :
                default: break;
            }
        }
        return limit;
    }

    public static P2PToken setContactValue(String contactId, String tokenId)
    {
        P2PToken token = null;
        // Only looks the token up: null when the session has no contacts container, the id is
        // unknown, or getTokenById returns null.
        ContactsDataContainer contacts = (ContactsDataContainer)SessionState.getInstance().getObject(ContactsDataContainer.class.getName());
        if( contacts != null )
        {
            ContactDataContainer contact = contacts.getContact(contactId);
            if( contact != null )
                token = contact.getTokenById(tokenId);
        }
        return token;
    }

    public static ContactDataContainer findContact(String contactId)
    {
        ContactDataContainer contact = null;
        ContactsDataContainer contacts = (ContactsDataContainer)SessionState.getInstance().getObject(ContactsDataContainer.class.getName());
        if( contacts != null )
            contact = contacts.getContact(contactId);
        return contact;
    }

    public static P2PContactEntry toContactEntry(ContactDataContainer contact)
    {
        // A null contact throws here; passing the preferred token makes the two-argument fallback
        // just a second getPreferredToken call.
        return toContactEntry(contact,contact.getPreferredToken());
    }
    /**
     * If both the given token and the preferred token are null, this throws. The entry takes the
     * token's type, and callers may replace the category.
     */
    public static P2PContactEntry toContactEntry(ContactDataContainer contact, P2PToken token)
    {
        P2PContactEntry entry = new P2PContactEntry();
        entry.setContactId(contact.getId());
        entry.setFirstName(contact.getFirstName());
        entry.setLastName(contact.getLastName());

        // fall back to the preferred token
        if( token == null )
            token = contact.getPreferredToken();

        entry.setTokenContactId(token.getId());
        // Phone values lose leading non-digits and are formatted; email and account values are
        // kept as given.
        entry.setTokenContactInfo(normalizeToken(token.getTokenValue(),token.getTokenType()));
        entry.setType(token.getTokenType());
        entry.setToken(token);
        // Callers such as loadRecentContacts overwrite this fixed starting category.
        entry.setCategory(ContactSource.POPMONEY_CONTACT);
        return entry;
    }

    // Applies the links to the supplied entry when both are present:
    public static P2PContactEntry applyFilter(P2PContactEntry entry, P2PContactLoader links)
    {
        // Callers must use the returned value, since the result of applyLinks replaces the entry;
        // a null entry or null links return the input unchanged.
        if( links != null && entry != null )
            entry = links.applyLinks(entry);
        return entry;
    }

    @SuppressLint("DefaultLocale")
    public static boolean containsIgnoreCase(String haystack, String needle)
    {
        // Both sides are lowercased in the default locale, so "Smith" contains "MIT"; null or
        // empty on either side gives false.
        return !TextUtils.isEmpty(haystack) && !TextUtils.isEmpty(needle)
               ? haystack.toLowerCase().contains(needle.toLowerCase())
               : false;
    }
    @SuppressLint("DefaultLocale")
    public static boolean equalsIgnoreCaseNullSafe(String one, String two)
    {
        // Two nulls give false, so two missing values never count as equal.
        return one != null && two != null
               ? one.equalsIgnoreCase(two) 
               : false;
    }

    public static String getLastName(String name)
    {
        String last = null;
        if( !TextUtils.isEmpty(name) )
        {
            // Example: "Ann Lee Ray" gives "Lee Ray", " Ann" gives "Ann", a name without a space
            // gives "", and null or empty gives null.
            int first_space = name.indexOf(' ');
            if( first_space >= 0 )
                last = name.substring(first_space+1,name.length());
            else
                last = "";
        }
        return last;
    }
    public static String getFirstName(String name)
    {
        String first = null;
        if( !TextUtils.isEmpty(name) )
        {
            int first_space = name.indexOf(' ');
            // A space at index 0 is ignored, unlike in getLastName, so " Ann" comes back whole
            // while "Ann Lee" gives "Ann"; null or empty gives null.
            if( first_space > 0 )
                name = name.substring(0, first_space);
            first = name;
        }
        return first;
    }
}
