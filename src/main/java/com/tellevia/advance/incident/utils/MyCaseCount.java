/*
 * Wraps a count held as an unparsed string.
 */
package com.tellevia.advance.incident.utils;

/**
 * Getting Count Details
 */
public class MyCaseCount {

	/**
	 * Package-private; code in other packages must use getStrCount.
	 */
	String strCount;

	public MyCaseCount(String st_count) {
		this.strCount = st_count;
	}

	public String getStrCount() {
		return strCount;
	}
}
