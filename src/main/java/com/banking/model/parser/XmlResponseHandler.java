package com.banking.model.parser;

import com.banking.model.datacontainer.BaseContainer;
import com.banking.utils.AppUtils;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Base class for handling XML response Data
 * 
 */
public class XmlResponseHandler extends ResponseHandler {

	/**
	 * Content handler for XMLReader
	 */
	private XmlContentHandler contentHandler;

	/**
	 * SAX xml handler For Parsing
	 */
	private XMLReader xmlReader;

	/**
	 * Text buffer to temporary hold the current element text
	 */
	StringBuffer textBuffer;

	/**
	 * Constructor
	 */
	public XmlResponseHandler() {
		// Create a SAX parser factory
		final SAXParserFactory factory = SAXParserFactory.newInstance();
		// The handlers match elements by localName, which needs namespace processing.
		factory.setNamespaceAware(true);
		// Failures here are only logged. xmlReader or contentHandler can stay null after the
		// constructor returns.
		try {
			// Create a parser from the factory. This method throws
			// javax.xml.parsers.ParserConfigurationException and org.xml
			// .sax.SAXException.
			xmlReader = factory.newSAXParser().getXMLReader();
			// do not resolve external entities
			try {
				// Turns off resolving external general and parameter entities. If the reader does
				// not support these features, the exception is logged and the reader keeps its
				// defaults.
				xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (final SAXException e) {
				AppUtils.logError("XmlResponseHandler : Counstructor   ",
						"SAXException :" + e.getMessage());
			}
			// pass a reference to the calling class to enable the default
			// handler to call methods on this object
			contentHandler = new XmlContentHandler(this, this);
			// This object is passed as both owner and handler, so SAX callbacks reach the subclass
			// hooks and the shared text buffer.
			xmlReader.setContentHandler(contentHandler);

		} catch (final SAXException e) {
			AppUtils.logError("XmlResponseHandler : Counstructor   ",
					"SAXException :" + e.getMessage());
		} catch (final ParserConfigurationException e) {
			AppUtils.logError("XmlResponseHandler : Counstructor   ",
					"ParserConfigurationException :" + e.getMessage());
		}
	}

	@Override
	public final void parse2(InputSource response) throws IOException,
			SAXException {
		try {
			// set data to parse
			textBuffer = new StringBuffer();
			// Per the SAX InputSource contract, this encoding applies when the source is read from
			// bytes. A character stream set on the source takes precedence.
			response.setEncoding("UTF-8");
			xmlReader.parse(response);
		} catch (final IOException ex) {
			AppUtils.logError("XmlResponseHandler : setDataToParse()   ",
					"IOException :" + ex.getMessage());
			// Each error is logged and then rethrown, so the caller still sees the failure.
			throw ex;

		} catch (final SAXException e) {
			// handle parsing error here
			AppUtils.logError("XmlResponseHandler : setDataToParse()   ",
					"SAXException :" + e.getMessage());
			throw e;
		}

	}

	/**
	 * Empty hooks; subclasses override the ones they need.
	 */
	public void onStartDocument() {
	}

	public void onEndDocument() {
	}

	public void onStartElement(String uri, String localName, String qName,
			Attributes attrs) {
	}

	public void onEndElement(String uri, String localName, String qName)
			throws SAXException {
	}

	/**
	 * For processing characters between opening and closing tags of XML
	 * element.
	 * 
	 * @param ch
	 *            character sequence
	 * @param start
	 *            start of word from where element starts
	 * @param length
	 *            of element
	 */
	public final void onCharacters(char[] ch, int start, int length) {
		// SAX may deliver one element's text in several chunks, so each chunk is appended rather
		// than replacing the buffer.
		textBuffer.append(new String(ch, start, length));
	}

	public BaseContainer getData() {
		// Subclasses that expose their result override this; the base returns null.
		return null;
	}

	protected final String getText() {
		// Holds the text received since the latest start tag. For a leaf element that is its text;
		// for a container it is only the text after its last child started.
		return textBuffer.toString();
	}

}
