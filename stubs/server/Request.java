// Training server stand-in (not the real training server): one parsed request. Parameters are
// merged from the query string, a form-encoded or multipart body, and the top-level fields of a
// JSON object body, so a handler reads param("x") however the app sent it.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class Request {

    /** A multipart part that carried a file name. */
    public static final class Part {
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        Part(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public final String method;
    public final String path;
    private final Map<String, String> headers = new HashMap<>();
    private final Map<String, String> pathVars;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, Part> files = new LinkedHashMap<>();
    private final Map<String, java.util.List<Part>> fileLists = new LinkedHashMap<>();
    private final byte[] body;
    private JsonElement json;
    /** The caller, set by the route table on routes that need a token. */
    User user;

    private Request(String method, String path, Map<String, String> pathVars, byte[] body) {
        this.method = method;
        this.path = path;
        this.pathVars = pathVars;
        this.body = body;
    }

    static Request read(HttpExchange exchange, Map<String, String> pathVars) throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        Request req = new Request(exchange.getRequestMethod().toUpperCase(Locale.ROOT),
                exchange.getRequestURI().getPath(), pathVars, body);
        exchange.getRequestHeaders().forEach((k, v) -> {
            if (!v.isEmpty()) {
                req.headers.put(k.toLowerCase(Locale.ROOT), v.get(0));
            }
        });
        parseUrlEncoded(exchange.getRequestURI().getRawQuery(), req.params);
        String type = req.header("Content-Type");
        String lower = type == null ? "" : type.toLowerCase(Locale.ROOT);
        if (body.length > 0) {
            if (lower.startsWith("multipart/")) {
                req.parseMultipart(type);
            } else if (lower.startsWith("application/x-www-form-urlencoded")) {
                parseUrlEncoded(new String(body, StandardCharsets.UTF_8), req.params);
            } else {
                req.parseJson();
            }
        }
        return req;
    }

    public String header(String name) {
        return headers.get(name.toLowerCase(Locale.ROOT));
    }

    public String pathVar(String name) {
        return pathVars.get(name);
    }

    public String param(String name) {
        return params.get(name);
    }

    public String param(String name, String fallback) {
        String v = params.get(name);
        return v == null ? fallback : v;
    }

    public Map<String, String> params() {
        return params;
    }

    public Part file(String name) {
        return files.get(name);
    }

    /** Every file part sent under this name, in order (a multi-file upload repeats the name). */
    public java.util.List<Part> files(String name) {
        java.util.List<Part> parts = fileLists.get(name);
        return parts == null ? new java.util.ArrayList<>() : new java.util.ArrayList<>(parts);
    }

    public byte[] body() {
        return body;
    }

    /** The body as JSON (JsonNull when there is none or it is not JSON). */
    public JsonElement json() {
        return json == null ? JsonNull.INSTANCE : json;
    }

    /** The body as a JSON object (empty when it is not one). */
    public JsonObject jsonObject() {
        return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    public User user() {
        return user;
    }

    /** The token from the Authorization header, with any "Bearer" prefix taken off. */
    public String token() {
        String auth = header("Authorization");
        if (auth == null) {
            return null;
        }
        String t = auth.trim();
        if (t.regionMatches(true, 0, "Bearer", 0, 6)) {
            t = t.substring(6).trim();
        }
        return t.isEmpty() ? null : t;
    }

    /** True when the app asked for Chinese (it sends "zh-cn" or "en-US"). */
    public boolean chinese() {
        for (String name : new String[]{"Accept-Language", "Language", "Lang"}) {
            String v = header(name);
            if (v != null) {
                return v.toLowerCase(Locale.ROOT).startsWith("zh");
            }
        }
        return false;
    }

    public String text(String english, String chinese) {
        return chinese() ? chinese : english;
    }

    private void parseJson() {
        try {
            json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            return;
        }
        if (json.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                if (v.isJsonPrimitive()) {
                    params.putIfAbsent(e.getKey(), v.getAsString());
                }
            }
        }
    }

    private static void parseUrlEncoded(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void parseMultipart(String contentType) {
        String boundary = null;
        for (String piece : contentType.split(";")) {
            String p = piece.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                boundary = unquote(p.substring(9));
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start = skipLineEnd(start);
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            } else if (end >= 1 && body[end - 1] == '\n') {
                end -= 1;
            }
            readPart(start, end);
            pos = next;
        }
    }

    private void readPart(int start, int end) {
        int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
        int dataStart;
        if (headerEnd >= 0 && headerEnd < end) {
            dataStart = headerEnd + 4;
        } else {
            headerEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd >= end) {
                return;
            }
            dataStart = headerEnd + 2;
        }
        String name = null;
        String fileName = null;
        String partType = null;
        String headerText = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
        for (String line : headerText.split("\r?\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String key = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
            String value = line.substring(colon + 1).trim();
            if (key.equals("content-disposition")) {
                for (String piece : value.split(";")) {
                    String p = piece.trim();
                    if (p.startsWith("name=")) {
                        name = unquote(p.substring(5));
                    } else if (p.startsWith("filename=")) {
                        fileName = unquote(p.substring(9));
                    }
                }
            } else if (key.equals("content-type")) {
                partType = value;
            }
        }
        if (name == null) {
            return;
        }
        byte[] data = java.util.Arrays.copyOfRange(body, dataStart, Math.max(dataStart, end));
        if (fileName != null) {
            Part part = new Part(fileName, partType, data);
            files.put(name, part);
            fileLists.computeIfAbsent(name, k -> new java.util.ArrayList<>()).add(part);
        } else {
            params.putIfAbsent(name, new String(data, StandardCharsets.UTF_8));
        }
    }

    private int skipLineEnd(int i) {
        if (i < body.length && body[i] == '\r') {
            i++;
        }
        if (i < body.length && body[i] == '\n') {
            i++;
        }
        return i;
    }

    private static String unquote(String s) {
        String t = s.trim();
        if (t.length() >= 2 && t.startsWith("\"") && t.endsWith("\"")) {
            return t.substring(1, t.length() - 1);
        }
        return t;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
