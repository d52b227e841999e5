package com.fenvaro.bueno.model;

/**
 * An offer of the Dashboard list; no caller reads any of its values.
 */
public class Offers {
}
