/*
 * Reads the bank's return code and message from the Head of a reply.
 */
package kd.ebg.aqap.banks.jxb.dc.service.util;

import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class Parser {

    public static BankResponse parser(Element root) {
        Element head = JDomUtils.getChildElement(root, "Head");
        BankResponse bankResponse = new BankResponse();
        bankResponse.setResponseCode(head.getChildTextTrim("RetCode"));
        bankResponse.setResponseMessage(head.getChildTextTrim("RetMsg"));
        return bankResponse;
    }

}
