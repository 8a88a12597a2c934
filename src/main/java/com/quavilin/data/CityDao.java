package com.quavilin.data;

import android.content.Context;
import android.database.Cursor;

import java.io.IOException;
import java.util.ArrayList;

/**
 * CityDao is used for all database operations related to City.
 * 
 */
public class CityDao {

    /**
     * getAllCities function is used to get all the city in the database.
     * @param context The current state of the program.
     * @return ArrayList of City
     */
    public static ArrayList<City> getAllCities(Context context) {

        DatabaseHelper dbHelper = new DatabaseHelper(context);
        ArrayList<City> cities = new ArrayList<City>();
        String[] columns = new String[]{"_id", "Name"};
        
        try {
            // Copies the bundled database on first use; it must run before openDatabase, which
            // only opens an existing file.
            dbHelper.createDatabase();
        } catch (IOException ioE) {
            // The IOException becomes an unchecked Error that leaves this method.
            throw new Error("Unable to create database");
        }
        try {
            dbHelper.openDatabase();
            Cursor cursor = dbHelper.database.query("Tbl_City", columns, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    City city = new City();
                    city.setId(cursor.getInt(0));
                    city.setName(cursor.getString(1));
                    cities.add(city);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            // Query failures are only printed; the list collected so far, possibly empty, is still
            // returned.
            e.printStackTrace();
        }
        dbHelper.close();
        return cities;
    }
}
