// Training server stand-in (not the real training server): course catalogue: banners, directories, followed categories, course lists, detail, joining.
//
// Tables (seed/catalog.json): courseDirectories {id, name, groupName, enabled}; directoryFocus
// {userId, directoryId} in the order the user chose; banners {bannerUrl, businessType, businessId,
// activityId, activityInfo, accountUrl, flag, sort}; courses {id, name, type ("0" online course,
// "1" micro video, "2" study plan, "3" MOOC), directoryId, coverUrl, introduction, studyCount,
// score, createTime, lecturers}; courseChapters {id, courseId, name, sort}; lessons {id, courseId,
// chapterId, sort, name, lessonType, time, fileUrl, fileCode, fileName, viewTime, viewTimeType,
// examExerciseId}. Kept per user: courseJoins {userId, courseId, type, joinTime, tryLessons}; read
// here, written by the studying endpoints: lessonProgress {userId, lessonId, studyStatus
// "0"/"1"/"2", viewRecordTime, noteId}.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class CatalogApi {

    /** The most directories a user may follow. */
    static final int MAX_FOCUS = 8;

    private CatalogApi() {
    }

    static void register(Routes routes, State state) {
        routes.user("POST", "/api/training/stuDirectoryFocus/selectDirectoryList", req -> Json.ok(followed(req, state)));
        routes.user("POST", "/api/training/courseBackground/selectEnabledDirectoryList", req -> Json.ok(directoryGroups(state)));
        routes.user("POST", "/api/training/stuDirectoryFocus/insertDirectoryList", req -> follow(req, state));
        routes.user("POST", "/api/training/activity_app/banner_list", req -> Json.ok(banners(req, state)));
        routes.user("POST", "/api/training/stuClient/selectPageCenter", req -> Json.ok(coursePage(req, state)));
        routes.user("POST", "/api/training/stuClient/selectPageAllCenter", req -> Json.ok(coursePage(req, state)));
        routes.user("POST", "/api/training/activity_app/getCourseLessonPage", req -> Json.ok(lessonPage(req, state)));
        routes.user("GET", "/api/training/course/getCourseBaseInfo/{id}", req -> detail(req, state, false));
        routes.user("GET", "/api/training/microVideo/getMicroVideoBaseInfo/{id}", req -> detail(req, state, false));
        routes.user("GET", "/api/training/studyPlan/getPlanBaseInfo/{id}", req -> detail(req, state, false));
        routes.user("GET", "/api/training/mooc_base/get_detail_door/{id}", req -> detail(req, state, true));
        routes.user("POST", "/api/training/directory/selectDirectoryTree", req -> tree(req, state));
        routes.user("POST", "/api/training/studyPlanLesson/selectDirectoryTree", req -> tree(req, state));
        routes.user("POST", "/api/training/student_course_app/add_try_study", req -> join(req, state));
        routes.open("GET", "/files/catalog/{name}", req -> file(req, state));
    }

    // ---- directories

    private static JsonObject directory(State state, String id) {
        for (JsonObject d : snapshot(state, "courseDirectories")) {
            if (id != null && id.equals(str(d, "id")) && bool(d, "enabled", true)) {
                return d;
            }
        }
        return null;
    }

    /** The directories the user follows, in the order chosen: [{id, name}]. */
    private static JsonArray followed(Request req, State state) {
        JsonArray out = new JsonArray();
        for (JsonObject f : snapshot(state, "directoryFocus")) {
            if (!req.user().id.equals(str(f, "userId"))) {
                continue;
            }
            JsonObject d = directory(state, str(f, "directoryId"));
            if (d != null) {
                JsonObject o = new JsonObject();
                o.addProperty("id", str(d, "id"));
                o.addProperty("name", str(d, "name"));
                out.add(o);
            }
        }
        return out;
    }

    /** Every enabled directory under its group: [{name, children: [{id, name}]}]. */
    private static JsonArray directoryGroups(State state) {
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonObject d : snapshot(state, "courseDirectories")) {
            if (!bool(d, "enabled", true)) {
                continue;
            }
            JsonObject child = new JsonObject();
            child.addProperty("id", str(d, "id"));
            child.addProperty("name", str(d, "name"));
            groups.computeIfAbsent(str(d, "groupName"), k -> new JsonArray()).add(child);
        }
        JsonArray out = new JsonArray();
        groups.forEach((name, children) -> {
            JsonObject g = new JsonObject();
            g.addProperty("name", name);
            g.add("children", children);
            out.add(g);
        });
        return out;
    }

    /** The body is the list of directory ids to follow; it replaces the user's list. */
    private static Response follow(Request req, State state) {
        if (!req.json().isJsonArray()) {
            return Json.fail(400, req.text("A list of directory ids is required", "请提交类目列表"));
        }
        Set<String> ids = new LinkedHashSet<>();
        for (JsonElement e : req.json().getAsJsonArray()) {
            String id = e.isJsonPrimitive() ? e.getAsString() : null;
            if (directory(state, id) == null) {
                return Json.fail(400, req.text("No such course category: " + id, "类目不存在：" + id));
            }
            ids.add(id);
        }
        if (ids.isEmpty()) {
            return Json.fail(400, req.text("Choose at least one category", "请至少选择一个类目"));
        }
        if (ids.size() > MAX_FOCUS) {
            return Json.fail(400, req.text("At most " + MAX_FOCUS + " categories", "最多选择" + MAX_FOCUS + "个类目"));
        }
        List<JsonObject> focus = state.table("directoryFocus");
        synchronized (focus) {
            focus.removeIf(f -> req.user().id.equals(str(f, "userId")));
            for (String id : ids) {
                JsonObject f = new JsonObject();
                f.addProperty("userId", req.user().id);
                f.addProperty("directoryId", id);
                focus.add(f);
            }
        }
        return Json.ok(true);
    }

    // ---- banners

    private static JsonArray banners(Request req, State state) {
        String flag = req.param("flag");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject b : snapshot(state, "banners")) {
            if (bool(b, "enabled", true) && (flag == null || flag.equals(str(b, "flag")))) {
                rows.add(b);
            }
        }
        rows.sort(Comparator.comparingInt(b -> num(b, "sort", 0)));
        JsonArray out = new JsonArray();
        for (JsonObject b : rows) {
            JsonObject o = new JsonObject();
            o.addProperty("bannerUrl", fileUrl(req, str(b, "bannerUrl")));
            o.addProperty("businessType", str(b, "businessType"));
            o.addProperty("businessId", str(b, "businessId"));
            o.addProperty("activityId", str(b, "activityId"));
            o.addProperty("activityInfo", str(b, "activityInfo"));
            o.addProperty("accountUrl", str(b, "accountUrl"));
            out.add(o);
        }
        return out;
    }

    // ---- course lists

    static JsonObject course(State state, String id) {
        for (JsonObject c : snapshot(state, "courses")) {
            if (id != null && id.equals(str(c, "id")) && bool(c, "enabled", true)) {
                return c;
            }
        }
        return null;
    }

    /** Whether the user has joined the course (the app's addStatus "1"). */
    static boolean joined(State state, String userId, String courseId) {
        for (JsonObject j : snapshot(state, "courseJoins")) {
            if (userId.equals(str(j, "userId")) && courseId.equals(str(j, "courseId"))) {
                return true;
            }
        }
        return false;
    }

    private static int studyCount(State state, JsonObject course) {
        int count = num(course, "studyCount", 0);
        for (JsonObject j : snapshot(state, "courseJoins")) {
            if (str(course, "id").equals(str(j, "courseId"))) {
                count++;
            }
        }
        return count;
    }

    /**
     * Which courses a list request asks for: an exact type ("1" micro videos, "3" MOOCs), or
     * searchFlag "1" (the course catalogue: online courses and study plans) or "2" (everything).
     */
    private static boolean kindMatches(Request req, String type, String typeParam) {
        String wanted = req.param(typeParam);
        if (wanted != null && !wanted.isEmpty()) {
            return wanted.equals(type);
        }
        String flag = req.param("searchFlag", "2");
        if ("1".equals(flag)) {
            return !"1".equals(type) && !"3".equals(type);
        }
        return true;
    }

    private static boolean directoryMatches(Request req, JsonObject course) {
        String dir = req.param("directoryId");
        return dir == null || dir.isEmpty() || dir.equals(str(course, "directoryId"));
    }

    private static boolean contains(String text, String keyword) {
        return keyword == null || keyword.trim().isEmpty()
                || (text != null && text.toLowerCase(Locale.ROOT).contains(keyword.trim().toLowerCase(Locale.ROOT)));
    }

    /** Body: pageSize, pageNumber, keyWord?, searchFlag | type, directoryId?, orderBy? (score, createTime, studyCount). */
    private static JsonObject coursePage(Request req, State state) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : snapshot(state, "courses")) {
            if (bool(c, "enabled", true) && kindMatches(req, str(c, "type"), "type")
                    && directoryMatches(req, c) && contains(str(c, "name"), req.param("keyWord"))) {
                rows.add(c);
            }
        }
        String orderBy = req.param("orderBy", "createTime");
        Comparator<JsonObject> order;
        if ("score".equals(orderBy)) {
            order = Comparator.comparingDouble(c -> -dbl(c, "score"));
        } else if ("studyCount".equals(orderBy)) {
            order = Comparator.comparingInt(c -> -studyCount(state, c));
        } else {
            order = Comparator.comparing((JsonObject c) -> str(c, "createTime")).reversed();
        }
        rows.sort(order.thenComparing(c -> str(c, "id")));
        List<JsonElement> records = new ArrayList<>();
        for (JsonObject c : rows) {
            JsonObject o = new JsonObject();
            o.addProperty("id", str(c, "id"));
            o.addProperty("name", str(c, "name"));
            o.addProperty("type", str(c, "type"));
            o.addProperty("coverUrl", fileUrl(req, str(c, "coverUrl")));
            o.addProperty("introduction", str(c, "introduction"));
            o.addProperty("studyCount", studyCount(state, c));
            o.addProperty("scorce", dbl(c, "score"));
            o.addProperty("addStatus", joined(state, req.user().id, str(c, "id")) ? "1" : "0");
            records.add(o);
        }
        return page(req, records);
    }

    /** Body: pageSize, pageNumber, lessonName?, searchFlag | courseType, directoryId?, lessonType? */
    private static JsonObject lessonPage(Request req, State state) {
        List<JsonElement> records = new ArrayList<>();
        List<JsonObject> lessons = snapshot(state, "lessons");
        lessons.sort(Comparator.comparing((JsonObject l) -> str(l, "courseId")).thenComparingInt(l -> num(l, "sort", 0)));
        for (JsonObject l : lessons) {
            JsonObject c = course(state, str(l, "courseId"));
            if (c == null || !kindMatches(req, str(c, "type"), "courseType") || !directoryMatches(req, c)
                    || !contains(str(l, "name"), req.param("lessonName"))) {
                continue;
            }
            String lessonType = req.param("lessonType");
            if (lessonType != null && !lessonType.isEmpty() && !lessonType.equals(str(l, "lessonType"))) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("courseId", str(c, "id"));
            o.addProperty("courseName", str(c, "name"));
            o.addProperty("courseType", str(c, "type"));
            o.addProperty("courseCoverUrl", fileUrl(req, str(c, "coverUrl")));
            o.addProperty("addStatus", joined(state, req.user().id, str(c, "id")) ? "1" : "0");
            o.addProperty("lessonId", str(l, "id"));
            o.addProperty("lessonName", str(l, "name"));
            o.addProperty("lessonType", str(l, "lessonType"));
            records.add(o);
        }
        return page(req, records);
    }

    /** {records, total, size, current, pages} of the requested page (pageNumber from 1). */
    static JsonObject page(Request req, List<JsonElement> all) {
        int size = Math.max(1, parseInt(req.param("pageSize"), 10));
        int current = Math.max(1, parseInt(req.param("pageNumber"), 1));
        int pages = (all.size() + size - 1) / size;
        JsonArray records = new JsonArray();
        for (int i = (current - 1) * size; i < Math.min(all.size(), current * size); i++) {
            records.add(all.get(i));
        }
        JsonObject o = new JsonObject();
        o.add("records", records);
        o.addProperty("total", all.size());
        o.addProperty("size", size);
        o.addProperty("current", current);
        o.addProperty("pages", pages);
        return o;
    }

    // ---- course detail and its catalogue

    private static Response detail(Request req, State state, boolean mooc) {
        JsonObject c = course(state, req.pathVar("id"));
        if (c == null) {
            return Json.fail(404, req.text("The course does not exist or is offline", "课程不存在或已下架"));
        }
        String id = str(c, "id");
        String userId = req.user().id;
        int lessonCount = 0;
        int completed = 0;
        for (JsonObject l : snapshot(state, "lessons")) {
            if (id.equals(str(l, "courseId"))) {
                lessonCount++;
                if ("2".equals(progress(state, userId, str(l, "id"), "studyStatus", "0"))) {
                    completed++;
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("courseName", str(c, "name"));
        o.addProperty("courseCoverUrl", fileUrl(req, str(c, "coverUrl")));
        o.addProperty("courseIntroduction", str(c, "introduction"));
        if (mooc) {
            o.addProperty("moocName", str(c, "name"));
            o.addProperty("moocCoverUrl", fileUrl(req, str(c, "coverUrl")));
            o.addProperty("moocIntroduction", str(c, "introduction"));
        }
        o.addProperty("addStatus", joined(state, userId, id) ? "1" : "0");
        o.addProperty("averageScore", dbl(c, "score"));
        o.addProperty("studyCount", studyCount(state, c));
        o.addProperty("lessonCount", lessonCount);
        o.addProperty("lessonCompleteCount", completed);
        o.addProperty("incrementalLessonCount", 0);
        o.add("changeType", null);
        JsonArray lecturers = new JsonArray();
        if (c.has("lecturers") && c.get("lecturers").isJsonArray()) {
            for (JsonElement e : c.getAsJsonArray("lecturers")) {
                JsonObject l = e.getAsJsonObject().deepCopy();
                l.addProperty("lecturerPicture", fileUrl(req, str(l, "lecturerPicture")));
                lecturers.add(l);
            }
        }
        o.add("lecturerVos", lecturers);
        return Json.ok(o);
    }

    private static String progress(State state, String userId, String lessonId, String field, String fallback) {
        for (JsonObject p : snapshot(state, "lessonProgress")) {
            if (userId.equals(str(p, "userId")) && lessonId.equals(str(p, "lessonId")) && p.has(field)
                    && !p.get(field).isJsonNull()) {
                return p.get(field).getAsString();
            }
        }
        return fallback;
    }

    /** Body: studyId (the course id), type. Chapters (typeCode "0") holding their lessons ("2"). */
    private static Response tree(Request req, State state) {
        JsonObject c = course(state, req.param("studyId"));
        if (c == null) {
            return Json.fail(404, req.text("The course does not exist or is offline", "课程不存在或已下架"));
        }
        String id = str(c, "id");
        String userId = req.user().id;
        List<JsonObject> chapters = new ArrayList<>();
        for (JsonObject ch : snapshot(state, "courseChapters")) {
            if (id.equals(str(ch, "courseId"))) {
                chapters.add(ch);
            }
        }
        chapters.sort(Comparator.comparingInt(ch -> num(ch, "sort", 0)));
        List<JsonObject> lessons = snapshot(state, "lessons");
        lessons.sort(Comparator.comparingInt(l -> num(l, "sort", 0)));
        JsonArray out = new JsonArray();
        for (JsonObject ch : chapters) {
            JsonObject node = new JsonObject();
            node.addProperty("id", num(ch, "id", 0));
            node.addProperty("name", str(ch, "name"));
            node.addProperty("sort", num(ch, "sort", 0));
            node.addProperty("typeCode", "0");
            JsonArray children = new JsonArray();
            for (JsonObject l : lessons) {
                if (!id.equals(str(l, "courseId")) || !str(ch, "id").equals(str(l, "chapterId"))) {
                    continue;
                }
                String lessonId = str(l, "id");
                JsonObject n = new JsonObject();
                n.addProperty("id", num(l, "id", 0));
                n.addProperty("name", str(l, "name"));
                n.addProperty("sort", num(l, "sort", 0));
                n.addProperty("typeCode", "2");
                n.addProperty("lessonType", str(l, "lessonType"));
                n.addProperty("time", str(l, "time"));
                n.addProperty("fileName", str(l, "fileName"));
                n.addProperty("fileUrl", lessonFileUrl(req, l));
                n.addProperty("fileCode", str(l, "fileCode"));
                n.addProperty("cover", fileUrl(req, str(c, "coverUrl")));
                n.addProperty("studyStatus", progress(state, userId, lessonId, "studyStatus", "0"));
                n.addProperty("viewTime", str(l, "viewTime"));
                n.addProperty("viewTimeType", str(l, "viewTimeType"));
                n.addProperty("viewRecordTime", progress(state, userId, lessonId, "viewRecordTime", "0"));
                n.addProperty("noteId", progress(state, userId, lessonId, "noteId", ""));
                if (l.has("examExerciseId")) {
                    n.addProperty("examExerciseId", num(l, "examExerciseId", 0));
                }
                children.add(n);
            }
            node.add("children", children);
            out.add(node);
        }
        return Json.ok(out);
    }

    /** A video lesson's fileUrl is a JSON object of quality -> play URL; other files a plain URL. */
    private static String lessonFileUrl(Request req, JsonObject lesson) {
        String url = str(lesson, "fileUrl");
        if (url.isEmpty()) {
            return "";
        }
        String type = str(lesson, "lessonType");
        if ("0".equals(type) || "4".equals(type)) {
            JsonObject q = new JsonObject();
            q.addProperty("SD", fileUrl(req, url));
            return Json.GSON.toJson(q);
        }
        return fileUrl(req, url);
    }

    // ---- joining

    /** Body: courseId, type, tryLessons (the trial lessons studied before joining). */
    private static Response join(Request req, State state) {
        JsonObject c = course(state, req.param("courseId"));
        if (c == null) {
            return Json.fail(404, req.text("The course does not exist or is offline", "课程不存在或已下架"));
        }
        String courseId = str(c, "id");
        List<JsonObject> joins = state.table("courseJoins");
        synchronized (joins) {
            if (joined(state, req.user().id, courseId)) {
                return Json.fail(400, req.text("You have already joined this course", "您已加入该课程"));
            }
            JsonObject j = new JsonObject();
            j.addProperty("userId", req.user().id);
            j.addProperty("courseId", courseId);
            j.addProperty("type", str(c, "type"));
            j.addProperty("joinTime", now());
            JsonElement tries = req.jsonObject().get("tryLessons");
            j.add("tryLessons", tries != null && tries.isJsonArray() ? tries : new JsonArray());
            joins.add(j);
        }
        return Json.ok(true);
    }

    // ---- files: covers and banners as small solid PNGs, lesson videos as an MP4 header

    /** A stored path ("cover/101.png") as a URL on this server; absolute URLs stay. */
    static String fileUrl(Request req, String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) {
            return path == null ? "" : path;
        }
        String host = req.header("Host");
        return "http://" + (host == null ? "127.0.0.1" : host) + "/files/catalog/" + path.replace('/', '-');
    }

    private static Response file(Request req, State state) {
        String name = req.pathVar("name");
        if (name.endsWith(".png")) {
            return Response.bytes("image/png", png(name.hashCode()));
        }
        if (name.endsWith(".mp4")) {
            return Response.bytes("video/mp4", StudyApi.lessonVideo(state, name));
        }
        if (name.endsWith(".pdf")) {
            return Response.bytes("application/pdf", pdf(name));
        }
        if (name.endsWith(".html")) {
            return Response.text(200, "text/html; charset=utf-8",
                    "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h1>"
                            + name + "</h1></body></html>");
        }
        return Json.error(404, 404, "no such file: " + name);
    }

    /** A 16x9 PNG in one colour picked from the name. */
    static byte[] png(int seed) {
        int w = 16;
        int h = 9;
        int rgb = 0x3E7EFF ^ (seed & 0x7F7F7F);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(rgb >> 16 & 0xFF);
                raw.write(rgb >> 8 & 0xFF);
                raw.write(rgb & 0xFF);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        writeInt(ihdr, w);
        writeInt(ihdr, h);
        ihdr.writeBytes(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.writeBytes(t);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16 & 0xFF);
        out.write(v >>> 8 & 0xFF);
        out.write(v & 0xFF);
    }

    /** A one-page PDF that shows the file's name. */
    static byte[] pdf(String name) {
        String text = name.replaceAll("[()\\\\]", "");
        String stream = "BT /F1 18 Tf 40 100 Td (" + text + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 200] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = out.length();
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            out.append(String.format("%010d 00000 n \n", offset));
        }
        out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    // ---- small helpers

    /** A copy of a table to read without holding its lock. */
    static List<JsonObject> snapshot(State state, String table) {
        List<JsonObject> rows = state.table(table);
        synchronized (rows) {
            return new ArrayList<>(rows);
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject o, String key, int fallback) {
        return parseInt(str(o, key), fallback);
    }

    private static double dbl(JsonObject o, String key) {
        try {
            return Double.parseDouble(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean bool(JsonObject o, String key, boolean fallback) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsBoolean();
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }
}
