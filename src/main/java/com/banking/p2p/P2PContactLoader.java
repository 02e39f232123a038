/*
 * Builds in-memory indexes of the device's contacts so P2P entries can be linked to a local
 * contact's lookup key and photo. restoreLinks either rebuilds the indexes from entries that
 * saveLinks put in a Bundle or, when none were saved, starts loader 0. That loader's cursor over
 * visible, named device contacts is turned into entries by readContacts and indexed in
 * onLoadFinished. applyLinks then fills an entry's lookup key and image, first by lookup key and
 * then by lowercased display name, and changes nothing while the indexes are still null.
 */
package com.banking.p2p;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.ContactsContract.Contacts;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.banking.model.datacontainer.p2p.ContactSource;
import com.banking.model.datacontainer.p2p.P2PContactEntry;
import com.banking.utils.AppUtils;
import com.banking.utils.PlatformUtils;

import java.util.HashMap;
import java.util.Map;

public final class P2PContactLoader implements LoaderManager.LoaderCallbacks {
  private static String CONTACT_LINKS_KEY = "p2p_key_contact_links";

  /**
   * Newer platforms sort by the primary sort key and older ones by display name; the same version
   * check picks the columns in the projection, the selection and readContacts.
   */
  @SuppressLint("InlinedApi") private static final String SORT_KEY_COLUMN = PlatformUtils.isHoneycombOrLater() ? Contacts.SORT_KEY_PRIMARY : Contacts.DISPLAY_NAME;
  @SuppressLint("InlinedApi") private static final String[] PROJECTION = new String[] {
      Contacts._ID,
      PlatformUtils.isHoneycombOrLater() ? Contacts.DISPLAY_NAME_PRIMARY : Contacts.DISPLAY_NAME,
      Contacts.LOOKUP_KEY,
      PlatformUtils.isHoneycombOrLater() ? Contacts.PHOTO_THUMBNAIL_URI : Contacts.PHOTO_ID,
      SORT_KEY_COLUMN
  };
  /**
   * Keeps only rows whose display name is not empty and that belong to a visible group.
   */
  @SuppressLint("InlinedApi") static final String SELECTION = new StringBuilder().append(PlatformUtils.isHoneycombOrLater() ? Contacts.DISPLAY_NAME_PRIMARY : Contacts.DISPLAY_NAME).append("<>''")
      .append(" AND ").append(Contacts.IN_VISIBLE_GROUP).append('=').append('1')
      .toString();

  /**
   * Lowercased display name to entry; a later entry with the same lowercased name replaces an
   * earlier one.
   */
  private Map entriesByLabel = null;
  /**
   * Lookup key to entry; indexEntries replaces both maps together.
   */
  private Map entriesByKey = null;
  private LoaderManager loaderManager;
  private Context context;
  private Boolean detached;


  public P2PContactLoader(Context context, LoaderManager loaderManager) {
    this.loaderManager = loaderManager;
    this.context = context;
    detached = false;
  }

  public final void saveLinks(Bundle bundle) {
    if(entriesByKey != null && bundle != null) {
      // Only entries with a lookup key are in this map, so after a restore the name index holds
      // just those entries.
      Parcelable[] parcels = new Parcelable[entriesByKey.size()];
      entriesByKey.values().toArray(parcels);
      bundle.putParcelableArray(CONTACT_LINKS_KEY, parcels);
    }
  }

  public final void restoreLinks(Bundle bundle) {
    P2PContactEntry[] entries = null;
    if(bundle != null) {
      Parcelable[] parcels = bundle.getParcelableArray(CONTACT_LINKS_KEY);
      if(parcels != null) {
        entries = new P2PContactEntry[parcels.length];
          for(int i = 0; i < parcels.length; i++) {
              entries[i] = (P2PContactEntry)parcels[i];
          }
        // Saved entries are indexed directly and the contacts query is not run again.
        indexEntries(entries);
      }
    }
    if(entries == null && loaderManager != null && !detached) {
      Bundle loaderArgs = new Bundle();
      loaderManager.initLoader(0, loaderArgs, this);
    }
  }

