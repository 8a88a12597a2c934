package com.quavilin.config;

/**
 * This public class is used to provide the folder paths of gallery files.
 * 
 */
public class MediaPaths {

    /** The Gallery Path which will used to provide folder path. */
    public static String galleryPath = "gallery/";
    /** The Tiny Path which will used to provide Tiny folder path. */
    public static String tinyPath = "tiny/";

}
