/*
 * Wraps a single cloth service id that is set at construction and can be changed later by the
 * setter; no no-argument constructor is declared.
 */
package com.fenvaro.bueno.model;

public class PickUpItems {
	
	private int clothServiceId;

	public PickUpItems(int clothServiceId) {
		this.clothServiceId = clothServiceId;
	}

	public int getClothServiceId() {
		return clothServiceId;
	}

	public void setClothServiceId(int clothServiceId) {
		this.clothServiceId = clothServiceId;
	}
	

}
