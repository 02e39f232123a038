/*
 * Keeps up to five recent P2P contacts in SecureVault, each slot a
 * "contactId,tokenId,typeKey,lookup" string. storeRecentEntry serialises an entry and storeInSlot
 * picks the slot, reusing the contact's own slot first. loadRecentContacts reads the slots in
 * order, rebuilds entries from the session ContactsDataContainer, removes slots whose contact is
 * gone, fills the lookup key and image URI from the loader or the contacts provider, and stores an
 * entry again when a lookup was newly found.
 */
package com.banking.p2p;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.banking.model.datacontainer.p2p.ContactDataContainer;
import com.banking.model.datacontainer.p2p.ContactSource;
import com.banking.model.datacontainer.p2p.ContactsDataContainer;
import com.banking.model.datacontainer.p2p.P2PContactEntry;
import com.banking.model.datacontainer.p2p.P2PToken;
import com.banking.utils.AppUtils;
import com.banking.utils.PlatformUtils;
import com.banking.utils.SecureVault;

import java.util.ArrayList;
import java.util.List;

public final class RecentContactManager
{
    // Vault keys of the recent contact slots:
    private final static String[] recentKeys = {"p2precent0","p2precent1","p2precent2","p2precent3","p2precent4"};

    /**
     * 
     *  Stores a contact, formatted as a comma delimited string, in the SecureVault 
     *  data store. A contact already held in a slot keeps that slot; otherwise the
     *  first free slot is used, and when all are taken the first entry is dropped.
     *  
     * @return index of the slot used
     */
    public static int storeRecentEntry(P2PContactEntry recentContact)
    {
        StringBuilder sb = new StringBuilder();
        // Fields are comma-joined, so none may contain a comma: on load a slot that does not split
        // into exactly four parts is skipped.
        sb.append(recentContact.getContactId()).append(',');
        sb.append(recentContact.getTokenContactId()).append(',');
        sb.append(recentContact.getType().getKey()).append(',');
        String lookup = recentContact.getLocalLookup();
        // A missing lookup is written as "0", which loading turns back into null.
        sb.append(lookup != null ? lookup : "0");
        return storeInSlot(recentContact.getContactId(),sb.toString());
    }

    // Loads any recent contacts from the secure data store and returns a 'hydrated'
    // P2PContactEntry collection of these objects.
    public static List loadRecentContacts(Context ctx, ContactsDataContainer contacts, P2PContactLoader links)
    {
        List results = new ArrayList(recentKeys.length);
        for( String key : recentKeys )
        {
            String rawEntry = SecureVault.getInstance().getValue(key);
            P2PContactEntry entry = null;
            if( rawEntry != null )
            {
                String[] parts = rawEntry.split(",");
                // Malformed slots are neither loaded nor removed.
                if(parts.length == 4)
                {
                    // Sanity check against contact DC:
                    ContactDataContainer existing = contacts.getContact(parts[0]);
                    if( existing != null)
                    {
                        // The entry is rebuilt from the contact's current preferred token; the
                        // stored token id and type key are not read, and a contact with no
                        // preferred token is left out but kept in the vault.
                        P2PToken token = existing.getPreferredToken();
                        if( token != null )
                        {
                            entry = ContactUtils.toContactEntry(existing,token);
                            entry.setLocalLookup("0".equals(parts[3]) ? null : parts[3]);
                            entry.setCategory(ContactSource.RECENT_CONTACT);
                        }
                    }
                    else
                    {
                        // It is no longer in the contact list, remove from vault:
                        SecureVault vault = SecureVault.getInstance();
                        // If the vault is closed the stale slot stays and is checked again on the
                        // next load.
                        if( vault.isVaultOpen() )
                        {
                            vault.removeValue(key);
                        }
                    }
                }
            }

            if( entry != null )
            {
                boolean applied = false;
                boolean hasLookup = !TextUtils.isEmpty(entry.getLocalLookup());
                boolean hasThumb = !TextUtils.isEmpty(entry.getImageUri());

                // The loader is asked for a lookup first, and applied becomes true only when it
                // supplies one that was missing; an entry that already had a lookup only asks the
                // loader for a missing thumbnail.
                if(links != null)
                {
                    if( !hasLookup )
                    {
                        links.applyLinks(entry);
                        hasLookup = !TextUtils.isEmpty(entry.getLocalLookup());
                        hasThumb = !TextUtils.isEmpty(entry.getImageUri());
                        applied = hasLookup;
                    }
                    else
                    if( !hasThumb )
                    {
                        links.applyLinks(entry);
                        hasThumb = !TextUtils.isEmpty(entry.getImageUri());
                    }
                }
                // Without a thumbnail the lookup key is resolved through the contacts provider: on
                // Honeycomb and later to the photo thumbnail URI, on older platforms to the
                // contact's content URI, the kind openContactPhotoInputStream takes in
                // loadContactPhoto's older branch.
                if( hasLookup && !hasThumb )
                {
                    if( PlatformUtils.isHoneycombOrLater() )
                        entry.setImageUri(lookupPhotoThumb(ctx,entry.getLocalLookup()));
                    else
                        entry.setImageUri(lookupContactId(ctx,entry.getLocalLookup()));
                }
                // Re-storing persists the newly found lookup; the contact's own slot is found by
                // its id prefix and overwritten, so the order of the slots is kept.
                if( applied )
                {
                    // Store again once matched locally:
                    storeRecentEntry(entry);
                }
                results.add(entry);
            }
        }
        return results;
    }

