// Stand-in for the host platform's detail matching rule: a record's JSON and a receipt number derived from it.
package kd.ebg.aqap.common.framework.match;

import com.google.gson.JsonObject;

import org.jdom2.Element;

public class MatchRule {
    private static final MatchRule INSTANCE = new MatchRule();

    public static MatchRule getInstance() {
        return INSTANCE;
    }

    public String getDetailJsonWithStructuredData(Element record) {
        JsonObject json = new JsonObject();
        for (Element child : record.getChildren()) {
            json.addProperty(child.getName(), child.getTextTrim());
        }
        return json.toString();
    }

    public String getReceiptNo(String accNo, String date, String json) {
        return String.format("%s%s%08x", accNo, date, json.hashCode());
    }
}
