/*
 * Holds the API key and app id as mutable static strings.
 */
package com.dorrinor.pencilphotosketch.api;

public class Confige {
    public static String ApiKey = "YOUR_API_KEY";
    public static String Ads_Id = "YOUR_APP_ID";
}
