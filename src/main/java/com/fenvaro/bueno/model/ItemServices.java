package com.fenvaro.bueno.model;

import java.io.Serializable;

/**
 * A laundry service the user can choose, with its image address. Serializable because
 * TimeSlotAndServices is cached with an ObjectOutputStream.
 */
public class ItemServices implements Serializable {

    private int ServiceId;
    private String ServiceName;
    private String ServiceImg;

    public int getServiceId() {
        return ServiceId;
    }

    public String getServiceName() {
        return ServiceName;
    }

    public String getServiceImg() {
        return ServiceImg;
    }
}
