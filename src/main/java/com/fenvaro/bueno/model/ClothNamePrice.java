/*
 * Pairs a cloth name with its price, both strings; the constructor fills both and the setters can
 * change either afterwards.
 */
package com.fenvaro.bueno.model;

public class ClothNamePrice {

	private String ClothName;
	private String ClothPrice;

	public ClothNamePrice(String clothName, String clothPrice) {
		super();
		ClothName = clothName;
		ClothPrice = clothPrice;
	}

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
