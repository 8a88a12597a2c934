package com.quavilin.util;

import com.quavilin.data.City;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * This public class is used to get the names of a list of cities.
 * 
 */
public class CityNames {
    
    /**
     * getCityNames method will get city names.
     * 
     * @param cities
     * 
     * @return An String array of city names, or null if the list is empty
     * 
     **/
    public static String[] getCityNames(ArrayList<City> cities) {
        // Stays null when the list is empty, so callers must check for null; MosqueNames returns
        // an empty array instead. A null list throws.
        String[] cityNames = null;
        if (cities.size() != 0) {
            int index = 0;
            cityNames = new String[cities.size()];

            for (Iterator<City> iterator = cities.iterator(); iterator.hasNext();) {
                City city = iterator.next();
                cityNames[index] = city.getName();
                index++;
            }
        }
        return cityNames;
    }
}
