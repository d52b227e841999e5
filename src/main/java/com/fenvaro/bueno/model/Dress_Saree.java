/*
 * Holds a cloth name and price as strings, both null until their setters are called.
 */
package com.fenvaro.bueno.model;

public class Dress_Saree {
	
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