  public final P2PContactEntry applyLinks( P2PContactEntry entry ) {
    if(entry != null) {
      if(!detached) {
        synchronized( detached ) {
          // A lookup key missing from the index is cleared, which lets the name lookup below try
          // to relink the entry.
          if(hasText(entry.getLocalLookup()) && entry != null && entriesByKey != null) {
            String key = entry.getLocalLookup();
            P2PContactEntry link = (P2PContactEntry)entriesByKey.get(key);
            if(link != null) {
              entry.setLocalLookup(link.getLocalLookup());
              entry.setImageUri(link.getImageUri());
            } else {
              entry.setLocalLookup(null);
            }
          }
          if(!hasText(entry.getLocalLookup()) && entry != null && entriesByLabel != null) {
            // Matching ignores case because indexEntries stores names lowercased, e.g. Ann Lee
            // finds the entry indexed under ann lee.
            String key = entry.getDisplayName();
            if(!TextUtils.isEmpty(key)) {
              P2PContactEntry link = (P2PContactEntry)entriesByLabel.get(key.toLowerCase());
              if(link != null) {
                entry.setLocalLookup(link.getLocalLookup());
                entry.setImageUri(link.getImageUri());
              }
            }
          }
        }
      }
    }
    return entry;
  }

  @Override
  public final Loader onCreateLoader(int id, Bundle args) {
    Loader loader = null;
    // Any other id yields a null loader.
    if(id == 0) {
      loader = new CursorLoader(context, Contacts.CONTENT_URI, PROJECTION, SELECTION, null, SORT_KEY_COLUMN);
    }
    return loader;
  }

  @Override
  public final void onLoadFinished(Loader loader, Object data) {
    Cursor cursor = (Cursor)data;
    if(loader.getId() == 0) {
      P2PContactEntry[] contacts = readContacts(cursor);
      // The cursor is read into entries before the loader is destroyed, because destroying a
      // CursorLoader releases its cursor.
      loaderManager.destroyLoader(0);
      indexEntries(contacts);
    }
  }

  @Override
  public final void onLoaderReset(Loader loader) {}

  private void indexEntries(P2PContactEntry[] entries) {
    // New maps are filled first and then swapped in together, so the old indexes stay in use until
    // the new ones are complete.
    Map labelIndex = new HashMap();
    Map keyIndex = new HashMap();
    if(entries != null && !detached) {
      for(P2PContactEntry entry : entries) {
        // readContacts leaves null slots for rows it skips, so nulls are passed over here.
        if(entry == null) {
          continue;
        }
        String label = entry.getDisplayName();
        String key = entry.getLocalLookup();
        if(!TextUtils.isEmpty(label)) {
          labelIndex.put(label.toLowerCase(), entry);
        }
        if(hasText(key)) {
          keyIndex.put(key, entry);
        }
      }
    }
    if(!detached) {
      synchronized( detached ) {
        entriesByLabel = labelIndex;
        entriesByKey = keyIndex;
      }
    }
  }

  private static boolean hasText(String input) {
    return !TextUtils.isEmpty(input);
  }

  @SuppressLint("InlinedApi")
  private static P2PContactEntry[] readContacts(Cursor cursor) {
    // Sized to the row count; rows with no first name are not stored, which leaves null slots at
    // the end.
    P2PContactEntry[] contacts = new P2PContactEntry[cursor.getCount()];
    int count = 0;
    if(cursor.moveToFirst()) {
      do {
        String fullName = cursor.getString(cursor.getColumnIndex(PlatformUtils.isHoneycombOrLater() ? Contacts.DISPLAY_NAME_PRIMARY : Contacts.DISPLAY_NAME));
        String firstName = ContactUtils.getFirstName(fullName);
        String lastName = ContactUtils.getLastName(fullName);
        if(firstName != null) {
          P2PContactEntry contact = new P2PContactEntry();
          contact.setContactId("-1");
          contact.setFirstName(firstName);
          contact.setLastName(lastName);
          String localLookup = cursor.getString(cursor.getColumnIndex(Contacts.LOOKUP_KEY));
          contact.setLocalLookup(localLookup);
          contact.setCategory(ContactSource.LOCAL_CONTACT);
          if(PlatformUtils.isHoneycombOrLater()) {
            String thumbnailUri = cursor.getString(cursor.getColumnIndex(Contacts.PHOTO_THUMBNAIL_URI));
            contact.setImageUri(thumbnailUri);
          } else {
            try {
              // getColumnIndexOrThrow raises IllegalArgumentException when the column is absent;
              // the error is logged and the entry keeps no image.
              String thumbnailId = cursor.getString(cursor.getColumnIndexOrThrow(Contacts.PHOTO_ID));
              if(thumbnailId != null) {
                // The photo URI is the contacts content URI with the photo id appended as a path
                // segment.
                String photoUri = Uri.withAppendedPath(Contacts.CONTENT_URI, thumbnailId).toString();
                contact.setImageUri(photoUri);
              }
            } catch(IllegalArgumentException e) {
              AppUtils.logError("Exception error", e.getMessage());
            }
          }
          contacts[count] = contact;
          count++;
        }
      } while(cursor.moveToNext());
    }
    return contacts;
  }
}
