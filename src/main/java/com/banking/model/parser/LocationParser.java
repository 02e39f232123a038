/*
 * Builds a Batch of Summary entries from a location search response delivered as SAX-style
 * callbacks. onStartDocument creates the Batch, and each opening location tag starts a new Summary
 * with its own services and hours lists. Each closing tag copies the text from getText() into one
 * field. The closing location tag attaches both lists and adds the Summary to the Batch, and
 * onEndDocument puts the Batch into SessionState. Calls must arrive in document order, because a
 * location's child tags rely on the Summary and lists created at its opening tag.
 */
package com.banking.model.parser;

import com.banking.utils.AppUtils;

import org.xml.sax.Attributes;

/**
 * Responsible for parsing out the response from the location service
 * 
 */
public final class LocationParser extends XmlResponseHandler {

    /**
     * Entry being filled; it is replaced at each opening location tag, after the previous one was
     * added to search at its closing tag.
     */
    private com.banking.model.datacontainer.summary.Summary location;
	private com.banking.model.datacontainer.Batch search;
	/**
	 * Service names and day-labelled hours for the current location; each location gets new lists,
	 * so entries never share them.
	 */
	private java.util.List services;
	private java.util.List hours;
    
    public LocationParser() {
		super();
	}

	@Override
    public final void onStartElement(final String uri, final String tag,
            final String qName, final Attributes attributes) {
        if (tag.equalsIgnoreCase("location")) {
			location = new com.banking.model.datacontainer.summary.Summary();
			services = new java.util.ArrayList();
			hours = new java.util.ArrayList();
		}
    }

    @Override
    public final void onEndElement(final String uri, final String tag,
            final String qName) {
    	
    	final com.banking.model.datacontainer.summary.KeyValue label;
    	String data = getText();
    	// Every closing tag and its text are written through the error logger, with the tag as the
    	// label.
    	AppUtils.logError(tag, data);
		// The tags tested by the separate chains are all distinct, so at most one setter runs per
		// closing tag; startLatitude and startLongitude go to the Batch through setBatchId and
		// setStatus, and every other field goes to the current Summary.
		if(tag.equalsIgnoreCase("startLatitude"))
			search.setBatchId(data);
		else if(tag.equalsIgnoreCase("startLongitude"))
			search.setStatus(data);
		else if(tag.equalsIgnoreCase("locationID"))
			location.setReference(data);
		
		if(tag.equalsIgnoreCase("stateCode"))
			location.setCurrency(data);
		else if(tag.equalsIgnoreCase("locationType"))
			location.setTitle(data);
		else if(tag.equalsIgnoreCase("locationName"))
			location.setType(data);
		else if(tag.equalsIgnoreCase("addressLine"))
			location.setCode(data);
		
		if(tag.equalsIgnoreCase("cityName"))
			location.setAmount(data);
		else if(tag.equalsIgnoreCase("postalCode"))
			location.setNote(data);
		else if(tag.equalsIgnoreCase("countryCode"))
			location.setStamp(data);
		else if(tag.equalsIgnoreCase("longitude"))
			location.setTag(data);
		
		if(tag.equalsIgnoreCase("latitude"))
			location.setRegion(data);
		else if(tag.equalsIgnoreCase("distance"))
			location.setLabel(data);
		else if(tag.equalsIgnoreCase("distanceUnit"))
			location.setOwner(data);
		else if(tag.equalsIgnoreCase("mapIcon"))
			location.setSource(data);
		else if(tag.equalsIgnoreCase("mapUrl"))
			location.setChannel(data);
		else if(tag.equalsIgnoreCase("location")){
			location.setItems(services);
			location.setEntries(hours);
			search.addItem(location);
		} else if(tag.equalsIgnoreCase("service")){
			services.add(data);
		} else if (tag.equals("monday")) {
			label = new com.banking.model.datacontainer.summary.KeyValue("Mon:",
					data);
			hours.add(label);
		} else if (tag.equals("tuesday")) {
			label = new com.banking.model.datacontainer.summary.KeyValue("Tues:",
					data);
			hours.add(label);
		} else if (tag.equals("wednesday")) {
			label = new com.banking.model.datacontainer.summary.KeyValue("Wed:",
					data);
			hours.add(label);
		} else if (tag.equals("thursday")) {
			label = new com.banking.model.datacontainer.summary.KeyValue("Thurs:",
					data);
			hours.add(label);
		} else if (tag.equals("friday")) {
			label = new com.banking.model.datacontainer.summary.KeyValue("Fri:",
					data);
			hours.add(label);
		} else if (tag.equals("saturday")) {
			label = new com.banking.model.datacontainer.summary.KeyValue("Sat:",
					data);
			hours.add(label);
		} else if (tag.equals("sunday")) {
			label = new com.banking.model.datacontainer.summary.KeyValue("Sun:",
					data);
			hours.add(label);
		}
	}

	@Override
	public final void onStartDocument() {
		super.onStartDocument();
		search = new com.banking.model.datacontainer.Batch();
	}

	@Override
	public final void onEndDocument() {
		super.onEndDocument();
		com.banking.cache.SessionState.getInstance().putObject(search);
	}

}
