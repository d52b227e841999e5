/*
 * Bundles four lists (stores, addresses, item services and time slots) into one Serializable
 * object. Java serialization of it succeeds only if each list and every element in it is
 * serializable at run time.
 */
package com.fenvaro.bueno.model;

import java.io.Serializable;
import java.util.List;

public class TimeSlotAndServices implements Serializable {

	/**
	 * These fields are package-private and null until set, and the getters return the stored
	 * references.
	 */
	List<Store> ClsStoresobj;
	List<Addresses> ClsAddressobj;
	List<ItemServices> ClsItemservicesobj;
	List<TimeSlots> ClsTimeSlotObj;

	public List<Store> getClsStoresobj() {
		return ClsStoresobj;
	}

	public void setClsStoresobj(List<Store> clsStoresobj) {
		ClsStoresobj = clsStoresobj;
	}

	public List<Addresses> getClsAddressobj() {
		return ClsAddressobj;
	}

	public void setClsAddressobj(List<Addresses> clsAddressobj) {
		ClsAddressobj = clsAddressobj;
	}

	public List<ItemServices> getClsItemservicesobj() {
		return ClsItemservicesobj;
	}

	public void setClsItemservicesobj(List<ItemServices> clsItemservicesobj) {
		ClsItemservicesobj = clsItemservicesobj;
	}

	public List<TimeSlots> getClsTimeSlotObj() {
		return ClsTimeSlotObj;
	}

	public void setClsTimeSlotObj(List<TimeSlots> clsTimeSlotObj) {
		ClsTimeSlotObj = clsTimeSlotObj;
	}

}
