package com.fenvaro.bueno.model;

/**
 * A service shown on the dashboard: the same service entry (id, name, image) as ItemServices.
 */
public class ClsDashboardServicessobj extends ItemServices {
}
