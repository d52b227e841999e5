/*
 * Holds a cloth name and price as strings; both start null and change only through their setters.
 */
package com.fenvaro.bueno.model;

public class BottomWear {
	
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
