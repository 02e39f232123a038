package com.banking.model.parser;

/**
 * Header Parser for error messages
 * 
 */
public final class ErrorMessageHandler extends BaseErrorParser {

	private StringBuilder errorText;

	/**
	 * Constructor
	 * 
	 * @param attempt
	 *            response code passed to the base parser
	 */
	public ErrorMessageHandler(int attempt) {
		super(attempt);
		// Container to store parsed text
		errorText = new StringBuilder();
	}

	/**
	 * Handler for elements being endtag
	 */
	@Override
	public void onEndElement(final String uri, final String localName,
			final String qName) {
		// store parsed text
		final String currentElementText = getText();

		if (localName.equalsIgnoreCase("errorMessage")) {
			// The first message is stored as is and later ones are joined with " \n", so "A" then
			// "B" gives "A \nB".
			if (errorText.length() <= 0) {
				errorText.append(currentElementText);
			} else {
				errorText.append(" \n");
				errorText.append(currentElementText);
		}
		} else {
			// All other elements go to the base error parser.
			super.onEndElement(uri, localName, qName);
		}
	}

	/**
	 * handle processing for end of document
	 */
	@Override
	public void onEndDocument() {
		// The joined text is stored before the base end-of-document handling runs. With no
		// errorMessage elements it is the empty string.
		super.errorInfo.setRawName(errorText.toString());
		super.onEndDocument();
	}
}
