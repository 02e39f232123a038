/*
 * Answers contact queries made under the com.android.contacts authority from an in-memory SQLite
 * database. onCreate fills one data table from PEOPLE and defines a phones, an emails and a
 * contacts view over it, each filtered by row kind. query picks a view from the URI path and
 * applies the caller's selection, except on lookup URIs, where the lookup key replaces it.
 * install() has to run before the app queries contacts. Writes change nothing.
 */
package com.banking.p2p;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

/**
 * Test helper: the device's contacts, as the contacts provider answers the app's queries (phones,
 * e-mail addresses and contacts, each filtered by the query's own selection), from a few people.
 */
public final class DeviceContacts extends ContentProvider {

    /** name, phone number, e-mail address (either may be null). */
    static final String[][] PEOPLE = {
            {"Dana Whitfield", "(415) 555-0142", "dana.whitfield@example.com"},
            {"Evan Brooks", "(415) 555-0177", null},
            {"Ann Lee", "(415) 555-0101", "ann.lee@example.com"},
    };

    /**
     * Created in onCreate and lives as long as this provider instance.
     */
    private SQLiteDatabase db;

    public static void install() {
        // Registers this class under the contacts authority, so ContentResolver queries for that
        // authority reach query below.
        Robolectric.setupContentProvider(DeviceContacts.class, "com.android.contacts");
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, so each provider starts from an empty store.
        db = SQLiteDatabase.create(null);
        // All three kinds share one table. in_visible_group defaults to 1, so every row inserted
        // counts as visible.
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, kind TEXT, display_name TEXT,"
                + " lookup TEXT, data1 TEXT, photo_thumb_uri TEXT, photo_id TEXT, sort_key TEXT,"
                + " in_visible_group INTEGER DEFAULT 1)");
        for (String kind : new String[]{"phones", "emails", "contacts"}) {
            // Each view keeps only the rows whose kind matches its own name, so a query on a view
            // sees just those rows, with the caller's selection applied on top.
            db.execSQL("CREATE VIEW " + kind + " AS SELECT * FROM data WHERE kind = '" + kind + "'");
        }
        for (int i = 0; i < PEOPLE.length; i++) {
            // Contact ids start at 1. Index i becomes id i+1 and lookup key "lookup" + (i+1); the
            // third entry, for example, gets id 3 and key lookup3.
            add(i + 1, "contacts", PEOPLE[i][0], null);
            add(i + 1, "phones", PEOPLE[i][0], PEOPLE[i][1]);
            add(i + 1, "emails", PEOPLE[i][0], PEOPLE[i][2]);
        }
        return true;
    }

    private void add(int id, String kind, String name, String value) {
        // A contacts row is added even with a null value. A phones or emails row is skipped when
        // its value is null, so the second entry has no emails row.
        if (value != null || kind.equals("contacts")) {
            ContentValues row = new ContentValues();
            row.put("contact_id", id);
            row.put("kind", kind);
            row.put("display_name", name);
            row.put("lookup", "lookup" + id);
            row.put("data1", value);
            // The display name doubles as sort key, so sorting on sort_key orders rows by name.
            row.put("sort_key", name);
            db.insert("data", null, row);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String path = uri.getPath();
        // "phones" is tested before "emails", and any other path goes to the contacts view.
        String view = path.contains("phones") ? "phones" : path.contains("emails") ? "emails" : "contacts";
        // On a lookup URI the third path segment is the key. For /contacts/lookup/lookup3 the
        // segments are contacts, lookup, lookup3, so the rows with key lookup3 are returned,
        // whatever selection the caller passed.
        if (path.contains("/lookup/")) {
            selection = "lookup = ?";
            args = new String[]{uri.getPathSegments().get(2)};
        }
        // Projection and sort order pass through unchanged, with no grouping or having clause.
        return db.query(view, projection, selection, args, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // insert, delete and update leave the table untouched and report no row.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
