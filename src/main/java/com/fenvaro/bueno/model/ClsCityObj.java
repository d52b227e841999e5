package com.fenvaro.bueno.model;

/**
 * A city the service runs in, as listed by CollectCities.
 */
public class ClsCityObj {

    private String CityName;

    public String getCityName() {
        return CityName;
    }
}
