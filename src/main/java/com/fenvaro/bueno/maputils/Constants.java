/*
 * Gathers fixed values for the map and place search code: zoom, request code, timings, map view
 * tags, tag strings and autocomplete URL parts.
 */
package com.fenvaro.bueno.maputils;

/**
 * Shared values for the map and place search screens; BASE_URL follows the app's server setting.
 */
public class Constants {

    public static final int ZOOM_LEVEL = 15;
    public static final int REQUEST_CODE = 100;
    public static final String URL_PARAMS = "&types=geocode&sensor=true&key=";
    /**
     * BASE_URL ends with input= and URL_PARAMS starts with & and ends with key=, so the search
     * text goes between them and the key goes last.
     */
    public static final String BASE_URL = com.fenvaro.bueno.common.ServiceGenerator.API_BASE_URL + "/maps/api/place/autocomplete/json?input=";
	public static final String TAG_DESCRIPTION = "description";
	public static final String TAG_RESULT = "predictions";
	public static final String BROWSER_KEY = "YOUR_BROWSER_KEY";
	public static final String TAG_REQUEST_QUEUE = "jreq";
	public static final int DELAY = 1000;
	
	public static final String TAG_HYBRID_VIEW = "hybrid";
	public static final String TAG_TERRAIN_VIEW = "terrain";
	public static final String TAG_NORMAL_VIEW = "normal";
	public static final int START_HOME_ACTIVITY=1;
	public static final int ANIMATE_DURATION = 3000;
	
}
