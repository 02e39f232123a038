/*
 * A contact post sent with method code 4 that fills the id hooks of P2pContactPostRequest. The
 * contact itself must carry an id, while each account, email and phone token writes its id only
 * when it has one.
 */
package com.banking.model.request;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public final class P2pContactIdPostRequest extends P2pContactPostRequest {

    public P2pContactIdPostRequest() {
        setMethod(4);
    }

    @Override
    protected final void writeContactId(XmlSerializer serializer, String id) throws IOException {
        if (!isNullOrEmpty(id)) {
            serializer.startTag(null, "id");
            serializer.text(id);
            serializer.endTag(null, "id");
        } else {
            // This unchecked exception escapes getBody, whose catch handles only IOException.
            throw new IllegalArgumentException("Contact must have an Id");
        }
    }

    @Override
    protected final void writeOptionalContactId(XmlSerializer serializer, String id) throws IOException {
        if (!isNullOrEmpty(id)) {
            serializer.startTag(null, "id");
            serializer.text(id);
            serializer.endTag(null, "id");
        }
    }

}
