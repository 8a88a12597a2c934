/*
 * Reads and updates mosque rows in the bundled SQLite database for full lists, famous and
 * favourite lists, searches, nearest-location lookups and favourite toggling. Each method creates
 * its own DatabaseHelper, calls createDatabase so the asset copy exists, then queries Tbl_Mosque
 * and maps each cursor row into a new Mosque or NearbyMosque by column position, and finally
 * closes the helper. A failure to prepare the database is raised as an Error. Any exception during
 * the query is printed, and the rows collected so far are returned, so callers get a short or
 * empty result rather than an exception.
 */
package com.quavilin.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.maps.GeoPoint;

import java.io.IOException;
import java.util.ArrayList;

/**
 * MosqueDao is used for all database operations related to Mosque.
 * 
 */
public class MosqueDao {

    /**
     * getAllMosques function is used to get all the mosques available in the database.
     * @param context The current state of the program.
     * @return ArrayList of Mosque
     */
    public static ArrayList<Mosque> getAllMosques(Context context) {

        DatabaseHelper dbHelper = new DatabaseHelper(context);
        ArrayList<Mosque> mosques = new ArrayList<Mosque>();
        // The order of these names fixes the cursor indexes read below, from _id at index 0
        // through Famous at index 7. Adding or reordering a column means updating every getInt and
        // getString index in the loop.
        String[] columns = new String[]{"_id", "City",
                "Name", "Latitude",
                "Longitude", "Address",
                "Favourite", "Famous"};
        try {
            dbHelper.createDatabase();
        } catch (IOException ioE) {
            throw new Error("Unable to create database");
        }
        try {
            dbHelper.openDatabase();
            // Null selection, grouping and ordering return every row of Tbl_Mosque in the order
            // SQLite yields them.
            Cursor cursor = dbHelper.database.query("Tbl_Mosque", columns, null, null, null, null, null);
            // moveToFirst is false on an empty table, so the loop body never runs and an empty
            // list is returned.
            if (cursor.moveToFirst()) {
                do {
                    Mosque mosque = new Mosque();
                    mosque.setId(cursor.getInt(0));
                    mosque.setCity(cursor.getString(1));
                    mosque.setName(cursor.getString(2));
                    mosque.setLatitude(cursor.getInt(3));
                    mosque.setLongitude(cursor.getInt(4));
                    mosque.setAddress(cursor.getString(5));
                    mosque.setFavourite(cursor.getInt(6));
                    mosque.setFamous(cursor.getInt(7));
                    mosques.add(mosque);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after success and after a caught exception, closing the handle opened above; an
        // Error from createDatabase skips it.
        dbHelper.close();
        return mosques;
    }

    /**
     * getFamousMosques function is used to get all the famous mosques from the database.
     * 
     * @param context
     *            The current state of the program.
     * @return ArrayList of Mosque
     * 
     */
    public static ArrayList<Mosque> getFamousMosques(Context context) {

        DatabaseHelper dbHelper = new DatabaseHelper(context);
        ArrayList<Mosque> mosques = new ArrayList<Mosque>();
        // This query reads Gallery_Id, No_Of_Picture and History instead of Favourite and Famous,
        // so the mosques it returns keep null favourite and famous fields.
        String[] columns = new String[]{"_id", "City",
                "Name", "Latitude",
                "Longitude", "Address",
                "Gallery_Id", "No_Of_Picture",
                "History"};
        try {
            dbHelper.createDatabase();
        } catch (IOException ioE) {
            throw new Error("Unable to create database");
        }
        try {
            dbHelper.openDatabase();
            // Mosque.FLAG_ON is bound as an argument rather than written into the SQL.
            Cursor cursor = dbHelper.database.query("Tbl_Mosque", columns,
                    "Famous =?", new String[]{Mosque.FLAG_ON.toString()}, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    Mosque mosque = new Mosque();
                    mosque.setId(cursor.getInt(0));
                    mosque.setCity(cursor.getString(1));
                    mosque.setName(cursor.getString(2));
                    mosque.setLatitude(cursor.getInt(3));
                    mosque.setLongitude(cursor.getInt(4));
                    mosque.setAddress(cursor.getString(5));
                    mosque.setGalleryId(cursor.getInt(6));
                    mosque.setPictureCount(cursor.getInt(7));
                    mosque.setHistory(cursor.getString(8));
                    mosques.add(mosque);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dbHelper.close();
        return mosques;
    }

    /**
     * getFavouriteMosques function is used to get the list of favourite mosques available in the database.
     * @param context The current state of the program.
     * @return ArrayList of Mosque
     */
    public static ArrayList<Mosque> getFavouriteMosques(Context context) {

        DatabaseHelper dbHelper = new DatabaseHelper(context);
        ArrayList<Mosque> mosques = new ArrayList<Mosque>();
        String[] columns = new String[]{"_id", "City",
                "Name", "Latitude",
                "Longitude", "Address",
                "Gallery_Id", "No_Of_Picture",
                "History"};
        try {
            dbHelper.createDatabase();
        } catch (IOException ioE) {
            throw new Error("Unable to create database");
        }
        try {
            dbHelper.openDatabase();
            // Same mapping as getFamousMosques, but the filter is Favourite = 1, so only rows
            // whose flag is exactly 1 are returned.
            Cursor cursor = dbHelper.database.query("Tbl_Mosque", columns,
                    "Favourite =?", new String[]{Mosque.FLAG_ON.toString()}, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    Mosque mosque = new Mosque();
                    mosque.setId(cursor.getInt(0));
                    mosque.setCity(cursor.getString(1));
                    mosque.setName(cursor.getString(2));
                    mosque.setLatitude(cursor.getInt(3));
                    mosque.setLongitude(cursor.getInt(4));
                    mosque.setAddress(cursor.getString(5));
                    mosque.setGalleryId(cursor.getInt(6));
                    mosque.setPictureCount(cursor.getInt(7));
                    mosque.setHistory(cursor.getString(8));
                    mosques.add(mosque);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dbHelper.close();
        return mosques;
    }

    /**
     * searchMosques function is used to search mosques available in database.
     * 
     * @param context   The current state of the program.
     * @param city  The city in which the mosque is available.
     * @param mosqueName The name of the mosque.
     * @return ArrayList of Mosque
     * 
     */
    public static ArrayList<Mosque> searchMosques(Context context, String city, String mosqueName) {

        DatabaseHelper dbHelper = new DatabaseHelper(context);
        ArrayList<Mosque> mosques = new ArrayList<Mosque>();
        String[] columns = new String[]{"_id", "City",
                "Name", "Latitude",
                "Longitude", "Address",
                "Favourite", "Famous"};
        try {
            dbHelper.createDatabase();
        } catch (IOException ioE) {
            throw new Error("Unable to create database");
        }
        try {
            dbHelper.openDatabase();
            Cursor cursor = null;
            // Blank or whitespace-only names stay as they are and mean no name filter. Any other
            // name is wrapped in % so LIKE matches it anywhere in Name; for example, "Noor"
            // becomes "%Noor%". A null name throws here, and the catch below turns that into an
            // empty list.
            if (!mosqueName.trim().equals("")) {
                mosqueName = "%" + mosqueName + "%";
            }
            // The four branches cover each combination of a null city and a blank name. With
            // neither filter, all rows are returned; otherwise the city must match exactly and the
            // name matches as a substring.
            if (city == null && mosqueName.trim().equals("")) {
                cursor = dbHelper.database.query("Tbl_Mosque", columns, null, null, null, null, null);
            } else if (city == null && !mosqueName.trim().equals("")) {
                cursor = dbHelper.database.query("Tbl_Mosque", columns, "Name"
                        + " like ?", new String[]{mosqueName}, null, null, null);
            } else if (city != null && mosqueName.trim().equals("")) {
                cursor = dbHelper.database.query("Tbl_Mosque", columns, "City"
                        + " =?", new String[]{city}, null, null, null);
            } else if (city != null && !mosqueName.trim().equals("")) {
                cursor = dbHelper.database.query("Tbl_Mosque", columns, "City"
                        + " =? and " + "Name" + " like ?", new String[]{city, mosqueName}, null,
                        null, null);
            }
            // Every branch above assigns cursor, so it is not null here.
            if (cursor.moveToFirst()) {
                do {
                    Mosque mosque = new Mosque();
                    mosque.setId(cursor.getInt(0));
                    mosque.setCity(cursor.getString(1));
                    mosque.setName(cursor.getString(2));
                    mosque.setLatitude(cursor.getInt(3));
                    mosque.setLongitude(cursor.getInt(4));
                    mosque.setAddress(cursor.getString(5));
                    mosque.setFavourite(cursor.getInt(6));
                    mosque.setFamous(cursor.getInt(7));
                    mosques.add(mosque);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dbHelper.close();
        return mosques;
    }

    /**
     * getNearestMosques function is used to get the nearby mosques.
     * 
     * @param context   The Application context.
     * @param currentPoint The current location point.
     * @return ArrayList of NearbyMosque
     * 
     */
    public static ArrayList<NearbyMosque> getNearestMosques(Context context, GeoPoint currentPoint) {

        DatabaseHelper dbHelper = new DatabaseHelper(context);
        ArrayList<NearbyMosque> nearbyMosques = new ArrayList<NearbyMosque>();
        try {
            dbHelper.createDatabase();
        } catch (IOException ioE) {
            throw new Error("Unable to create database");
        }
        try {
            dbHelper.openDatabase();
            // GeoPoint gives coordinates as integer microdegrees (degrees times 1,000,000), which
            // the query subtracts directly from the Latitude and Longitude columns.
            int usingLatitude = currentPoint.getLatitudeE6();
            int usingLongitude = currentPoint.getLongitudeE6();
            String strUsingLatitude = Integer.toString(usingLatitude);
            String strUsingLongitude = Integer.toString(usingLongitude);
            String columnQuery = "_id" + ","
                    + "City" + ","
                    + "Name" + ","
                    + "Latitude" + ","
                    + "Longitude" + ","
                    + "Address" + ","
                    + "History";
            // Squared distance between the current point and each mosque
            String squaredDistance = "((" + strUsingLatitude + " - " + "Latitude" + ") * ("
                    + strUsingLatitude + " - " + "Latitude" + ")" + " + ("
                    + strUsingLongitude + " - " + "Longitude" + ") * ("
                    + strUsingLongitude + " - " + "Longitude" + "))";
            // Rows are ordered by squared planar distance with no square root, which leaves the
            // order unchanged. For a current point (10000000, 20000000) and a mosque at (10001000,
            // 20002000), the key is 1000*1000 + 2000*2000 = 5,000,000. LIMIT 3 returns at most
            // three rows, fewer when the table holds fewer. The coordinates enter the SQL as
            // decimal integer text, so that text holds only digits and minus signs.
            String strQuery = "SELECT "
                    + columnQuery
                    + " FROM "
                    + "Tbl_Mosque"
                    + "  ORDER BY "
                    + squaredDistance
                    + " LIMIT 3";
            // No selection arguments are passed because the coordinates are already in the SQL
            // text.
            Cursor cursor = dbHelper.database.rawQuery(strQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    NearbyMosque nearbyMosque = new NearbyMosque();
                    nearbyMosque.setId(cursor.getInt(0));
                    nearbyMosque.setCity(cursor.getString(1));
                    nearbyMosque.setName(cursor.getString(2));
                    nearbyMosque.setLatitude(cursor.getInt(3));
                    nearbyMosque.setLongitude(cursor.getInt(4));
                    nearbyMosque.setAddress(cursor.getString(5));
                    nearbyMosque.setHistory(cursor.getString(6));
                    // The query orders by distance but does not return it, so each result stores
                    // 0.
                    nearbyMosque.setDistance(0);
                    nearbyMosques.add(nearbyMosque);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dbHelper.close();
        return nearbyMosques;
    }

    /**
     * toggleFavourite method will mark and unmark mosque as favourite in database.
     * 
     * @param context
     *            The current state of the program.
     * @param mosque
     *            The mosque instance to be marked as favourite in the database.
     * @return Mosque
     * 
     */
    public static Mosque toggleFavourite(Context context, Mosque mosque) {

        DatabaseHelper dbHelper = new DatabaseHelper(context);
        Mosque resultMosque = new Mosque();
        try {
            dbHelper.createDatabase();
        } catch (IOException ioE) {
            throw new Error("Unable to create database");
        }
        try {
            // The update needs a writable connection from SQLiteOpenHelper. That connection is
            // separate from the read-only handle openDatabase creates later, and dbHelper.close
            // releases both.
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            // The id is concatenated into the where clause, so only the row with that exact id is
            // updated.
            String whereClause = "_id" + "=" + mosque.getId();
            ContentValues contentValues = new ContentValues();
            Integer favourite = mosque.getFavourite();
            // A null or 0 flag becomes 1, and any other value becomes 0: 1 gives 0, null gives 1
            // and 2 gives 0. The choice uses the flag on the passed object, not the value
            // currently stored.
            if (favourite != null && !favourite.equals(Mosque.FLAG_OFF)) {
                contentValues.put("Favourite", Mosque.FLAG_OFF);
            } else {
                contentValues.put("Favourite", Mosque.FLAG_ON);
            }
            database.update("Tbl_Mosque", contentValues, whereClause, null);
            String[] columns = new String[]{"_id", "City",
                    "Name", "Latitude",
                    "Longitude", "Address",
                    "Favourite", "Famous"};
            // The row is read again after the update, so the returned Mosque shows what is now
            // stored rather than the caller's object.
            dbHelper.openDatabase();
            Cursor cursor = dbHelper.database.query("Tbl_Mosque", columns, "_id" +
                    " =?", new String[]{mosque.getId().toString()}, null, null, null);

            // If no row has this id, or an exception occurs before this point, resultMosque is
            // returned with every field null.
            if (cursor.moveToFirst()) {
                resultMosque.setId(cursor.getInt(0));
                resultMosque.setCity(cursor.getString(1));
                resultMosque.setName(cursor.getString(2));
                resultMosque.setLatitude(cursor.getInt(3));
                resultMosque.setLongitude(cursor.getInt(4));
                resultMosque.setAddress(cursor.getString(5));
                resultMosque.setFavourite(cursor.getInt(6));
                resultMosque.setFamous(cursor.getInt(7));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dbHelper.close();
        return resultMosque;
    }
}
