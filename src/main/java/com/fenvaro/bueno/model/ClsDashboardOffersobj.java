/*
 * Holds up to three offer image strings in public fields, so callers may bypass the accessors.
 */
package com.fenvaro.bueno.model;

public class ClsDashboardOffersobj {
	public String getOffersImage3() {
		return OffersImage3;
	}

	public ClsDashboardOffersobj(String offersImage, String offersImage2) {
		super();
		OffersImage = offersImage;
		OffersImage2 = offersImage2;

	}

	public String getOffersImage() {
		return OffersImage;
	}

	public void setOffersImage(String offersImage) {
		OffersImage = offersImage;
	}

	public String getOffersImage2() {
		return OffersImage2;
	}

	public void setOffersImage2(String offersImage2) {
		OffersImage2 = offersImage2;
	}

	public String OffersImage;
	public String OffersImage2;
	/**
	 * Neither the constructor nor any setter assigns this, so it stays null unless the field is
	 * written directly.
	 */
	public String OffersImage3;
}
