/*
 * Searches the device contacts for a typed query and turns matching rows into P2PContactEntry
 * objects. After setLoaderManager, setContext and setListener, startSearch starts two cursor
 * loaders on the shared LoaderManager: id 1 over phone data rows and id 2 over email data rows,
 * both filtered by the same wildcard arguments. onCreateLoader builds each query from the static
 * projection and selection strings. onLoadFinished converts the cursor, destroys that loader and
 * hands the list to the listener with the matching SearchScope, so the phone and email results
 * arrive as two separate callbacks.
 */
package com.banking.p2p;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Contacts;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.banking.listener.ListLoadCallback;
import com.banking.model.datacontainer.p2p.ContactSource;
import com.banking.model.datacontainer.p2p.P2PContactEntry;
import com.banking.model.datacontainer.p2p.TokenType;
import com.banking.utils.AppUtils;
import com.banking.utils.PlatformUtils;

import java.util.ArrayList;
import java.util.List;

public final class P2PContactsLoader implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Chosen once at class load by platform level and added as the last column of both
     * projections; the query's sort order is passed as null in onCreateLoader, so this column does
     * not order the rows.
     */
    @SuppressLint("InlinedApi")
    private static final String sortColumn = PlatformUtils.isHoneycombOrLater() ? ContactsContract.Contacts.SORT_KEY_PRIMARY : Contacts.DISPLAY_NAME;

    @SuppressLint("InlinedApi")
    private static final String[] phoneProjection;

    static {
        // The photo column is a thumbnail URI on newer platforms and a photo id on older ones, and
        // readPhoneContacts reads it back behind the same platform check.
        String phoneProjections[] = new String[]{ContactsContract.CommonDataKinds.Phone._ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                PlatformUtils.isHoneycombOrLater() ? ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI : ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
                sortColumn};
        phoneProjection = phoneProjections;
    }

    /**
     * Produces ((data1 LIKE ?) OR (<display name column> LIKE ? AND data1<>'')) AND
     * in_visible_group=1, which takes exactly two arguments: the first matches the number, the
     * second the name, and name matches whose number is empty are dropped.
     */
    @SuppressLint("InlinedApi")
    private static final String phoneSelection = new StringBuilder().append("((data1 LIKE ?)").append(" OR (")
            .append(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME).append(" LIKE ?").append(" AND ")
            .append("data1<>''").append("))").append(" AND ")
            .append("in_visible_group=1").toString();

    @SuppressLint("InlinedApi")
    private static final String[] emailProjection;

    static {
        // Uses DISPLAY_NAME_PRIMARY on newer platforms, which is the same column readEmailContacts
        // reads the name from behind its platform check.
        String emailProjections[] = new String[]{ContactsContract.CommonDataKinds.Email._ID,
                PlatformUtils.isHoneycombOrLater() ? ContactsContract.CommonDataKinds.Email.DISPLAY_NAME_PRIMARY : ContactsContract.CommonDataKinds.Email.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Email.LOOKUP_KEY,
                ContactsContract.CommonDataKinds.Email.DATA,
                PlatformUtils.isHoneycombOrLater() ? ContactsContract.CommonDataKinds.Email.PHOTO_THUMBNAIL_URI : ContactsContract.CommonDataKinds.Email.PHOTO_ID,
                sortColumn};
        emailProjection = emailProjections;
    }

    /**
     * Has the same two-argument shape as phoneSelection: the first argument is matched against the
     * address in data1, the second against the display name, and rows with an empty address are
     * excluded.
     */
    @SuppressLint("InlinedApi")
    private static final String emailSelection = new StringBuilder().append("((").append("data1")
            .append(" LIKE ?").append(") OR (")
            .append(PlatformUtils.isHoneycombOrLater() ? ContactsContract.CommonDataKinds.Email.DISPLAY_NAME_PRIMARY : ContactsContract.CommonDataKinds.Email.DISPLAY_NAME).append(" LIKE ?").append(" AND ").
                    append("data1").append("<>'' ").append("))").append(" AND ")
            .append("in_visible_group=1").toString();

    /**
     * Must be set before startSearch or cancelSearch, because both dereference it without a null
     * check; isSearching is the only method here that tolerates null.
     */
    private LoaderManager           loaderManager;
    private Context                 context;
    /**
     * Called from onLoadFinished without a null check, once for each loader that finishes.
     */
    private ListLoadCallback listener;

    /**
     * Surrounds the query with % so both LIKE arguments match anywhere in the value, for example
     * "ann" becomes {"%ann%", "%ann%"}, one entry for each ? in the selection strings.
     */
    private static String[] wrapWithWildcards(String input) {
        input = "%".concat(input.concat("%"));
        return new String[]{input, input};
    }

    public P2PContactsLoader() {
    }

    public final void setLoaderManager(LoaderManager support) {
        this.loaderManager = support;
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    public final void setListener(ListLoadCallback listener) {
        this.listener = listener;
    }

    /**
     * Returns false when no LoaderManager is set; otherwise it reports whether any loader on that
     * manager is running, not only the two started here.
     */
    public final boolean isSearching() {
        boolean isSearching = false;

        if (loaderManager != null) {
            isSearching = loaderManager.hasRunningLoaders();
        }
        return isSearching;
    }

    public final void cancelSearch() {
        // Loader 1 searches phone contacts, loader 2 email contacts
        loaderManager.destroyLoader(1);
        loaderManager.destroyLoader(2);
    }

    /**
     * A null or empty query does nothing and leaves any earlier search running. Running loaders
     * are destroyed first because initLoader with an id that still exists reuses that loader and
     * its old arguments instead of running the new query.
     */
    public final void startSearch(String query) {
        if (query != null && query.length() > 0) {
            if (isSearching()) {
                cancelSearch();
            }

            // Attempts to search phone-based contacts
            Bundle b = new Bundle();
            // This key must match the one onCreateLoader reads back.
            b.putStringArray("p2p_key_selectionArgs", wrapWithWildcards(query));
            loaderManager.initLoader(1, b, this);

            // Attempt to search email-based contacts
            b = new Bundle();
            b.putStringArray("p2p_key_selectionArgs", wrapWithWildcards(query));
            loaderManager.initLoader(2, b, this);
        }
    }

    /**
     * Any id other than 1 or 2 yields null.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> loader = null;

        switch (id) {
            case 1:
                String[] phoneArgs = args.getStringArray("p2p_key_selectionArgs");
                loader = new CursorLoader(context, CommonDataKinds.Phone.CONTENT_URI, phoneProjection, phoneSelection, phoneArgs, null);
                break;
            case 2:
                String[] emailArgs = args.getStringArray("p2p_key_selectionArgs");
                loader = new CursorLoader(context, CommonDataKinds.Email.CONTENT_URI, emailProjection, emailSelection, emailArgs, null);
                break;
        }
        return loader;
    }

    /**
     * Each cursor is read in full before its loader is destroyed, since destroying a CursorLoader
     * can close the cursor it delivered. Destroying it also makes the next startSearch create a
     * fresh loader for that id.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        List<P2PContactEntry> contacts;
        switch (loader.getId()) {
            case 1:
                contacts = readPhoneContacts(data);
                loaderManager.destroyLoader(1);
                listener.onListLoadedWith(contacts, SearchScope.LOCAL_PHONE);
                break;
            case 2:
                contacts = readEmailContacts(data);
                loaderManager.destroyLoader(2);
                listener.onListLoadedWith(contacts, SearchScope.LOCAL_EMAIL);
                break;
            default:
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * Walks every row, splits the display name with ContactUtils and skips rows whose first name
     * comes back null. Kept entries get "-1" as contact id and token contact id, the phone number
     * as token info and the row's lookup key as the local reference.
     */
    @SuppressLint("InlinedApi")
    private static List<P2PContactEntry> readPhoneContacts(Cursor data) {
        List<P2PContactEntry> contacts = new ArrayList<>(data.getCount());

        if (data.moveToFirst()) {
            do {
                String name = PlatformUtils.isHoneycombOrLater() ? data.getString(data.getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME)) :
                        data.getString(data.getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME));
                String first = ContactUtils.getFirstName(name);
                String last = ContactUtils.getLastName(name);

                if (first != null) {
                    P2PContactEntry c = new P2PContactEntry();
                    c.setContactId("-1");
                    c.setFirstName(first);
                    c.setLastName(last);
                    c.setLocalLookup(data.getString(data.getColumnIndex(CommonDataKinds.Phone.LOOKUP_KEY)));
                    c.setTokenContactId("-1");
                    c.setTokenContactInfo(data.getString(data.getColumnIndex(CommonDataKinds.Phone.NUMBER)));
                    c.setType(TokenType.PHONE_TOKEN);
                    c.setCategory(ContactSource.LOCAL_CONTACT);

                    if (PlatformUtils.isHoneycombOrLater()) {
                        c.setImageUri(data.getString(data.getColumnIndex(CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI)));
                    }
                    else {
                        // getColumnIndexOrThrow throws IllegalArgumentException when the column is
                        // absent; that case is logged and the entry is still added, only without
                        // an image.
                        try {
                            String id = data.getString(data.getColumnIndexOrThrow(CommonDataKinds.Phone.PHOTO_ID));
                            if (id != null) {
                                Uri photoUri = Uri.withAppendedPath(Contacts.CONTENT_URI, id);
                                c.setImageUri(photoUri.toString());
                            }
                        }
                        catch (IllegalArgumentException e) {
                            AppUtils.logError("Exception error", e.getMessage());
                        }
                    }

                    contacts.add(c);
                }
            } while (data.moveToNext());
        }
        return contacts;
    }

    /**
     * Follows the same walk as readPhoneContacts, but reads the name from DISPLAY_NAME_PRIMARY on
     * newer platforms and marks each kept entry as an email token.
     */
    @SuppressLint("InlinedApi")
    private static List<P2PContactEntry> readEmailContacts(Cursor data) {
        List<P2PContactEntry> contacts = new ArrayList<>(data.getCount());

        if (data.moveToFirst()) {
            do {
                String name = PlatformUtils.isHoneycombOrLater() ? data.getString(data.getColumnIndex(CommonDataKinds.Email.DISPLAY_NAME_PRIMARY)) :
                        data.getString(data.getColumnIndex(CommonDataKinds.Email.DISPLAY_NAME));
                String first = ContactUtils.getFirstName(name);
                String last = ContactUtils.getLastName(name);

                if (first != null) {
                    P2PContactEntry c = new P2PContactEntry();
                    c.setContactId("-1");
                    c.setFirstName(first);
                    c.setLastName(last);
                    c.setLocalLookup(data.getString(data.getColumnIndex(CommonDataKinds.Email.LOOKUP_KEY)));
                    c.setTokenContactId("-1");
                    // ADDRESS names the same data1 column that the projection lists as DATA.
                    c.setTokenContactInfo(data.getString(data.getColumnIndex(CommonDataKinds.Email.ADDRESS)));
                    c.setType(TokenType.EMAIL_TOKEN);
                    c.setCategory(ContactSource.LOCAL_CONTACT);

                    if (PlatformUtils.isHoneycombOrLater()) {
                        c.setImageUri(data.getString(data.getColumnIndex(CommonDataKinds.Email.PHOTO_THUMBNAIL_URI)));
                    }
                    else {
                        try {
                            String id = data.getString(data.getColumnIndexOrThrow(CommonDataKinds.Email.PHOTO_ID));
                            if (id != null) {
                                Uri photoUri = Uri.withAppendedPath(Contacts.CONTENT_URI, id);
                                c.setImageUri(photoUri.toString());
                            }
                        }
                        catch (IllegalArgumentException e) {
                            AppUtils.logError("Exception error", e.getMessage());
                        }
                    }

                    contacts.add(c);
                }
            } while (data.moveToNext());
        }
        return contacts;
    }

}
