package com.fenvaro.bueno.model;

/**
 * One row of the price list: category, item name and rate, all text.
 */
public class Category {

    private String Categoryname;
    private String Itemname;
    private String Rate;

    /**
     * The price adapters pass (item name, rate) and then show getRate() as the cloth name and
     * getItemname() as the price, so the first argument lands in Rate and the second in Itemname.
     */
    public Category(String rate, String itemname) {
        Rate = rate;
        Itemname = itemname;
    }

    public String getCategoryname() {
        return Categoryname;
    }

    public String getItemname() {
        return Itemname;
    }

    public String getRate() {
        return Rate;
    }
}
