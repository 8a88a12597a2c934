package com.quavilin.data;

/**
 * The Mosque class is used to define the methods and properties of a mosque.
 * 
 */
public class Mosque {

    /** The Id of the mosque. */
    private Integer id;

    /** The city of the mosque. */
    private String city;

    /** The name of the mosque. */
    private String name;

    /** The latitude value of the mosque. */
    private Integer latitude;

    /** The longitude value of the mosque. */
    private Integer longitude;

    /** The address of the mosque. */
    private String address;

    /** The history of the mosque. */
    private String history;

    /** The gallery Id of the mosque. */
    private Integer galleryId;

    /** The variable which holds the value of total number of pictures available for a mosque. */
    private Integer pictureCount;

    /** The flag to specify the mosque is marked as favourite. */
    private Integer favourite;

    /** The flag to specify the mosque is placed as famous. */
    private Integer famous;

    /** Enumerated value for Flag_On. */
    public static final Integer FLAG_ON = 1;

    /** Enumerated value for Flag_Off. */
    public static final Integer FLAG_OFF = 0;

    /**
     * getId method use to get id of a mosque.
     * 
     * @return The id of the mosque.
     * 
     */
    public Integer getId() {
        // Null until set; toggleFavourite builds its where clause and query argument from this id,
        // so a mosque passed there needs one.
        return id;
    }

    /**
     * setId method use to set id of a mosque.
     * 
     * @param id
     *            The id of the mosque.
     * 
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * setCity method use to set the city in which the mosque is.
     * 
     * @param city
     *            The city from where the mosque is available.
     * 
     */
    public void setCity(String city) {
        this.city = city;
    }

    /**
     * getCity method use to get the city in which the mosque is.
     * 
     * @return The city from where the mosque is available.
     * 
     */
    public String getCity() {
        return city;
    }

    /**
     * setLatitude method use to set latitude for precise location of mosque.
     * 
     * @param latitude
     *            The latitude to locate the mosque.
     * 
     */
    public void setLatitude(Integer latitude) {
        // Millionths of a degree, matching the GeoPoint E6 values getNearestMosques compares
        // against; 24.5 degrees is 24500000.
        this.latitude = latitude;
    }

    /**
     * setName method use to set mosque name.
     * 
     * @param name
     *            The name of the mosque.
     * 
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * getName method use to get mosque name.
     * 
     * @return String
     * 
     */
    public String getName() {
        return name;
    }

    /**
     * setLongitude method use to set longitude for precise location of mosque.
     * 
     * @param longitude
     *            The longitude to locate the mosque.
     * 
     */
    public void setLongitude(Integer longitude) {
        this.longitude = longitude;
    }

    /**
     * setAddress method use to set address of mosque.
     * 
     * @param address
     *            The address of the mosque.
     * 
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * getLatitude method use to get latitude for precise location of mosque.
     * 
     * @return The latitude of the mosque.
     * 
     */
    public Integer getLatitude() {
        return latitude;
    }

    /**
     * setGalleryId method use to set the Gallery Id to locate gallery for a mosque.
     * 
     * @param galleryId
     *            The the Gallery Id to locate gallery
     * 
     */
    public void setGalleryId(Integer galleryId) {
        // Only getFamousMosques and getFavouriteMosques load the gallery id, picture count and
        // history; mosques from getAllMosques or searchMosques keep them null.
        this.galleryId = galleryId;
    }

    /**
     * setHistory method use to set the history for a mosque.
     * 
     * @param history
     *            The history for a mosque.
     * 
     */
    public void setHistory(String history) {
        this.history = history;
    }

    /**
     * getLongitude method use to get longitude for precise location of mosque.
     * 
     * @return The longitude of the mosque.
     * 
     */
    public Integer getLongitude() {
        return longitude;
    }

    /**
     * setPictureCount method use to set the total number of pictures for a mosque.
     * 
     * @param pictureCount
     *            The total number of pictures for a mosque.
     *            
     */
    public void setPictureCount(Integer pictureCount) {
        this.pictureCount = pictureCount;
    }

    /**
     * getAddress method use to get address of mosque.
     * 
     * @return The address of the mosque.
     * 
     */
    public String getAddress() {
        return address;
    }

    /**
     * setFavourite method use to set whether the mosque is marked as favourite in the database.
     * 
     * @param favourite
     *            The favourite property value of a mosque.
     *            
     */
    public void setFavourite(Integer favourite) {
        // The column holds FLAG_ON (1) or FLAG_OFF (0). toggleFavourite treats null or 0 as off
        // and any other value as on. getFamousMosques and getFavouriteMosques do not read this
        // column, so it stays null on their results.
        this.favourite = favourite;
    }

    /**
     * getGalleryId method use to get the Gallery Id to locate gallery for a mosque.
     * 
     * @return The the Gallery Id to locate gallery
     * 
     */
    public Integer getGalleryId() {
        return galleryId;
    }

    /**
     * setFamous method use to set whether the mosque is marked as famous in the database.
     * 
     * @param famous
     *            The famous property value of a mosque.
     *            
     */
    public void setFamous(Integer famous) {
        // getFamousMosques selects rows whose Famous column equals 1, the value of FLAG_ON.
        this.famous = famous;
    }

    /**
     * getPictureCount method use to get total number of pictures for a mosque.
     * 
     * @return The total number of pictures for a mosque.
     * 
     */
    public Integer getPictureCount() {
        // Read from the No_Of_Picture column; null unless the mosque came from the famous or
        // favourite queries.
        return pictureCount;
    }

    /**
     * getHistory method use to get the history for a mosque.
     * 
     * @return The history for a mosque.
     * 
     */
    public String getHistory() {
        return history;
    }

    /**
     * getFavourite method use to get whether the mosque is marked as favourite in the database.
     * 
     * @return The favourite property value of a mosque.
     * 
     */
    public Integer getFavourite() {
        // Returns a boxed value; unboxing it while null throws NullPointerException.
        return favourite;
    }
}
