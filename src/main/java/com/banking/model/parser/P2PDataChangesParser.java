/*
 * Collects several data changes into a DataChangesContainer by giving each P2PDataChange block to
 * a fresh P2PDataChangeParser. A P2PDataChange start tag opens the child parser. Later end tags go
 * to the child's parseField until the matching P2PDataChange end tag adds the child's container to
 * the list and drops the child. Error blocks are screened out first through beginError and
 * parseErrorField from the base parser. onEndDocument puts only the list into SessionState.
 */
package com.banking.model.parser;

import com.banking.model.datacontainer.BaseContainer;
import com.banking.model.datacontainer.p2p.DataChangeContainer;
import com.banking.model.datacontainer.p2p.DataChangesContainer;
import com.banking.cache.SessionState;
import com.banking.utils.AppUtils;

import org.xml.sax.Attributes;

/**
 * Parser for P2P data changes
 */
public final class P2PDataChangesParser extends P2PBaseParser {
    protected DataChangesContainer p2pDataChanges;
    protected P2PDataChangeParser dataChangeParser;

    @Override
    public void onEndDocument() {
        SessionState.getInstance().putObject(p2pDataChanges);
    }

    @Override
    public void onStartDocument() {
        p2pDataChanges = new DataChangesContainer();
    }

    @Override
    public void onEndElement(String namespaceURI, String lname, String qname) {
        String text = getText();

        // When the base error handling claims the tag, its text is not offered to the child
        // parser.
        if (parseErrorField(lname, text, p2pDataChanges))
            return;

        try {
            // End tags that arrive outside any P2PDataChange block fall through here and are
            // ignored.
            if (dataChangeParser != null) {
                if (lname.equalsIgnoreCase("P2PDataChange")) {
                    DataChangeContainer p2pDataChange = (DataChangeContainer) dataChangeParser.getData();
                    p2pDataChanges.addDataChange(p2pDataChange);
                    dataChangeParser = null;
                } else {
                    this.dataChangeParser.parseField(lname, text);
                }
            }
        } catch (Exception e) {
            AppUtils.logError(getClass().getName(), e.getMessage());
        }
    }

    @Override
    public void onStartElement(String namespaceURI, String lname, String qname, Attributes attrs) {
        if (beginError(lname))
            return;

        if (lname.equalsIgnoreCase("P2PDataChange")) {
            dataChangeParser = new P2PDataChangeParser();
            dataChangeParser.onStartDocument();
        } else {
            if (dataChangeParser != null) {
                dataChangeParser.onStartElement(namespaceURI, lname, qname, attrs);
                return;
            }
        }
    }

    @Override
    public BaseContainer getData() {
        return p2pDataChanges;
    }
}
