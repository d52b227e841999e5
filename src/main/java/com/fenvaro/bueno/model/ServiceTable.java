/*
 * Pairs two lists, one of offers and one of services, and each field has the same name as its
 * element type. The getters return the stored list references directly, and both lists stay null
 * until their setters run.
 */
package com.fenvaro.bueno.model;

import java.util.List;

public class ServiceTable {
	/**
	 * A field may share its type's name because Java keeps field names and type names in separate
	 * namespaces.
	 */
	List<ClsDashboardOffersobj> ClsDashboardOffersobj;
	List<ClsDashboardServicessobj> ClsDashboardServicessobj;

	public List<ClsDashboardServicessobj> getClsDashboardServicessobj() {
		return ClsDashboardServicessobj;
	}

	public List<ClsDashboardOffersobj> getClsDashboardOffersobj() {
		return ClsDashboardOffersobj;
	}

	public void setClsDashboardOffersobj(
			List<ClsDashboardOffersobj> clsDashboardOffersobj) {
		ClsDashboardOffersobj = clsDashboardOffersobj;
	}

	public void setClsDashboardServicessobj(List<ClsDashboardServicessobj> clsDashboardServicessobj) {
		ClsDashboardServicessobj = clsDashboardServicessobj;
	}

}
