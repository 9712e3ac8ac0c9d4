// Stand-in for the host platform's connection to the bank: posts the request text to <bank.url>/<uri>.
package kd.ebg.egf.common.framework.communication;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import lombok.Setter;

public class ConnectionFactory {
    private static final HttpClient CLIENT = HttpClient.newHttpClient();

    @Setter
    private String uri;
    private final Map<String, String> httpHeaders = new HashMap<>();

    public void addHttpHeader(String name, String value) {
        httpHeaders.put(name, value);
    }

    public String send(String request) {
        Charset charset = Charset.forName(RequestContextUtils.getCharset());
        HttpRequest.Builder builder = HttpRequest.newBuilder(URI.create(System.getProperty("bank.url", "http://localhost:8600") + "/" + uri))
                .POST(HttpRequest.BodyPublishers.ofString(request, charset));
        httpHeaders.forEach(builder::header);
        try {
            return CLIENT.send(builder.build(), HttpResponse.BodyHandlers.ofString(charset)).body();
        } catch (IOException | InterruptedException e) {
            throw EBExceiptionUtil.serviceException(e.toString());
        }
    }
}
