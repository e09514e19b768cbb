/*
 * Stand-in for the ksoap2 library, which no registry here serves: only the members this app calls,
 * written from its callers. SOAP 1.1 is the only version the app asks for.
 */
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER11 = 110;

	public final int version;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
