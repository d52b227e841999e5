package com.fenvaro.bueno.model;

/**
 * One discounted order: the amounts and the date, which holds a "T" between date and time.
 */
public class DiscountHistory {

    private int OrderID;
    private double TotalAmount;
    private double Discount;
    private double Billamount;
    private String Date;

    public int getOrderID() {
        return OrderID;
    }

    public double getTotalAmount() {
        return TotalAmount;
    }

    public double getDiscount() {
        return Discount;
    }

    public double getBillamount() {
        return Billamount;
    }

    public String getDate() {
        return Date;
    }
}
