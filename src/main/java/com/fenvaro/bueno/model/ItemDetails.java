/*
 * Wraps a list of PickUpItems given to the constructor; the getter returns that same list, so
 * edits through it change this object's contents.
 */
package com.fenvaro.bueno.model;

import java.util.List;

public class ItemDetails {

    public List<PickUpItems> getList_pickUpItems() {
        return list_pickUpItems;
    }

    public void setList_pickUpItems(List<PickUpItems> list_pickUpItems) {
        this.list_pickUpItems = list_pickUpItems;
    }

    List<PickUpItems> list_pickUpItems;

    public ItemDetails(List<PickUpItems> list_pickUpItems) {
        super();
        this.list_pickUpItems = list_pickUpItems;
    }

}
