// Part of the stand-in for the app's own backend server (see StubServer): one request as the app
// sends it, with its parameters (query, form and multipart fields), its body, and the query and form
// pairs that api/RequestParams.kt puts into the request's sign.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

final class Call {
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\""), FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");
    final String path;
    final Headers headers;
    final Map<String, String> params = new HashMap<>();
    /** Query pairs as the URL carries them and form fields as decoded, the way RequestParams signs them. */
    final Map<String, String> signedQuery = new TreeMap<>(), signedForm = new TreeMap<>();
    final byte[] body;
    byte[] file;
    String fileName, device;
    Object data1;

    Call(HttpExchange ex, String path) throws IOException {
        this.path = path;
        headers = ex.getRequestHeaders();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) for (String pair : query.split("&")) {
            String[] kv = pair.split("=", -1);
            if (kv.length == 2) {
                signedQuery.put(kv[0], kv[1]);
                params.put(decode(kv[0]), decode(kv[1]));
            }
        }
        InputStream in = ex.getRequestBody();
        if ("gzip".equalsIgnoreCase(headers.getFirst("Content-Encoding"))) in = new GZIPInputStream(in);
        body = in.readAllBytes();
        String type = String.valueOf(headers.getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : text().split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv[0].isEmpty()) continue;
                String value = kv.length == 2 ? decode(kv[1]) : "";
                signedForm.put(decode(kv[0]), value);
                params.put(decode(kv[0]), value);
            }
        } else if (type.startsWith("multipart/")) {
            multipart(type.substring(type.indexOf("boundary=") + 9));
        }
    }

    private void multipart(String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(part);
            if (split < 0 || !name.find() || name.start() > split) continue;
            byte[] value = part.substring(split + 4, Math.max(split + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
            Matcher file = FILE_NAME.matcher(part.substring(0, split));
            if (file.find()) {
                this.file = value;
                fileName = file.group(1);
            } else {
                params.put(name.group(1), new String(value, StandardCharsets.UTF_8));
            }
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    JSONObject json() {
        return JSON.parseObject(text());
    }

    String param(String key) {
        return params.get(key);
    }

    String param(String key, String otherwise) {
        String v = params.get(key);
        return v == null || v.isEmpty() ? otherwise : v;
    }

    String need(String key) throws StubServer.Refusal {
        String v = params.get(key);
        if (v == null || v.trim().isEmpty()) throw new StubServer.Refusal(400, key + " missing");
        return v;
    }

    int intParam(String key, int otherwise) {
        try {
            return Integer.parseInt(param(key, String.valueOf(otherwise)));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
