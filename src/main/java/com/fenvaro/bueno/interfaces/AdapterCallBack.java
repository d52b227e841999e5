/*
 * Single-method callback; implementers reload their data when refreshData is invoked.
 */
package com.fenvaro.bueno.interfaces;

public interface AdapterCallBack {

    void refreshData();
}
