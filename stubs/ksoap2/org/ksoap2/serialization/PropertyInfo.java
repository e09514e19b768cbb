/*
 * Stand-in for the ksoap2 library (see org.ksoap2.SoapEnvelope): one named parameter of a SOAP call.
 * The type is only a declaration; the value's text goes on the wire.
 */
package org.ksoap2.serialization;

public class PropertyInfo {
	String name;
	Object value;
	Object type;

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public void setType(Object type) {
		this.type = type;
	}
}
