/*
 * Declares an empty class with no fields or methods, carrying no data.
 */
package com.fenvaro.bueno.model;

public class Discount_History {
}
