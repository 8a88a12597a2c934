package com.quavilin.util;

import com.quavilin.data.Mosque;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * This public class is used to get the names of a list of mosques.
 * 
 */
public class MosqueNames {
    
    /**
     * getMosqueNames method will get mosque names.
     * 
     * @param mosques
     * 
     * @return An String array of mosque names
     * 
     **/
    public static String[] getMosqueNames(ArrayList<Mosque> mosques) {
        // An empty list yields a zero-length array, never null; a null list throws on size().
        String[] mosqueNames = null;
        if (mosques.size() != 0) {
            int index = 0;
            mosqueNames = new String[mosques.size()];

            for (Iterator<Mosque> iterator = mosques.iterator(); iterator.hasNext();) {
                Mosque mosque = iterator.next();
                // Entries follow list order, so index i matches mosques.get(i).
                mosqueNames[index] = mosque.getName();
                index++;
            }
        } else {
            mosqueNames = new String[0];
        }
        return mosqueNames;
    }
}
