/*
 * Stand-in for the ksoap2 library (see org.ksoap2.SoapEnvelope): writes the SOAP 1.1 request envelope
 * and reads back the text of the operation's result, or the fault, from the reply.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {
	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	/** Parameters are written in the operation's namespace, as a .NET service expects. */
	public boolean dotNet;
	public Object bodyOut;
	public Object bodyIn;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The text of the result element of the last reply. */
	public Object getResponse() {
		return bodyIn;
	}

	public String toRequestXml() {
		SoapObject op = (SoapObject) bodyOut;
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		xml.append("<v:Envelope xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:v=\"")
				.append(ENV).append("\"><v:Body>");
		xml.append('<').append(op.name).append(" xmlns=\"").append(escape(op.namespace)).append("\">");
		for (PropertyInfo p : op.properties) {
			String name = dotNet ? p.name : p.name + " xmlns=\"\"";
			if (p.value == null) {
				xml.append('<').append(name).append(" i:null=\"true\" />");
			} else {
				xml.append('<').append(name).append('>').append(escape(p.value.toString()))
						.append("</").append(p.name).append('>');
			}
		}
		xml.append("</").append(op.name).append("></v:Body></v:Envelope>");
		return xml.toString();
	}

	/** Reads a reply: keeps the result text in bodyIn, or throws the fault's message. */
	public void parseResponse(InputStream in) throws IOException {
		Element body;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element root = factory.newDocumentBuilder().parse(in).getDocumentElement();
			body = firstChild(root, "Body");
		} catch (Exception e) {
			throw new IOException("Unreadable SOAP reply: " + e, e);
		}
		Element response = body == null ? null : firstChild(body, null);
		if (response == null) {
			throw new IOException("SOAP reply without a body");
		}
		if ("Fault".equals(response.getLocalName())) {
			Element faultString = firstChild(response, "faultstring");
			throw new IOException("SOAP fault: "
					+ (faultString == null ? response.getTextContent() : faultString.getTextContent()));
		}
		Element result = firstChild(response, null);
		bodyIn = result == null ? null : result.getTextContent();
	}

	private static Element firstChild(Element parent, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
