/*
 * Holds one string in a field that shares the class name, and its accessors return and replace
 * that string unchanged.
 */
package com.fenvaro.bueno.model;

public class TermsAndConditions {

	private String TermsAndConditions;

	public String getTermsAndConditions() {
		return TermsAndConditions;
	}

	public void setTermsAndConditions(String termsAndConditions) {
		TermsAndConditions = termsAndConditions;
	}
	
	
	
}
