/*
 * Forwards SAX events to an XmlResponseHandler's on* hooks, then to DefaultHandler. Clearing the
 * owner's text buffer at every start tag makes getText at an end tag return the text since the
 * latest start tag: for an element a holding an element b with text x, followed by text y, b's end
 * reads x and a's end reads xy.
 */
package com.banking.model.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

final class XmlContentHandler extends DefaultHandler {

	final XmlResponseHandler owner;

	private XmlResponseHandler handler;

	public XmlContentHandler(XmlResponseHandler owner, XmlResponseHandler handle) {
		this.owner = owner;
		handler = handle;
	}

	@Override
	public final void characters(char[] ch, int start, int length)
			throws SAXException {
		handler.onCharacters(ch, start, length);
		super.characters(ch, start, length);
	}

	@Override
	public final void startDocument() throws SAXException {
		handler.onStartDocument();
		super.startDocument();
	}

	@Override
	public final void endDocument() throws SAXException {
		handler.onEndDocument();
		super.endDocument();
	}

	@Override
	public final void startElement(String uri, String localName, String qName,
			Attributes attrs) throws SAXException {
		// textBuffer is created in parse2; the clearing is skipped before that.
		if(owner.textBuffer != null)
			owner.textBuffer.delete(0, owner.textBuffer.length());
		handler.onStartElement(uri, localName, qName, attrs);
		super.startElement(uri, localName, qName, attrs);
	}

	@Override
	public final void endElement(String uri, String localName, String qName)
			throws SAXException {
		handler.onEndElement(uri, localName, qName);
		super.endElement(uri, localName, qName);
	}
}
