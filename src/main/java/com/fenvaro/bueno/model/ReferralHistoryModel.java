/*
 * Wraps a list of ReferralHistory summaries; the field is public, so it can be read or replaced
 * without the accessors.
 */
package com.fenvaro.bueno.model;

import java.util.List;

public class ReferralHistoryModel {

public List<ReferralHistory> objsummaryDetails;

public List<ReferralHistory> getObjsummaryDetails() {
	return objsummaryDetails;
}

public void setObjsummaryDetails(List<ReferralHistory> objsummaryDetails) {
	this.objsummaryDetails = objsummaryDetails;
}

}
