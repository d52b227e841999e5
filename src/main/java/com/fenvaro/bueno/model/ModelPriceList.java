/*
 * Groups price lists by garment category, top wear, bottom wear, dress and saree, household linen
 * and accessories, together with terms and conditions. With only the implicit constructor, each
 * list starts null and is filled through its setter or by direct field access.
 */
package com.fenvaro.bueno.model;

import java.util.List;

public class ModelPriceList {
	public List<Household_linen> getHouseHold_Linenobj() {
		return HouseHold_Linenobj;
	}

	public void setHouseHold_Linenobj(List<Household_linen> houseHold_Linenobj) {
		HouseHold_Linenobj = houseHold_Linenobj;
	}

	/**
	 * These list fields are package-private, so classes in the same package can assign them
	 * without the setters.
	 */
	List<TermsAndConditions> termsConditionobj;
	List<TopWear> Top_Wearobj;
	List<BottomWear> Bottom_Wearobj;
	public List<Dress_Saree> getDress_Sareeobj() {
		return Dress_Sareeobj;
	}

	public void setDress_Sareeobj(List<Dress_Saree> dress_Sareeobj) {
		Dress_Sareeobj = dress_Sareeobj;
	}

	List<Dress_Saree> Dress_Sareeobj;
	List<Household_linen> HouseHold_Linenobj;

	public List<TermsAndConditions> getTermsConditionobj() {
		return termsConditionobj;
	}

	public void setTermsConditionobj(List<TermsAndConditions> termsConditionobj) {
		this.termsConditionobj = termsConditionobj;
	}

	public List<TopWear> getTop_Wearobj() {
		return Top_Wearobj;
	}

	public void setTop_Wearobj(List<TopWear> top_Wearobj) {
		Top_Wearobj = top_Wearobj;
	}

	public List<BottomWear> getBottom_Wearobj() {
		return Bottom_Wearobj;
	}

	public void setBottom_Wearobj(List<BottomWear> bottom_Wearobj) {
		Bottom_Wearobj = bottom_Wearobj;
	}

	public List<Accessories> getAccessoriesobj() {
		return Accessoriesobj;
	}

	public void setAccessoriesobj(List<Accessories> accessoriesobj) {
		Accessoriesobj = accessoriesobj;
	}

	List<Accessories> Accessoriesobj;

}
