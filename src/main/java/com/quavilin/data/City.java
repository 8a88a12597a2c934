package com.quavilin.data;

/**
 * The City class is used to define City object.
 * 
 */
public class City {

    /** The id of the city. */
    private int id;

    /** The name of the city. */
    private String name;

    /**
     * setId method use to set id of a city.
     * 
     * @param id
     *            The id of the city.
     *            
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * getName method use to get the name of a city.
     * 
     * @return String
     * 
     */
    public String getName() {
        // Null until setName is called; CityNames copies this value as is, so a missing name
        // becomes a null entry in its array.
        return name;
    }

    /**
     * setName method use to set city name.
     * 
     * @param name
     *            The name of the city.
     *            
     */
    public void setName(String name) {
        this.name = name;
    }
}
