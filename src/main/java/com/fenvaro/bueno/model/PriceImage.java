/*
 * Holds one string under PriceListImage, which its accessors store and return unchanged.
 */
package com.fenvaro.bueno.model;

public class PriceImage {
	private String PriceListImage;

	public String getPriceListImage() {
		return PriceListImage;
	}

	public void setPriceListImage(String priceListImage) {
		PriceListImage = priceListImage;
	}

	

}
