// Stand-in for the host platform's XML helpers, on jdom2.
package kd.ebg.egf.common.utils.xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import kd.ebg.egf.common.exception.EBExceiptionUtil;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

public class JDomUtils {
    public static Element getChildElement(Element parent, String name) {
        return parent.getChild(name);
    }

    public static void addChild(Element parent, String name, String text) {
        parent.addContent(new Element(name).setText(text));
    }

    public static String root2String(Element root, String charset) {
        return new XMLOutputter(Format.getCompactFormat().setEncoding(charset)).outputString(new Document(root));
    }

    public static Element string2Root(String text, String charset) {
        try {
            return new SAXBuilder().build(new ByteArrayInputStream(text.getBytes(charset))).getRootElement();
        } catch (JDOMException | IOException e) {
            throw EBExceiptionUtil.serviceException(e.toString());
        }
    }
}
