/*
 * Keeps the app's SQLite database as a copy of a bundled asset and opens it read-only for the
 * data-access classes. createDatabase must run before openDatabase, because it copies the asset
 * when no readable file exists yet. openDatabase fills the public database field, which callers
 * query directly, and close releases that handle together with the one SQLiteOpenHelper keeps.
 */
package com.quavilin.data;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static String DATABASE_PATH = "/data/data/com.quavilin.mosquefinder/databases/";
    private static String DATABASE_NAME = "Mosquefinder.db";
    public SQLiteDatabase database;
    private final Context context;
    private String text;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
        this.context = context;
        // DATABASE_PATH is static, so each new helper rewrites it with the folder the platform
        // reports for this database name, and every file path below is built from it.
        DATABASE_PATH = context.getDatabasePath(DATABASE_NAME).getParent() + "/";
        text = "";
    }

    /** Copies the bundled database from the assets when it is not present yet. */
    public void createDatabase() throws IOException {
        if (!checkDatabase()) {
            // Opening through SQLiteOpenHelper creates the database file and its folder, so the
            // FileOutputStream in copyDatabase has somewhere to write; the copy then overwrites
            // that file.
            this.getReadableDatabase();
            try {
                this.copyDatabase();
            } catch (IOException e) {
                // By this point copyDatabase has already deleted any partial file.
                throw new Error("Error copying database");
            }
        }
    }

    private boolean checkDatabase() {
        SQLiteDatabase checkDb = null;
        try {
            String dbPath = DATABASE_PATH + DATABASE_NAME;
            // An open failure leaves checkDb null, so a missing or unreadable file reports false
            // and triggers a copy.
            checkDb = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
        }
        if (checkDb != null) {
            checkDb.close();
        }
        return checkDb != null;
    }

    private void copyDatabase() throws IOException {
        AssetManager assetManager = context.getAssets();
        InputStream includedDb = assetManager.open(DATABASE_NAME);
        String outputFileName = DATABASE_PATH + DATABASE_NAME;
        OutputStream newDb = new FileOutputStream(outputFileName);

        byte[] buffer = new byte[1024];
        int count;

        try {
            // read returns -1 at the end of the asset, which ends the loop; a 2500-byte asset is
            // written as 1024, 1024 and 452 bytes.
            while ((count = includedDb.read(buffer)) > 0) {
                newDb.write(buffer, 0, count);
            }

            newDb.flush();
        } catch (IOException e) {
            // A partial copy is removed, so the next start copies again.
            new File(outputFileName).delete();
            throw e;
        } finally {
            newDb.close();
            includedDb.close();
        }
    }

    public void openDatabase() throws SQLException {
        String dbPath = DATABASE_PATH + DATABASE_NAME;
        database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
    }

    @Override
    public synchronized void close() {

        if (database != null)
            database.close();

        super.close();
    }

    /**
     * Empty because the tables and rows come from the copied asset, not from SQL run here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
