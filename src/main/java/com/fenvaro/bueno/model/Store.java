package com.fenvaro.bueno.model;

import java.io.Serializable;

/**
 * A store that takes pickups. Serializable because TimeSlotAndServices is cached with an
 * ObjectOutputStream.
 */
public class Store implements Serializable {

    private String StoreId;
    private String StoreName;

    public String getStoreId() {
        return StoreId;
    }

    public String getStoreName() {
        return StoreName;
    }
}
