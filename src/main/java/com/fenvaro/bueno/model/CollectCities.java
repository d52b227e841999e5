/*
 * Bundles a list of ClsLocationsobj and a list of ClsCityObj; both start null, and the getters
 * hand back the held list itself, so changes to it show through.
 */
package com.fenvaro.bueno.model;

import java.util.ArrayList;

public class CollectCities {

	private ArrayList<ClsLocationsobj> ClsLocationsobj;
	private ArrayList<ClsCityObj> ClsCityObj;
	
	public ArrayList<ClsLocationsobj> getClsLocationsobj() {
		return ClsLocationsobj;
	}
	public void setClsLocationsobj(ArrayList<ClsLocationsobj> clsLocationsobj) {
		ClsLocationsobj = clsLocationsobj;
	}
	public ArrayList<ClsCityObj> getClsCityObj() {
		return ClsCityObj;
	}
	public void setClsCityObj(ArrayList<ClsCityObj> clsCityObj) {
		ClsCityObj = clsCityObj;
	}

}
