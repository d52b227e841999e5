/*
 * Describes one cloth line with name, quantity and price, all kept as strings, so any number
 * formatting stays with the caller.
 */
package com.fenvaro.bueno.model;

public class ClothDetailsModel {

    private String ClothName;
    private String ClothQuantity;
    private String ClothPrice;

    /**
     * Sets only name and quantity; ClothPrice stays null until setClothPrice is called.
     */
    public ClothDetailsModel(String clothName, String clothQuantity) {
        super();
        ClothName = clothName;
        ClothQuantity = clothQuantity;
    }


    public String getClothName() {
        return ClothName;
    }


    public void setClothName(String clothName) {
        ClothName = clothName;
    }


    public String getClothQuantity() {
        return ClothQuantity;
    }


    public void setClothQuantity(String clothQuantity) {
        ClothQuantity = clothQuantity;
    }


    public String getClothPrice() {
        return ClothPrice;
    }


    public void setClothPrice(String clothPrice) {
        ClothPrice = clothPrice;
    }


}
