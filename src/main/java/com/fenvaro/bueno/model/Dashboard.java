/*
 * Wraps the list of Offers for the dashboard; it is null until setOffersImages runs.
 */
package com.fenvaro.bueno.model;

import java.util.List;

public class Dashboard {

	List<Offers> offersImages;

	public List<Offers> getOffersImages() {
		return offersImages;
	}

	public void setOffersImages(List<Offers> offersImages) {
		this.offersImages = offersImages;
	}

}
