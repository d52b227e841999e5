package com.fenvaro.bueno.model;

/**
 * A location entry of CollectCities; no caller reads any of its values.
 */
public class ClsLocationsobj {
}
