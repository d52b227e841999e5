/*
 * Holds a cloth name and price as strings, with only the implicit constructor, so both start null
 * until set.
 */
package com.fenvaro.bueno.model;

public class Household_linen {

	private String ClothName;
	private String ClothPrice;
	public String getClothName() {
		return ClothName;
	}
	public void setClothName(String clothName) {
		ClothName = clothName;
	}
	public String getClothPrice() {
		return ClothPrice;
	}
	public void setClothPrice(String clothPrice) {
		ClothPrice = clothPrice;
	}
	
	
}
