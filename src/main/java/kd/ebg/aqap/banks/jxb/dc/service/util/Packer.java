/*
 * Builds the request envelope shared by every transaction and configures the connection for one
 * transaction code.
 */
package kd.ebg.aqap.banks.jxb.dc.service.util;

import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class Packer {

    // Message/Head/SeqNo carries the sequence number; the empty Body is filled by each pack.
    public static Element buildHead(String seqNo) {
        Element rootElement = new Element("Message");
        Element head = new Element("Head");
        JDomUtils.addChild(head, "SeqNo", seqNo);
        rootElement.addContent(head);
        rootElement.addContent(new Element("Body"));
        return rootElement;
    }

    // The transaction code is the path the request is posted to; the flag travels unchanged as a
    // request header.
    public static void configFactory(ConnectionFactory factory, String transCode, String flag) {
        factory.setUri(transCode);
        factory.addHttpHeader("flag", flag);
    }

}
