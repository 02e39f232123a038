/*
 * Builds one DataChangeContainer from the end tags of a single data change, matching each tag name
 * without regard to case and passing its text to a typed setter. onStartDocument must run first to
 * create the container, and onEndDocument puts it into SessionState. P2PDataChangesParser also
 * calls parseField directly for each nested change and then reads getData, without calling
 * onEndDocument.
 */
package com.banking.model.parser;

import com.banking.model.datacontainer.BaseContainer;
import com.banking.model.datacontainer.p2p.EntityType;
import com.banking.model.datacontainer.p2p.DataChangeContainer;
import com.banking.cache.SessionState;
import com.banking.utils.AppUtils;

import org.xml.sax.Attributes;

/**
 * Parser for a single P2P data change.
 */
public final class P2PDataChangeParser extends P2PBaseParser {
	/**
	 * Null until onStartDocument runs; while it is null, parseField drops every tag.
	 */
	protected DataChangeContainer p2pData;

	@Override
	public void onEndDocument() {
		SessionState.getInstance().putObject(p2pData);
	}

	@Override
	public void onStartDocument() {
		p2pData = new DataChangeContainer();

	}

	@Override
	public void onEndElement(String namespaceURI, String lname, String qname) {

		String text = getText();

		try {
			// If Integer.parseInt gets a malformed number, or anything else throws, the error is
			// logged, that field stays unset and later tags are still parsed.
			this.parseField(lname, text);
		} catch (Exception e) {
			AppUtils.logError(getClass().getName(), e.getMessage());
		}
	}

	@Override
	public void onStartElement(String namespaceURI, String lname, String qname, Attributes attrs) {

	}

	@Override
	public BaseContainer getData() {
		return p2pData;
	}

	/**
	 * Parses a field for the DataChangeContainer
	 *
	 * @param tag   - P2P data change tag
	 * @param value - P2P data change value
	 */
	public void parseField(String tag, String value) {
		if (p2pData == null)
			return;

		if (tag.equalsIgnoreCase("entityName")) {
			p2pData.setEntityName(EntityType.fromString(value));
		} else if (tag.equalsIgnoreCase("entityFresh")) {
			// Boolean.parseBoolean gives true only for "true" in any case, so "yes" or an empty
			// value gives false.
			p2pData.setEntityFresh(Boolean.parseBoolean(value));
		} else if (tag.equalsIgnoreCase("lastRefreshed")) {
			p2pData.setLastRefreshed(value);
		} else if (tag.equalsIgnoreCase("ETA")) {
			p2pData.setEta(value);
		} else if (tag.equalsIgnoreCase("id")) {
			p2pData.setId(Integer.parseInt(value));
		} else if (tag.equalsIgnoreCase("deleted")) {
			p2pData.setDeleted(Boolean.parseBoolean(value));
		} else {
			logUnknownField("P2PDataChangeParser.parseP2PDataChange", tag, value);
		}
	}
}
