/*
 * Collects the text of the client_code, token and error elements while a SAX parse runs, and keeps
 * them for the getters. An element that never appears leaves its getter null.
 */
package vn.calridor.util.qplayhighscore;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the portal's answer to a new client code request:
 * <data><success/><client_code>..</client_code><token>..</token></data>, or its <error>.
 */
public class QplayHighScoreGetClientCodeXMLHandler extends DefaultHandler {
	private String mstrClientCode = null;
	private String mstrToken = null;
	private String mstrError = null;
	private StringBuilder mText = new StringBuilder();

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Resetting the buffer at every start tag keeps the text of one element out of the text of
		// the next.
		mText.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// SAX may deliver one element's text in several chunks, so the chunks are appended rather
		// than assigned.
		mText.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// The match is on the qualified name, so a prefixed tag such as "x:token" is not
		// recognised.
		if ("client_code".equals(qName)) {
			mstrClientCode = mText.toString().trim();
		} else if ("token".equals(qName)) {
			mstrToken = mText.toString().trim();
		} else if ("error".equals(qName)) {
			mstrError = mText.toString().trim();
		}
	}

	public String getClientCode() {
		return mstrClientCode;
	}

	public String getToken() {
		return mstrToken;
	}

	/**
	 * The portal's message when it refused, else null.
	 */
	public String getError() {
		return mstrError;
	}
}
