/*
 * Opens and versions the SQLite file that holds vault metadata, through Android's SQLiteOpenHelper
 * callbacks. onCreate builds a VAULTS table with one row per vault. This row holds its type,
 * algorithm, timeouts, creation time, key-check value, IV, PIN policy and failure state, and a
 * MAC. onUpgrade rebuilds the schema only when moving from version 4 or lower to version 5. It
 * first drops the per-vault tables prefixed "Secure_", then VAULTS, then calls onCreate, so all
 * stored vaults are lost.
 */
package com.velvevel;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

final class VaultDbHelper extends SQLiteOpenHelper {
    VaultDbHelper(final Context context) {
        // Database file name and schema version 5; raising the version number triggers onUpgrade
        // on existing installs.
        super(context, "securevault.db", null, 5);
    }

    @Override
    public final void onCreate(final SQLiteDatabase db) {
        String sql =
                "CREATE TABLE VAULTS (_id INTEGER PRIMARY KEY AUTOINCREMENT";
        sql += ", VAULT_ID  TEXT";
        sql += ", VAULT_TYPE TEXT";
        sql += ", VAULT_ALGO TEXT";
        sql += ", VAULT_QC_ENC BOOLEAN";
        sql += ", IDLE_TOUT_SECS INTEGER";
        sql += ", PIN_TOUT_MINS INTEGER";
        sql += ", VAULT_CRTD TIMESTAMP";
        sql += ", VAULT_KD_CRYPTO TEXT";
        sql += ", VAULT_IV TEXT";
        sql += ", PIN_FLAGS TEXT";
        sql += ", PIN_LOCK_CNT INTEGER";
        sql += ", PIN_LOCK_SECS INTEGER";
        sql += ", LAST_PINFAIL TIMESTAMP";
        sql += ", PINFAIL_COUNT INTEGER";
        sql += ", VAULT_MAC TEXT";
        sql += ");";

        db.execSQL(sql);
    }

    @Override
    public final void onUpgrade(final SQLiteDatabase db, final int oldVersion,
                                final int newVersion) {
        // Only upgrades from version 4 or below to exactly 5 are handled; any other version pair
        // leaves the existing tables untouched.
        if (db == null || oldVersion > 4 || newVersion != 5) { return; }
        Log.w("SecureVault", "Upgrading database from version " + oldVersion + " to "
                + newVersion + ", which will destroy all old data");
        // Per-vault tables are dropped before VAULTS, while sqlite_master can still list them.
        dropVaultTables(db);
        db.execSQL("DROP TABLE IF EXISTS VAULTS");
        onCreate(db);
    }

    // Drops every table whose name starts with "Secure_"
    private static void dropVaultTables(SQLiteDatabase database)
    {
        // sqlite_master lists every table in the file; only the name column is fetched.
        Cursor tableCursor = database.query("sqlite_master",
                new String[]{"tbl_name"}, "type = ?",
                new String[]{"table"}, null, null, null);
        if (tableCursor != null)
        {
            // On an empty result moveToFirst leaves the cursor after the last row, so the loop
            // body never runs.
            tableCursor.moveToFirst();
            while (!tableCursor.isAfterLast()) {
                final String tableName = tableCursor.getString(0);
                if (tableName.startsWith("Secure_")) {
                    String cmd = "DROP TABLE IF EXISTS " + tableName;
                    database.execSQL(cmd);
                }
                tableCursor.moveToNext();
            }
            tableCursor.close();
        }
    }
}
