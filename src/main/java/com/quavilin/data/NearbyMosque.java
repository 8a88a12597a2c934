package com.quavilin.data;

/**
 * The NearbyMosque class is used to define Nearby Mosques.
 * 
 */
public class NearbyMosque {

    /** The mosque's id. */
    private Integer id;

    /** The city in which the mosque is available. */
    private String city;

    /** The name of the mosque. */
    private String name;

    /** The mosque's latitude. */
    private Integer latitude;

    /** The mosque's longitude. */
    private Integer longitude;

    /** The address of the mosque. */
    private String address;

    /** The history of the mosque. */
    private String history;

    /** The distance of the mosque. */
    private Integer distance;

    /**
     * setId method will use to set the ID of the mosque.
     * 
     * @param id
     * 
     **/
    public void setId(Integer id) {
        // Every field is boxed or a String and stays null until its setter runs.
        this.id = id;
    }

    /**
     * setCity method will use to set the city name in which the mosque is available.
     * 
     * @param city
     *            The city name in which the mosque is
     * 
     **/
    public void setCity(String city) {
        this.city = city;
    }

    /**
     * getName method will use to get the name of the mosque.
     * 
     * @return String
     * 
     **/
    public String getName() {
        return name;
    }

    /**
     * setName method will use to set the name of the mosque.
     * 
     * @param name
     *            The name of the mosque
     * 
     **/
    public void setName(String name) {
        this.name = name;
    }

    /**
     * getLatitude method will use to get latitude of the nearby mosque.
     * 
     * @return Integer
     * 
     **/
    public Integer getLatitude() {
        // Same scale as GeoPoint.getLatitudeE6, since getNearestMosques ranks rows by subtracting
        // that value from the Latitude column; 24.5 degrees is 24500000.
        return latitude;
    }

    /**
     * setLatitude method will use to set latitude of the nearby mosque.
     * 
     * @param latitude
     *            The latitude of the nearby mosque
     * 
     **/
    public void setLatitude(Integer latitude) {
        this.latitude = latitude;
    }

    /**
     * getLongitude method will use to get longitude of the nearby mosque.
     * 
     * @return Integer
     * 
     **/
    public Integer getLongitude() {
        // Uses the same millionths-of-a-degree scale as the latitude.
        return longitude;
    }

    /**
     * setLongitude method will use to set longitude of the nearby mosque.
     * 
     * @param longitude
     *            The longitude of the nearby mosque
     * 
     **/
    public void setLongitude(Integer longitude) {
        this.longitude = longitude;
    }

    /**
     * getAddress method will use to get address of the nearby mosque.
     * 
     * @return String
     * 
     **/
    public String getAddress() {
        return address;
    }

    /**
     * setAddress method will use to set address of the nearby mosque.
     * 
     * @param address
     *            The address of the nearby mosque
     * 
     **/
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * setHistory method will use to set the history of the mosque.
     * 
     * @param history
     * 
     **/
    public void setHistory(String history) {
        this.history = history;
    }

    /**
     * setDistance method will set the distance value of the mosque.
     * 
     * @param distance
     * 
     **/
    public void setDistance(Integer distance) {
        // getNearestMosques always passes 0 here; the ranking happens in SQL and no distance is
        // computed or kept.
        this.distance = distance;
    }

}
