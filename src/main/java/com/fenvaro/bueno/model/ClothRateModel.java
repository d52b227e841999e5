/*
 * Pairs a cloth name with a rate held as an int, unlike the string prices in the other cloth
 * classes, so it can be used in arithmetic directly.
 */
package com.fenvaro.bueno.model;

public class ClothRateModel {
	private String clothName;
	private int clothRate;

	public ClothRateModel(String clothName, int clothRate) {
		super();
		this.clothName = clothName;
		this.clothRate = clothRate;
	}

	public String getClothName() {
		return clothName;
	}

	public void setClothName(String clothName) {
		this.clothName = clothName;
	}

	public int getClothRate() {
		return clothRate;
	}

	public void setClothRate(int clothRate) {
		this.clothRate = clothRate;
	}

}
