/*
 * Persists vaults in one SQLite database held in static fields. open must succeed before the other
 * methods, which all use the shared database. Each vault has a metadata row in VAULTS keyed by
 * VAULT_ID. Unless it is a tokenizer, it also has its own table named after the vault id, with an
 * autoincrement _id and TEXT columns. createVault and deleteVault change the row and table inside
 * one transaction, so they commit or roll back together. The other methods read metadata into a
 * VaultRecord, update PIN state, and add, query or delete key/value rows, reporting failures as
 * false or VaultException codes.
 */
package com.velvevel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public final class VaultStore {
    private static VaultDbHelper dbHelper      = null;
    private static SQLiteDatabase database     = null;
    private static boolean        opened       = false;
    private static Context        context      = null;

    /**
     * Only the first call opens the database; later calls return DB_ALREADY_OPEN until close runs.
     * getWritableDatabase may run VaultDbHelper's onCreate or onUpgrade.
     */
    public static VaultError open(Context ctx) {
        VaultError result = VaultError.NONE;
        if (opened) { return VaultError.DB_ALREADY_OPEN; }

        context = ctx;
        dbHelper = new VaultDbHelper(context);
        database = dbHelper.getWritableDatabase();
        opened = true;
        return result;
    }

    /**
     * Resets database and opened so a later open starts afresh; dbHelper and context keep their
     * old values until then.
     */
    public static void close() {
        if (!opened) { return; }
        dbHelper.close();
        database.close();
        database = null;
        opened = false;
    }

    /**
     * Returns false without touching the database when it is not open or mac is null; database
     * errors roll back and become VAULT_CREATION_FAILED.
     */
    static boolean createVault(final String vaultId, final String timestamp, final VaultType type,
                               final CipherAlgorithm algo,  final String[] columns, final long idleTout,
                               final long pinFailTout, final PasswordPolicy pinPolicy,
                               final String iv, final String kdCrypto, final String mac) throws VaultException {
        if (database == null) { return false; }
        if (mac == null) { return false; }
        int numColumns = 0;
        if (columns != null) { numColumns = columns.length; }

        database.beginTransaction();
        try {
            // Tokenizer vaults keep no data table of their own
            if ( type != VaultType.TOKENIZER) {
                // vaultId and the column names are joined straight into the SQL. For example,
                // columns {"K","V"} give "CREATE TABLE id (_id INTEGER PRIMARY KEY AUTOINCREMENT,
                // K TEXT, V TEXT);". Null columns give a table with only _id.
                String cmd = "CREATE TABLE " + vaultId + " (_id INTEGER PRIMARY KEY AUTOINCREMENT";
                for (int i = 0; i < numColumns; ++i) { cmd += ", " + columns[i] + " TEXT"; }
                cmd += ");";
                database.execSQL(cmd);
            }

            ContentValues initialValues = new ContentValues();
            initialValues.put("VAULT_ID", vaultId);
            initialValues.put("VAULT_TYPE", type.toString());
            initialValues.put("VAULT_ALGO", algo.toString());
            initialValues.put("VAULT_QC_ENC", false);
            initialValues.put("IDLE_TOUT_SECS", idleTout);
            initialValues.put("PIN_TOUT_MINS", pinFailTout);
            initialValues.put("VAULT_CRTD", timestamp);
            initialValues.put("VAULT_KD_CRYPTO", kdCrypto);
            initialValues.put("VAULT_IV", iv);
            // A null policy falls back to a default PasswordPolicy so the PIN columns are always
            // filled.
            PasswordPolicy pp = pinPolicy == null ? new PasswordPolicy() : pinPolicy;
            initialValues.put("PIN_FLAGS", pp.getRules());
            initialValues.put("PIN_LOCK_CNT", pp.getMaxAttempts());
            initialValues.put("PIN_LOCK_SECS", pp.getLockPeriod());
            // The creation timestamp seeds the last-PIN-failure time, and the failure count starts
            // at -1.
            initialValues.put("LAST_PINFAIL", timestamp);
            initialValues.put("PINFAIL_COUNT", -1);
            initialValues.put("VAULT_MAC", mac);

            // Ending the transaction without marking it successful rolls back the data table
            // created above as well.
            if (database.insert("VAULTS", null, initialValues) < 0) {
                database.endTransaction();
                return false;
            }
        } catch (final Exception e) {
            database.endTransaction();
            throw new VaultException("Failed to create the vault", e,
                    VaultError.VAULT_CREATION_FAILED);
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        return true;
    }

    public static boolean deleteVault(final String vaultId) {
        if (vaultId == null) { return false; }
        if (database == null) { return false; }
        final VaultRecord vaultRecord;
        // The record is read first to learn the vault type; a missing vault or a database error
        // returns false before any change.
        try { vaultRecord = getVaultRecord(vaultId); } catch(final Exception e) { return false; }
        database.beginTransaction();
        try {
            database.delete("VAULTS", "VAULT_ID= ?", new String[] { vaultId });
            // Only non-tokenizer vaults own a data table, so only they have one to empty and drop.
            if(!vaultRecord.type.equalsIgnoreCase(VaultType.TOKENIZER.toString())) {
                clearTable(vaultId);
                database.execSQL("DROP TABLE IF EXISTS " + vaultId);
            }
        } catch(final Exception e) {
            // The transaction was not marked successful, so the metadata delete is rolled back
            // too.
            database.endTransaction();
            return false;
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        return true;
    }

    /**
     * Returns NONE when a VAULTS row matches, NO_DATA_FOUND when none does, DB_NOT_OPENED before
     * open, and DB_ERROR on any exception.
     */
    public static VaultError checkVault(final String vaultId) {
        Cursor cursor = null;
        try {
            if (database == null) { return VaultError.DB_NOT_OPENED; }
            cursor = database.query("VAULTS",
                    new String[]{"_id"}, "VAULT_ID = ?", new String[]{vaultId}, null, null, null);
            return cursor.getCount() > 0 ? VaultError.NONE : VaultError.NO_DATA_FOUND;
        } catch (final Exception ex) {
            return VaultError.DB_ERROR;
        } finally { if (cursor != null) { cursor.close(); }  }
    }

    /**
     * Returns null when the database is not open. It throws NO_DATA_FOUND when no row matches and
     * DB_ERROR for other failures. If several rows match, only the first is used.
     */
    static VaultRecord getVaultRecord(final String vaultId) throws VaultException {
        Cursor cursor = null;
        VaultRecord record = null;
        try {
            if (database == null) { return null; }
            cursor = database.query("VAULTS",
                    new String[]{"_id", "VAULT_TYPE", "VAULT_ALGO", "VAULT_QC_ENC", "IDLE_TOUT_SECS",
                            "PIN_TOUT_MINS", "VAULT_CRTD", "VAULT_KD_CRYPTO", "VAULT_IV",
                            "PIN_FLAGS", "PIN_LOCK_CNT", "PIN_LOCK_SECS", "LAST_PINFAIL", "PINFAIL_COUNT",
                            "VAULT_MAC"},
                    "VAULT_ID = ?", new String[]{vaultId}, null, null, null);

            if (cursor.getCount() <= 0) {
                cursor.close();
                throw new VaultException("No data found for the vault " + vaultId, VaultError.NO_DATA_FOUND);
            }

            cursor.moveToFirst();
            record = new VaultRecord();
            // Cursor indices follow the projection order above. Index 6 (VAULT_CRTD) is not
            // copied, and the numeric columns other than _id are read as strings.
            record.id = cursor.getLong(0);
            record.name = vaultId;
            record.type = cursor.getString(1);
            record.algorithm = cursor.getString(2);
            // Stored boolean becomes true only when its integer value is above 0.
            record.flag = cursor.getInt(3) > 0;
            record.idleTimeout = cursor.getString(4);
            record.pinTimeout = cursor.getString(5);
            record.keyCheck = cursor.getString(7);
            record.iv = cursor.getString(8);
            record.policyRules = cursor.getString(9);
            record.maxAttempts = cursor.getString(10);
            record.lockPeriod = cursor.getString(11);
            record.attemptDate = cursor.getString(12);
            record.attempts = cursor.getString(13);
            record.mac = cursor.getString(14);
        } catch (final VaultException vaultE) {
            throw vaultE;
        } catch (final Exception ex) {
            throw new VaultException("Error fetching attributes for vault " + vaultId, ex, VaultError.DB_ERROR);
        }
        finally { if (cursor != null) { cursor.close(); } }

        return record;
    }

    /**
     * keyColumn and valueColumn must be columns of this vault's table. Returns false when insert
     * reports failure as -1, and true when the row is added.
     */
    static boolean insertData(final String vaultId, final String keyColumn, final String valueColumn,
                                     final String key, final String value) throws VaultException {
        final ContentValues initialValues = new ContentValues();
        initialValues.put(keyColumn, key);
        initialValues.put(valueColumn, value);
        try {
            // Any SQLException thrown during the insert is rewrapped as DB_ERROR.
            if (database.insert(vaultId, null, initialValues) < 0) { return false; }
        } catch (SQLException sqlException) {
            throw new VaultException("Error adding data to vault", sqlException, VaultError.DB_ERROR);
        }
        return true;
    }

    /**
     * Writes the failure count, last failure time and MAC together in one update of the vault's
     * VAULTS row. Returns false if no row matched.
     */
    static boolean updatePinState(final String vaultId, String pinFailCount, String lastFail, String vaultMac)
            throws VaultException {
        return updateRows("VAULTS", new String[][]{{"LAST_PINFAIL", lastFail},
                {"PINFAIL_COUNT", pinFailCount}, {"VAULT_MAC", vaultMac}},
                "VAULT_ID = ?", new String[]{vaultId});
    }

    /**
     * The first argument is used as the table name. Each data entry is a {column, value} pair. The
     * result is true only when at least one row changed.
     */
    private static boolean updateRows(final String vaultId, final String[][] data, final String whereClause,
                                      final String[] whereArgs) throws VaultException {
        boolean result = false; // assume failure
        final ContentValues kvp = new ContentValues();
        for (int i =0; i < data.length; ++i) { kvp.put(data[i][0], data[i][1]); }
        try {
            result = database.update(vaultId, kvp, whereClause, whereArgs) > 0;
        } catch (Exception e) {
            throw new VaultException("Error updating data in vault", e, VaultError.DB_ERROR);
        }
        return result;
    }

    static boolean clearTable(final String vaultId) {
        // The where clause "1" matches every row; returns false when the table was already empty.
        return database.delete(vaultId, "1", null) > 0;
    }

    static boolean deleteRows(final String vaultId, final String key, final String value) {
        // The column name is joined into the clause while the value is bound as an argument.
        return database.delete(vaultId, key + " = ?", new String[] { value}) > 0;
    }

    /**
     * Each result row is {_id, key, value} as strings. A null key returns every row, and an empty
     * result throws NO_DATA_FOUND. Other errors become DB_ERROR with the cause's message appended.
     */
    static String[][] queryKeyValues(final String vaultId, final String keyColumn, final String valueColumn,
                                          final String key) throws VaultException {
        Cursor cursor = null;
        String[][] kvpArray = null;
        try {
            String columnMatch = null;
            String[] columnKey = null;
            // rowId is always -1, so only the key match (or no filter) is used
            final long rowId = -1 ;
            if (rowId >= 0) {
                columnMatch = new String("Where PRIMARYKEY_ID=" + rowId);
            } else if (key != null) {
                columnMatch = new String(keyColumn + " = ?");
                columnKey = new String[]{key};
            }
            cursor = database.query(vaultId, new String[]{"_id", keyColumn, valueColumn}, columnMatch, columnKey,
                    null, null, null);
            // A null cursor makes the method return null instead of throwing.
            if (cursor == null) { return null; }
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                kvpArray = new String[cursor.getCount()][3];
                int i = 0;
                while (!cursor.isAfterLast()) {
                    kvpArray[i][0] = Integer.toString(cursor.getInt(0));
                    kvpArray[i][1] = cursor.getString(1);
                    kvpArray[i][2] = cursor.getString(2);
                    ++ i;
                    cursor.moveToNext();
                }
            } else {
                throw new VaultException("No data found", VaultError.NO_DATA_FOUND);
            }
        } catch (VaultException standardE) {
            throw standardE;
        } catch (Exception e) {
            throw new VaultException("Error getting data from vault: " + e.getMessage(), e, VaultError.DB_ERROR);
        } finally { if ( cursor != null ) { cursor.close(); } }
        return kvpArray;
    }

    static String[] getColumnNames(final String vaultId) {
        // Fetches every row with all columns only to read the column names, which include _id.
        final Cursor cursor = database.query(vaultId, null, null, null, null, null, null);
        String[] names = null;
        try {
            names = cursor.getColumnNames();
        }
        finally { cursor.close(); }
        return names;
    }
}
