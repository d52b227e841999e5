/*
 * Holds a cloth name and its price, both as strings, so the price is kept as text and is neither
 * parsed nor checked here.
 */
package com.fenvaro.bueno.model;

public class TopWear {

	private String ClothName,ClothPrice;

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
