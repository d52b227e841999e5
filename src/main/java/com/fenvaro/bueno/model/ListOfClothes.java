/*
 * Wraps a list of ClothNamePrice entries, stored as passed in and returned as the same reference.
 */
package com.fenvaro.bueno.model;

import java.util.List;

public class ListOfClothes {

	private List<ClothNamePrice> list;

	public ListOfClothes(List<ClothNamePrice> list) {
		super();
		this.list = list;
	}

	public List<ClothNamePrice> getList() {
		return list;
	}

	public void setList(List<ClothNamePrice> list) {
		this.list = list;
	}

}
