// Training server stand-in (not the real training server): problem feedback, file uploads and published app versions.
// Problem feedback: the question types (named in the caller's language), the user's feedback
// split into replied and still waiting, one feedback with its reply, and a new feedback. Uploads:
// the files the app sends (multipart "files" parts) are kept in memory and served back under
// /files/upload/{id}; the images the seed names under /files/misc/ are small generated PNGs.
// Versions: the hidden release screen publishes the newest app record that the start-up version
// check then reads.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class MiscApi {

    private static final String FEEDBACK = "/api/training/app/training/admin";

    private MiscApi() {
    }

    static void register(Routes routes, State state) {
        routes.user("POST", "/api/training/app/admin/fbType/list", req -> Json.ok(feedbackTypes(req, state)));
        routes.user("POST", FEEDBACK + "/feedback/list", req -> feedbackPage(req, state, true));
        routes.user("POST", FEEDBACK + "/feedback/listNotReplay", req -> feedbackPage(req, state, false));
        routes.user("GET", FEEDBACK + "/feedback/get/{id}", req -> feedbackDetail(req, state));
        routes.user("POST", FEEDBACK + "/reply/add", req -> addFeedback(req, state));

        Map<String, Request.Part> uploads = new ConcurrentHashMap<>();
        AtomicLong uploadIds = new AtomicLong(System.currentTimeMillis());
        routes.user("POST", "/api/zuul/common/file/batch_upload", req -> upload(req, uploads, uploadIds));
        routes.user("POST", "/api/qos/oss/multiple-upload", req -> upload(req, uploads, uploadIds));
        routes.open("GET", "/files/upload/{id}", req -> uploadedFile(req, uploads));
        routes.open("GET", "/files/misc/{name}", req -> Response.bytes("image/png", picture(req.pathVar("name"))));

        routes.user("POST", "/api/training/phoneVersion/updateVersionByDeviceType", req -> publishVersion(req, state));
    }

    // ---- feedback

    private static JsonObject type(State state, String id) {
        for (JsonObject t : new ArrayList<>(state.table("feedbackTypes"))) {
            if (text(t, "id").equals(id)) {
                return t;
            }
        }
        return null;
    }

    private static String typeName(Request req, JsonObject type) {
        if (type == null) {
            return "";
        }
        return req.chinese() ? text(type, "name") : text(type, "nameEn");
    }

    private static JsonArray feedbackTypes(Request req, State state) {
        JsonArray out = new JsonArray();
        for (JsonObject t : new ArrayList<>(state.table("feedbackTypes"))) {
            JsonObject o = new JsonObject();
            o.addProperty("id", text(t, "id"));
            o.addProperty("name", typeName(req, t));
            out.add(o);
        }
        return out;
    }

    private static boolean replied(JsonObject feedback) {
        return !text(feedback, "replyContent").isEmpty();
    }

    /** The caller's feedback, replied or still waiting, newest first, one page of it. */
    private static Response feedbackPage(Request req, State state, boolean replied) {
        int pageNumber = number(req.param("pageNumber"), 1);
        int pageSize = number(req.param("pageSize"), 10);
        if (pageNumber < 1 || pageSize < 1) {
            return Json.fail(400, req.text("pageNumber and pageSize must be positive", "页码和每页条数须为正数"));
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject f : new ArrayList<>(state.table("feedbacks"))) {
            if (text(f, "userId").equals(req.user().id) && replied(f) == replied) {
                mine.add(f);
            }
        }
        mine.sort((a, b) -> text(b, "createTime").compareTo(text(a, "createTime")));
        JsonArray records = new JsonArray();
        int from = (pageNumber - 1) * pageSize;
        for (int i = from; i < Math.min(mine.size(), from + pageSize); i++) {
            JsonObject f = mine.get(i);
            JsonObject r = new JsonObject();
            r.addProperty("id", text(f, "id"));
            r.addProperty("title", text(f, "title"));
            r.addProperty("typeName", typeName(req, type(state, text(f, "typeId"))));
            r.addProperty("content", text(f, "content"));
            r.addProperty("createTime", text(f, "createTime"));
            r.addProperty("replyContent", text(f, "replyContent"));
            records.add(r);
        }
        JsonObject page = new JsonObject();
        page.add("records", records);
        page.addProperty("total", mine.size());
        page.addProperty("size", pageSize);
        page.addProperty("current", pageNumber);
        page.addProperty("pages", (mine.size() + pageSize - 1) / pageSize);
        return Json.ok(page);
    }

    private static Response feedbackDetail(Request req, State state) {
        String id = req.pathVar("id");
        for (JsonObject f : new ArrayList<>(state.table("feedbacks"))) {
            if (text(f, "id").equals(id) && text(f, "userId").equals(req.user().id)) {
                JsonObject d = new JsonObject();
                d.addProperty("id", id);
                d.addProperty("typeName", typeName(req, type(state, text(f, "typeId"))));
                d.addProperty("title", text(f, "title"));
                d.addProperty("content", text(f, "content"));
                d.addProperty("createTime", text(f, "createTime"));
                d.addProperty("replyName", text(f, "replyName"));
                d.addProperty("replyContent", text(f, "replyContent"));
                d.addProperty("replyTime", text(f, "replyTime"));
                d.add("files", files(req, f));
                d.add("feedbackSources", f.has("feedbackSources") ? f.get("feedbackSources").deepCopy() : new JsonArray());
                return Json.ok(d);
            }
        }
        return Json.fail(404, req.text("No such feedback", "没有该反馈"));
    }

    /** The feedback's images; a seeded path under /files/ becomes an address on the host the request came to. */
    private static JsonArray files(Request req, JsonObject feedback) {
        JsonArray out = new JsonArray();
        if (!feedback.has("files") || !feedback.get("files").isJsonArray()) {
            return out;
        }
        String host = req.header("Host");
        for (JsonElement e : feedback.getAsJsonArray("files")) {
            String url = e.isJsonObject() ? text(e.getAsJsonObject(), "url") : "";
            if (url.startsWith("/files/") && host != null) {
                url = "http://" + host + url;
            }
            JsonObject file = new JsonObject();
            file.addProperty("url", url);
            out.add(file);
        }
        return out;
    }

    /** A new feedback: a known type, a title and a description are required; images and sources may be empty. */
    private static Response addFeedback(Request req, State state) {
        JsonObject body = req.jsonObject();
        String typeId = text(body, "typeId");
        String title = text(body, "title").trim();
        String content = text(body, "content").trim();
        if (typeId.isEmpty() || type(state, typeId) == null) {
            return Json.fail(400, req.text("Please choose the question type", "请选择问题类型"));
        }
        if (title.isEmpty()) {
            return Json.fail(400, req.text("Please enter the title", "请输入问题标题"));
        }
        if (content.isEmpty()) {
            return Json.fail(400, req.text("Please describe the question", "请输入问题描述"));
        }
        JsonArray files = new JsonArray();
        if (body.has("files") && body.get("files").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("files")) {
                if (e.isJsonObject() && !text(e.getAsJsonObject(), "url").isEmpty()) {
                    JsonObject file = new JsonObject();
                    file.addProperty("url", text(e.getAsJsonObject(), "url"));
                    files.add(file);
                }
            }
        }
        JsonArray sources = new JsonArray();
        if (body.has("feedbackSources") && body.get("feedbackSources").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("feedbackSources")) {
                if (e.isJsonObject()) {
                    JsonObject s = e.getAsJsonObject();
                    JsonObject source = new JsonObject();
                    for (String key : new String[]{"sourceType", "sourceName", "sourceId", "courseType"}) {
                        source.addProperty(key, text(s, key));
                    }
                    sources.add(source);
                }
            }
        }
        List<JsonObject> table = state.table("feedbacks");
        JsonObject f = new JsonObject();
        synchronized (table) {
            long max = 0;
            for (JsonObject row : table) {
                max = Math.max(max, number(text(row, "id"), 0));
            }
            f.addProperty("id", String.valueOf(max + 1));
            f.addProperty("userId", req.user().id);
            f.addProperty("typeId", typeId);
            f.addProperty("title", title);
            f.addProperty("content", content);
            f.addProperty("createTime", now());
            f.add("files", files);
            f.add("feedbackSources", sources);
            f.addProperty("replyName", "");
            f.addProperty("replyContent", "");
            f.addProperty("replyTime", "");
            table.add(f);
        }
        return Json.ok(text(f, "id"));
    }

    // ---- uploads

    private static Response upload(Request req, Map<String, Request.Part> uploads, AtomicLong ids) {
        List<Request.Part> parts = req.files("files");
        if (parts.isEmpty()) {
            return Json.fail(400, req.text("No file in the request", "没有上传文件"));
        }
        String host = req.header("Host");
        String base = host == null ? "" : "http://" + host;
        JsonArray out = new JsonArray();
        for (Request.Part part : parts) {
            String id = ids.incrementAndGet() + extension(part.fileName);
            uploads.put(id, part);
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("url", base + "/files/upload/" + id);
            o.addProperty("fileName", part.fileName);
            o.addProperty("fileSize", part.bytes.length);
            out.add(o);
        }
        return Json.ok(out);
    }

    private static Response uploadedFile(Request req, Map<String, Request.Part> uploads) {
        Request.Part part = uploads.get(req.pathVar("id"));
        if (part == null) {
            return Json.error(404, 404, "no such file");
        }
        return Response.bytes(contentType(part.fileName), part.bytes);
    }

    private static String extension(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        String ext = dot < 0 ? "" : fileName.substring(dot).toLowerCase(Locale.ROOT);
        return ext.matches("\\.[a-z0-9]{1,5}") ? ext : "";
    }

    private static String contentType(String fileName) {
        switch (extension(fileName)) {
            case ".png":
                return "image/png";
            case ".jpg":
            case ".jpeg":
                return "image/jpeg";
            case ".gif":
                return "image/gif";
            case ".pdf":
                return "application/pdf";
            case ".mp4":
                return "video/mp4";
            default:
                return "application/octet-stream";
        }
    }

    /** A small PNG, one colour taken from the name, for the images the seed names under /files/misc/. */
    static byte[] picture(String name) {
        int rgb = (name == null ? 0 : name.hashCode()) & 0xFFFFFF;
        int width = 64;
        int height = 48;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            for (int x = 0; x < width; x++) {
                raw.write(rgb >> 16 & 0xFF);
                raw.write(rgb >> 8 & 0xFF);
                raw.write(rgb & 0xFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteBuffer header = ByteBuffer.allocate(13).putInt(width).putInt(height)
                .put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
        chunk(png, "IHDR", header.array());
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(compressed)) {
            out.write(raw.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        chunk(png, "IDAT", compressed.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        png.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        png.writeBytes(typeBytes);
        png.writeBytes(data);
        png.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---- versions

    /**
     * The app's release screen sends appVersionCode, appVersionName, apkUrl and forcedUpdate, where
     * 0 means the update is forced and 1 that it may be skipped.
     */
    private static Response publishVersion(Request req, State state) {
        String deviceType = req.param("deviceType", "0");
        String name = req.param("appVersionName", "").trim();
        String apkUrl = req.param("apkUrl", "").trim();
        int code = number(req.param("appVersionCode"), -1);
        if (code < 0) {
            return Json.fail(400, req.text("appVersionCode must be a number", "版本号须为数字"));
        }
        if (name.isEmpty() || apkUrl.isEmpty()) {
            return Json.fail(400, req.text("Version name and apk url are required", "请输入版本名称和apkUrl"));
        }
        State.AppVersion version = new State.AppVersion();
        version.appCode = code;
        version.currentVersion = name;
        version.packageFileUrl = apkUrl;
        State.AppVersion previous = state.version(deviceType);
        version.description = previous == null ? "" : previous.description;
        version.forcedUpdate = "0".equals(req.param("forcedUpdate", "1").trim());
        state.putVersion(deviceType, version);
        return Json.ok(true);
    }

    // ---- helpers

    private static String text(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int number(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }
}