    // Stores the value in the contact's existing slot, else in the first free slot,
    // else drops the first entry and uses the last slot.
    private static int storeInSlot(String contactId, String value)
    {
        // The trailing comma keeps id "12" from matching a slot stored for "123".
        String prefix = contactId.concat(",");
        int existing = -1;
        int next = -1;
        String current[] = new String[recentKeys.length];
        final SecureVault vault = SecureVault.getInstance();
        // The scan stops once the contact's slot is found, so current is only complete when no
        // slot matched, the only case in which it is read.
        for( int i = 0; i < recentKeys.length && -1 == existing; ++i )
        {
            current[i] = vault.getValue(recentKeys[i]);
            if( current[i] == null )
            {
                if( -1 == next ) 
                    next = i;
            }
            else
            if( current[i].startsWith(prefix) )
                existing = i;
        }
        
        // used defaults to the last slot, the one the full-slots branch writes: with A to E stored
        // and a new contact F, the slots become B, C, D, E, F and 4 is returned.
        int used = recentKeys.length - 1;
        if( -1 != existing )
        {
            used = existing;
            vault.putValue(recentKeys[existing],value.toString());
        }
        else
        if( -1 != next )
        {
            used = next;
            vault.putValue(recentKeys[next],value.toString());
        }
        else
        {
            // all slots taken: drop first entry and shift the rest down
            for( int i = 1; i < recentKeys.length; ++i )
                vault.putValue(recentKeys[i-1],current[i]);
            vault.putValue(recentKeys[recentKeys.length-1],value);
            used = recentKeys.length-1;
        }
        return used;
    }

    // Resolves a contact lookup key to the contact's content URI:
    private static String lookupContactId(Context ctx, String raw)
    {
        String id = null;
        try
        {
            // Any exception is logged by its message and yields null; otherwise the first row's
            // _ID becomes a Contacts content URI string.
            Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI,raw );
            Cursor cur = ctx.getContentResolver().query(uri,
                            new String[] {ContactsContract.Contacts._ID},
                            null,
                            null,
                            null);
            try
            {
                if( cur != null && cur.moveToFirst() )
                    id = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, cur.getLong(0)).toString();
            }
            finally
            {
                if( cur != null ) cur.close();
            }
        }
        catch(Exception ex)
        {
            AppUtils.logError("P2PRecentContactManager",ex.getMessage());
        }
        return id;
    }
    @SuppressLint("InlinedApi")
    private static String lookupPhotoThumb(Context ctx, String raw)
    {
        // Unlike lookupContactId, nothing is caught here, so provider exceptions reach
        // loadRecentContacts; no row, or a contact without a thumbnail, gives null.
        Cursor cur = ctx.getContentResolver().query(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI,raw),
               new String[] {ContactsContract.Contacts.PHOTO_THUMBNAIL_URI},
               null,
               null,
               null);
        try
        {
            return cur != null && cur.moveToFirst() ? cur.getString(0) : null;
        }
        finally
        {
            if( cur != null ) cur.close();
        }
    }
}
