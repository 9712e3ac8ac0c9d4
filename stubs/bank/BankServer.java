// Stand-in for the bank's server: answers eacqry.AcBalQry and eacqry.AcTrsQry over HTTP from a data file.
package bank;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

public class BankServer {
    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("Bank stand-in listening on port " + args[0]);
    }

    // Port 0 takes a free port: read it from the returned server's address.
    public static HttpServer start(int port, Path dataFile) throws IOException {
        List<String[]> rows = Files.readAllLines(dataFile, StandardCharsets.UTF_8).stream()
                .filter(line -> !line.isBlank() && !line.startsWith("#"))
                .map(line -> line.split(",", -1)).collect(Collectors.toList());
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/eacqry.AcBalQry", exchange -> answer(exchange, rows));
        server.createContext("/eacqry.AcTrsQry", exchange -> answer(exchange, rows));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, List<String[]> rows) throws IOException {
        Element request;
        try {
            request = new SAXBuilder().build(exchange.getRequestBody()).getRootElement();
        } catch (JDOMException e) {
            throw new IOException(e);
        }
        Element query = request.getChild("Body");
        String accNo = query.getChildText("AcNo");
        Element head = new Element("Head").addContent(request.getChild("Head").getChild("SeqNo").clone());
        Element body = new Element("Body");
        String code = "FIN0000";
        String message = "交易成功";
        if (rows.stream().noneMatch(row -> row[1].equals(accNo))) {
            code = "ACC0001";
            message = "账号不存在：" + accNo;
        } else if (exchange.getRequestURI().getPath().endsWith("AcBalQry")) {
            Element list = new Element("ActiveList");
            rows.stream().filter(row -> row[0].equals("B") && row[1].equals(accNo))
                    .forEach(row -> list.addContent(record(row, "Currency", "Balance", "AvailBal")));
            body.addContent(list);
        } else {
            String begin = query.getChildText("BeginDate");
            String end = query.getChildText("EndDate");
            String currency = query.getChildText("Currency");
            Element list = new Element("List");
            rows.stream().filter(row -> row[0].equals("T") && row[1].equals(accNo)
                            && row[2].equals(currency)
                            && row[3].compareTo(begin) >= 0 && row[3].compareTo(end) <= 0)
                    .skip(Long.parseLong(query.getChildText("currentIndex")))
                    .limit(Long.parseLong(query.getChildText("pageSize")))
                    .forEach(row -> list.addContent(record(row, "Currency", "AcctDate", "TransTime", "TransDir",
                            "Amount", "Balance", "YourRichNbr", "YourRichName", "Reserve80", "TransNbr")));
            body.addContent(new Element("recordNumber").setText(String.valueOf(list.getContentSize())));
            body.addContent(list);
        }
        head.addContent(new Element("RetCode").setText(code)).addContent(new Element("RetMsg").setText(message));
        String charset = RequestContextUtils.getCharset();
        byte[] reply = JDomUtils.root2String(new Element("Message").addContent(head).addContent(body), charset).getBytes(charset);
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    // The data columns after the line type and the account are read in the order of the names.
    private static Element record(String[] row, String... names) {
        Element record = new Element("Record");
        for (int i = 0; i < names.length; i++) {
            record.addContent(new Element(names[i]).setText(row[i + 2]));
        }
        return record;
    }
}
