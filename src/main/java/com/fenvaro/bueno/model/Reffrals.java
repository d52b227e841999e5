/*
 * Describes one referred contact by email, with the discount tied to it and three flags, all given
 * to the constructor. No no-argument constructor is declared, so every instance starts with all
 * five values supplied. The setters may change them later.
 */
package com.fenvaro.bueno.model;

public class Reffrals {
	private String Email;
	private double Discount; 
	/**
	 * These three booleans are read through is-prefixed getters.
	 */
	private boolean Active, SignUp, Ordered;
	


	public Reffrals(String email, double discount, boolean active,
			boolean signUp, boolean ordered) {
	
		Email = email;
		Discount = discount;
		Active = active;
		SignUp = signUp;
		Ordered = ordered;
	}



	public String getEmail() {
		return Email;
	}



	public void setEmail(String email) {
		Email = email;
	}



	public double getDiscount() {
		return Discount;
	}



	public void setDiscount(double discount) {
		Discount = discount;
	}



	public boolean isActive() {
		return Active;
	}



	public void setActive(boolean active) {
		Active = active;
	}



	public boolean isSignUp() {
		return SignUp;
	}



	public void setSignUp(boolean signUp) {
		SignUp = signUp;
	}



	public boolean isOrdered() {
		return Ordered;
	}



	public void setOrdered(boolean ordered) {
		Ordered = ordered;
	}

	
}
