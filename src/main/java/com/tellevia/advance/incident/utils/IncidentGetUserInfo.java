/*
 * Carries one business-unit string, which the constructor stores and the getter returns.
 */
package com.tellevia.advance.incident.utils;

/**
 * Getting User Info
 */
public class IncidentGetUserInfo {

	public String business_unit;

	public IncidentGetUserInfo(String b_unit) {
		this.business_unit = b_unit;
	}

	public String getBusiness_unit() {
		return business_unit;
	}
}
