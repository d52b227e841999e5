package com.fenvaro.bueno.common;

/**
 * One instance for the whole app, holding the signed-in user's wallet and discount totals and
 * referral code from the profile.
 */
public class Singleton {

    private static Singleton mInstance;

    private Double mTotalWallet;
    private Double mTotalDiscount;
    private String referralCode;

    public static synchronized Singleton getInstance() {
        if (mInstance == null) {
            mInstance = new Singleton();
        }
        return mInstance;
    }

    public Double getmTotalWallet() {
        return mTotalWallet;
    }

    public void setmTotalWallet(Double mTotalWallet) {
        this.mTotalWallet = mTotalWallet;
    }

    public Double getmTotalDiscount() {
        return mTotalDiscount;
    }

    public void setmTotalDiscount(Double mTotalDiscount) {
        this.mTotalDiscount = mTotalDiscount;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }
}
