// Training server stand-in (not the real training server): studying: lessons, study time, PDF, MOOC, exams, questionnaires, notes, Q&A, evaluations, files.
//
// Reads the catalogue's tables (CatalogApi: courses, lessons, courseJoins; removing a course from
// the study list deletes its join) and the home tab's activities and shares (HomeApi). Kept per
// user: lessonProgress {userId, lessonId, studyStatus "0" not started / "1" studying / "2"
// finished, viewRecordTime (play position, s), studyTime (s counted), startTime, endTime, noteId},
// which the catalogue's tree and detail read back; studyTimeReports (every study-time report as
// received); notes {id, userId, studyId, lessonId, studyType, note, updateTime}. Seeded
// (seed/study.json) and kept: courseLecturers {courseId, userId}; courseQuestions {id, courseId,
// type, userId | authorName, authorGender, authorLecturer, content, files [{url}], createTime, isTop,
// praisedBy [userIds]}; questionReplies {id, questionsId, parentId, userId | authorName, ...,
// content, files, createTime, praisedBy}; evaluations {id, businessId, businessType, userId |
// authorName, authorGender, content, score 1-5, isAnonymous, createTime}; exams {id (paper id),
// name, totalScore}: the papers the activities and shares name (examPaperIds; the answers are the
// home tab's activityAnswers); documents {code, fileId, name, pages, preview "Y"/"N"} for files
// opened from web pages. Files: documents are generated PDFs (one page per "page"), lesson videos
// an MP4 head (mp4()) as long as the lesson's time.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

final class StudyApi {

    /** The most images a question or a reply may carry. */
    static final int MAX_IMAGES = 3;
    /** The most characters of a question, a reply or an evaluation. */
    static final int MAX_TEXT = 500;
    /** The evaluation kinds the app sends. */
    private static final List<String> EVALUATION_TYPES = List.of("TRAINING_COURSEONLINE", "TRAINING_MICROVIDEO",
            "TRAINING_STUDYPLAN", "TRAINING_MOOC", "TRAINING_ACTIVITY", "TRAINING_SHARE");

    private StudyApi() {
    }

    static void register(Routes routes, State state) {
        AtomicLong ids = new AtomicLong(maxId(state, "courseQuestions", "questionReplies", "evaluations", "notes"));

        // lessons and study records
        routes.user("POST", "/api/training/app/course/updateStudyTime", req -> updateStudyTime(req, state));
        routes.user("POST", "/api/training/lesson/updateProcess", req -> updateProcess(req, state));
        routes.user("POST", "/api/training/student/create", req -> startLesson(req, state));
        routes.user("POST", "/api/training/lesson/getLessonList", req -> lessonList(req, state));
        routes.user("GET", "/api/training/lesson/getLesson/{id}", req -> lesson(req, state));
        routes.user("GET", "/api/training/lesson/getLessonStudyStatus/{id}", req -> lessonStudyStatus(req, state));
        routes.user("DELETE", "/api/training/stuClient/deleteStudyData", req -> removeCourse(req, state));

        // documents
        routes.user("GET", "/api/docconverter/pdf/preview/{code}", req -> pdfByCode(req, state));
        routes.user("POST", "/api/docconverter/doc/minio/pdf/preview/{fileId}", req -> pdfByFileId(req, state));
        routes.user("GET", "/api/docconverter/doc/minio/able_to_preview/{fileId}", req -> previewable(req, state));

        // exams
        routes.user("GET", "/api/eval/exam/user_client/list_my_exam/{bizId}", req -> Json.ok(examsOf(req, state, req.pathVar("bizId"))));
        routes.user("POST", "/api/eval/exam/user_client/page_my_exam", req -> Json.ok(page(req, examsOf(req, state, null))));

        // notes
        routes.user("GET", "/api/training/course_note/app_client/detail/{id}", req -> note(req, state));
        routes.user("POST", "/api/training/course_note/app_client/add_edit", req -> saveNote(req, state, ids));

        // questions and answers
        routes.user("POST", "/api/training/app/course_questions/page", req -> questionPage(req, state));
        routes.user("POST", "/api/training/app/course_questions/count", req -> Json.ok(questionsOf(req, state).size()));
        routes.user("POST", "/api/training/app/course_questions/add", req -> addQuestion(req, state, ids));
        routes.user("DELETE", "/api/training/app/course_questions/delete/{id}", req -> deletePost(req, state, "courseQuestions"));
        routes.user("POST", "/api/training/app/course_questions/top", req -> pin(req, state, true));
        routes.user("POST", "/api/training/app/course_questions/cancel_top", req -> pin(req, state, false));
        routes.user("POST", "/api/training/app/course_questions/praise", req -> praise(req, state, "courseQuestions", true));
        routes.user("POST", "/api/training/app/course_questions/cancel_praise", req -> praise(req, state, "courseQuestions", false));
        routes.user("POST", "/api/training/app/course_questions_reply/page", req -> replyPage(req, state));
        routes.user("POST", "/api/training/app/course_questions_reply/add", req -> addReply(req, state, ids));
        routes.user("DELETE", "/api/training/app/course_questions_reply/delete/{id}", req -> deletePost(req, state, "questionReplies"));
        routes.user("POST", "/api/training/app/course_questions_reply/praise", req -> praise(req, state, "questionReplies", true));
        routes.user("POST", "/api/training/app/course_questions_reply/cancel_praise", req -> praise(req, state, "questionReplies", false));

        // evaluations
        routes.user("POST", "/api/training/activity_app/evaluation_page", req -> evaluationPage(req, state));
        routes.user("POST", "/api/training/activity_app/add_evaluation", req -> addEvaluation(req, state, ids));
    }

    // ---- lessons and study records

    private static JsonObject lessonRow(State state, String lessonId) {
        for (JsonObject l : snapshot(state, "lessons")) {
            if (lessonId != null && lessonId.equals(str(l, "id"))) {
                return l;
            }
        }
        return null;
    }

    private static JsonObject courseRow(State state, String courseId) {
        for (JsonObject c : snapshot(state, "courses")) {
            if (courseId != null && courseId.equals(str(c, "id"))) {
                return c;
            }
        }
        return null;
    }

    private static boolean joined(State state, String userId, String courseId) {
        for (JsonObject j : snapshot(state, "courseJoins")) {
            if (userId.equals(str(j, "userId")) && courseId.equals(str(j, "courseId"))) {
                return true;
            }
        }
        return false;
    }

    /** The user's record of a lesson, created (not started) when asked to. */
    private static JsonObject progress(State state, String userId, String lessonId, boolean create) {
        List<JsonObject> rows = state.table("lessonProgress");
        synchronized (rows) {
            for (JsonObject p : rows) {
                if (userId.equals(str(p, "userId")) && lessonId.equals(str(p, "lessonId"))) {
                    return p;
                }
            }
            if (!create) {
                return null;
            }
            JsonObject p = new JsonObject();
            p.addProperty("userId", userId);
            p.addProperty("lessonId", lessonId);
            p.addProperty("studyStatus", "0");
            p.addProperty("viewRecordTime", "0");
            p.addProperty("studyTime", 0);
            rows.add(p);
            return p;
        }
    }

    private static String status(JsonObject progress) {
        return progress == null || str(progress, "studyStatus").isEmpty() ? "0" : str(progress, "studyStatus");
    }

    /** Moves a lesson on to "studying" (never back from "finished"). */
    private static void markStudying(JsonObject p) {
        synchronized (p) {
            if ("0".equals(status(p))) {
                p.addProperty("studyStatus", "1");
                p.addProperty("startTime", now());
            }
        }
    }

    private static Response noLesson(Request req) {
        return Json.fail(404, req.text("The lesson does not exist", "课时不存在"));
    }

    /**
     * Body: studyId (the course, or the study map the lesson is studied in), studyType, lessonId,
     * studyTime (seconds studied since the last report), viewRecordTime (play position in seconds). The seconds add up on the lesson; the
     * position is where the next playback resumes.
     */
    private static Response updateStudyTime(Request req, State state) {
        JsonObject lesson = lessonRow(state, req.param("lessonId"));
        if (lesson == null) {
            return noLesson(req);
        }
        int seconds = parseInt(req.param("studyTime"), -1);
        int position = parseInt(req.param("viewRecordTime"), -1);
        if (seconds < 0 || position < 0) {
            return Json.fail(400, req.text("studyTime and viewRecordTime must be whole seconds", "学习时长和播放位置须为秒数"));
        }
        String studyId = req.param("studyId", "");
        JsonObject p = progress(state, req.user().id, str(lesson, "id"), true);
        markStudying(p);
        synchronized (p) {
            p.addProperty("studyTime", num(p, "studyTime", 0) + seconds);
            p.addProperty("viewRecordTime", String.valueOf(position));
        }
        JsonObject report = new JsonObject();
        report.addProperty("userId", req.user().id);
        report.addProperty("studyId", studyId);
        report.addProperty("studyType", req.param("studyType", ""));
        report.addProperty("lessonId", str(lesson, "id"));
        report.addProperty("studyTime", seconds);
        report.addProperty("viewRecordTime", position);
        report.addProperty("time", now());
        state.table("studyTimeReports").add(report);
        return Json.ok(true);
    }

    /** Body: lessonId, learningState "1" (studying) or "2" (finished). */
    private static Response updateProcess(Request req, State state) {
        JsonObject lesson = lessonRow(state, req.param("lessonId"));
        if (lesson == null) {
            return noLesson(req);
        }
        String learningState = req.param("learningState", "");
        if (!"1".equals(learningState) && !"2".equals(learningState)) {
            return Json.fail(400, req.text("learningState must be 1 or 2", "学习状态须为 1 或 2"));
        }
        JsonObject p = progress(state, req.user().id, str(lesson, "id"), true);
        markStudying(p);
        if ("2".equals(learningState)) {
            synchronized (p) {
                if (!"2".equals(status(p))) {
                    p.addProperty("studyStatus", "2");
                    p.addProperty("endTime", now());
                }
            }
        }
        return Json.ok(true);
    }

    /** Query lessonId: the user opened the lesson. */
    private static Response startLesson(Request req, State state) {
        JsonObject lesson = lessonRow(state, req.param("lessonId"));
        if (lesson == null) {
            return noLesson(req);
        }
        markStudying(progress(state, req.user().id, str(lesson, "id"), true));
        return Json.ok(true);
    }

    /** Body: courseId, type. The course leaves the user's study list, with its lesson records. */
    private static Response removeCourse(Request req, State state) {
        String userId = req.user().id;
        String courseId = req.param("courseId", "");
        List<JsonObject> joins = state.table("courseJoins");
        if (!joins.removeIf(j -> userId.equals(str(j, "userId")) && courseId.equals(str(j, "courseId")))) {
            return Json.fail(404, req.text("The course is not in your study list", "该课程不在您的学习列表中"));
        }
        List<String> lessons = new ArrayList<>();
        for (JsonObject l : snapshot(state, "lessons")) {
            if (courseId.equals(str(l, "courseId"))) {
                lessons.add(str(l, "id"));
            }
        }
        state.table("lessonProgress").removeIf(p -> userId.equals(str(p, "userId")) && lessons.contains(str(p, "lessonId")));
        return Json.ok(true);
    }

    /** A lesson as LessonBean reads it, with the user's record. */
    private static JsonObject lessonJson(Request req, State state, JsonObject l) {
        JsonObject c = courseRow(state, str(l, "courseId"));
        JsonObject p = progress(state, req.user().id, str(l, "id"), false);
        JsonObject o = new JsonObject();
        o.addProperty("id", num(l, "id", 0));
        o.addProperty("name", str(l, "name"));
        o.addProperty("type", str(l, "lessonType"));
        o.addProperty("fileName", str(l, "fileName"));
        o.addProperty("fileUrl", fileUrl(req, l));
        o.addProperty("fileCode", str(l, "fileCode"));
        o.addProperty("time", str(l, "time"));
        o.addProperty("viewTime", str(l, "viewTime"));
        o.addProperty("studyId", str(l, "courseId"));
        o.addProperty("studyType", c == null ? "" : str(c, "type"));
        o.addProperty("studyStatus", status(p));
        o.addProperty("viewRecordTime", p == null ? "0" : str(p, "viewRecordTime"));
        if (l.has("examExerciseId")) {
            o.addProperty("examExerciseId", num(l, "examExerciseId", 0));
        }
        o.addProperty("directoryId", str(l, "chapterId"));
        o.addProperty("cover", c == null ? "" : CatalogApi.fileUrl(req, str(c, "coverUrl")));
        return o;
    }

    /** As the catalogue tree gives it: a video's fileUrl is {quality: url}, other files a URL. */
    private static String fileUrl(Request req, JsonObject l) {
        String url = str(l, "fileUrl");
        if (url.isEmpty()) {
            return "";
        }
        String type = str(l, "lessonType");
        if ("0".equals(type) || "4".equals(type)) {
            JsonObject q = new JsonObject();
            q.addProperty("SD", CatalogApi.fileUrl(req, url));
            return Json.GSON.toJson(q);
        }
        return CatalogApi.fileUrl(req, url);
    }

    private static Response lesson(Request req, State state) {
        JsonObject l = lessonRow(state, req.pathVar("id"));
        return l == null ? noLesson(req) : Json.ok(lessonJson(req, state, l));
    }

    /** Body: lessonId or courseId; the lessons asked for, in course order. */
    private static Response lessonList(Request req, State state) {
        String lessonId = req.param("lessonId");
        String courseId = req.param("courseId");
        if (isEmpty(lessonId) && isEmpty(courseId)) {
            return Json.fail(400, req.text("lessonId or courseId is required", "请提供课时或课程"));
        }
        List<JsonObject> lessons = snapshot(state, "lessons");
        lessons.sort(Comparator.comparingInt(l -> num(l, "sort", 0)));
        JsonArray out = new JsonArray();
        for (JsonObject l : lessons) {
            if ((!isEmpty(lessonId) && lessonId.equals(str(l, "id")))
                    || (isEmpty(lessonId) && courseId.equals(str(l, "courseId")))) {
                out.add(lessonJson(req, state, l));
            }
        }
        if (out.size() == 0) {
            return noLesson(req);
        }
        return Json.ok(out);
    }

    /** A scanned lesson code: whether the user joined its course and finished the lesson. */
    private static Response lessonStudyStatus(Request req, State state) {
        JsonObject l = lessonRow(state, req.pathVar("id"));
        if (l == null) {
            return noLesson(req);
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", str(l, "id"));
        o.addProperty("examExerciseId", str(l, "examExerciseId"));
        o.addProperty("addStatus", joined(state, req.user().id, str(l, "courseId")));
        o.addProperty("completeStatus", "2".equals(status(progress(state, req.user().id, str(l, "id"), false))));
        return Json.ok(o);
    }

    // ---- documents

    /** A document by its file code: a lesson's, an attachment's, or one of the documents table. */
    private static Response pdfByCode(Request req, State state) {
        String code = req.pathVar("code");
        for (JsonObject l : snapshot(state, "lessons")) {
            if (code.equals(str(l, "fileCode"))) {
                String name = str(l, "fileName").isEmpty() ? str(l, "name") : str(l, "fileName");
                // The PDF served here is built by pdf() from the lesson's file name (or its name)
                // and its "pages" count, which is 3 when unset. Each page holds only that title
                // and a page number, not the content of an uploaded document as a real document
                // converter returns it.
                return Response.bytes("application/pdf", pdf(name, Math.max(1, num(l, "pages", 3))));
            }
        }
        for (JsonObject d : snapshot(state, "documents")) {
            if (code.equals(str(d, "code"))) {
                return Response.bytes("application/pdf", pdf(str(d, "name"), Math.max(1, num(d, "pages", 1))));
            }
        }
        String attachment = attachmentName(state, code);
        if (attachment != null) {
            // An attachment found by its code always comes back as a generated two-page PDF
            // bearing its name, whatever kind of file the attachment is.
            return Response.bytes("application/pdf", pdf(attachment, 2));
        }
        return Json.error(404, 404, req.text("No such file: " + code, "文件不存在：" + code));
    }

    /** The name of an activity or share attachment with this code, in any table that lists them. */
    private static String attachmentName(State state, String code) {
        for (String table : new String[]{"activities", "shares", "trainingActivities", "shareActivities"}) {
            for (JsonObject row : snapshot(state, table)) {
                JsonElement list = row.get("attachmentVos");
                if (list == null || !list.isJsonArray()) {
                    continue;
                }
                for (JsonElement e : list.getAsJsonArray()) {
                    if (e.isJsonObject() && code.equals(str(e.getAsJsonObject(), "code"))) {
                        String name = str(e.getAsJsonObject(), "name");
                        return name.isEmpty() ? code : name;
                    }
                }
            }
        }
        return null;
    }

    private static JsonObject document(State state, String fileId) {
        for (JsonObject d : snapshot(state, "documents")) {
            if (fileId != null && fileId.equals(str(d, "fileId"))) {
                return d;
            }
        }
        return null;
    }

    /** A document a web page links by file id; only those that convert to PDF are served. */
    private static Response pdfByFileId(Request req, State state) {
        JsonObject d = document(state, req.pathVar("fileId"));
        if (d == null || !"Y".equals(str(d, "preview"))) {
            return Json.error(404, 404, req.text("This file cannot be previewed", "该文件不支持预览"));
        }
        return Response.bytes("application/pdf", pdf(str(d, "name"), Math.max(1, num(d, "pages", 1))));
    }

    private static Response previewable(Request req, State state) {
        JsonObject d = document(state, req.pathVar("fileId"));
        if (d == null) {
            return Json.fail(404, req.text("No such file", "文件不存在"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("canView", "Y".equals(str(d, "preview")) ? "Y" : "N");
        // isConverting is fixed at "N", so this stub never reports a file as still being
        // converted; only the table's preview flag decides canView.
        o.addProperty("isConverting", "N");
        o.addProperty("errorMsg", "Y".equals(str(d, "preview")) ? "" : req.text("This file cannot be previewed", "该文件不支持预览"));
        return Json.ok(o);
    }

    /** A PDF of the given pages, each showing the title and its page number. */
    static byte[] pdf(String title, int pages) {
        String text = title == null ? "" : title.replaceAll("[^\\x20-\\x7E]", "?").replace("\\", "\\\\")
                .replace("(", "\\(").replace(")", "\\)");
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        int first = 4;
        for (int i = 0; i < pages; i++) {
            kids.append(first + i * 2).append(" 0 R ");
        }
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + pages + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int i = 0; i < pages; i++) {
            String stream = "BT /F1 18 Tf 72 720 Td (" + text + ") Tj 0 -28 Td (Page " + (i + 1) + " of " + pages + ") Tj ET";
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (first + i * 2 + 1) + " 0 R >>");
            objects.add("<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream");
        }
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(out.length());
            out.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            out.append(String.format(Locale.ROOT, "%010d 00000 n \n", offset));
        }
        out.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * The head of an MP4 file: ftyp, then moov with the movie header (its length) and one video
     * track header (its picture size), then an empty mdat.
     */
    static byte[] mp4(long durationMs, int width, int height) {
        ByteArrayOutputStream mvhd = new ByteArrayOutputStream();
        writeInt(mvhd, 0); // version 0, no flags
        writeInt(mvhd, 0); // creation time
        writeInt(mvhd, 0); // modification time
        writeInt(mvhd, 1000); // timescale: milliseconds
        writeInt(mvhd, (int) durationMs);
        writeInt(mvhd, 0x00010000); // rate 1.0
        mvhd.write(1);
        mvhd.write(0); // volume 1.0
        mvhd.writeBytes(new byte[10]); // reserved
        writeMatrix(mvhd);
        mvhd.writeBytes(new byte[24]); // pre-defined
        writeInt(mvhd, 2); // next track id
        ByteArrayOutputStream tkhd = new ByteArrayOutputStream();
        writeInt(tkhd, 0x00000007); // version 0, enabled | in movie | in preview
        writeInt(tkhd, 0);
        writeInt(tkhd, 0);
        writeInt(tkhd, 1); // track id
        writeInt(tkhd, 0); // reserved
        writeInt(tkhd, (int) durationMs);
        tkhd.writeBytes(new byte[8]); // reserved
        tkhd.writeBytes(new byte[8]); // layer, alternate group, volume, reserved
        writeMatrix(tkhd);
        writeInt(tkhd, width << 16);
        writeInt(tkhd, height << 16);
        ByteArrayOutputStream trak = new ByteArrayOutputStream();
        box(trak, "tkhd", tkhd.toByteArray());
        ByteArrayOutputStream moov = new ByteArrayOutputStream();
        box(moov, "mvhd", mvhd.toByteArray());
        box(moov, "trak", trak.toByteArray());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayOutputStream ftyp = new ByteArrayOutputStream();
        ftyp.writeBytes("isom".getBytes(StandardCharsets.US_ASCII));
        writeInt(ftyp, 0x200);
        ftyp.writeBytes("isommp41".getBytes(StandardCharsets.US_ASCII));
        box(out, "ftyp", ftyp.toByteArray());
        box(out, "moov", moov.toByteArray());
        // The mdat box is empty, so the file carries a length and a picture size but no frames. A
        // player can read the duration of the lesson video but has nothing to show, unlike a real
        // lesson video.
        box(out, "mdat", new byte[0]);
        return out.toByteArray();
    }

    /** The MP4 of a lesson's video file ("video/5001.mp4"), as long as the lesson's time. */
    static byte[] lessonVideo(State state, String path) {
        long seconds = 60;
        for (JsonObject l : snapshot(state, "lessons")) {
            if (path.equals(str(l, "fileUrl").replace('/', '-')) || path.equals(str(l, "fileUrl"))) {
                seconds = Math.max(1, num(l, "time", 60));
            }
        }
        return mp4(seconds * 1000, 640, 360);
    }

    private static void box(ByteArrayOutputStream out, String type, byte[] body) {
        writeInt(out, body.length + 8);
        out.writeBytes(type.getBytes(StandardCharsets.US_ASCII));
        out.writeBytes(body);
    }

    private static void writeMatrix(ByteArrayOutputStream out) {
        int[] unity = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
        for (int v : unity) {
            writeInt(out, v);
        }
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16 & 0xFF);
        out.write(v >>> 8 & 0xFF);
        out.write(v & 0xFF);
    }

    // ---- exams

    /** The exams after an activity or a share (its examPaperIds), as the exam lists read them. */
    private static void addExams(State state, User user, List<JsonElement> out, JsonObject item, String table) {
        boolean share = table.equals("shares");
        String itemId = str(item, "id");
        JsonElement papers = item.get("examPaperIds");
        if (papers == null || !papers.isJsonArray()) {
            return;
        }
        String itemStatus = HomeApi.status(item);
        for (JsonElement p : papers.getAsJsonArray()) {
            String paperId = p.getAsString();
            JsonObject meta = null;
            for (JsonObject e : snapshot(state, "exams")) {
                if (paperId.equals(str(e, "id"))) {
                    meta = e;
                }
            }
            JsonObject answer = null;
            int answerCount = 0;
            for (JsonObject a : snapshot(state, "activityAnswers")) {
                if ("exam".equals(str(a, "kind")) && itemId.equals(str(a, share ? "shareId" : "activityId"))
                        && user.id.equals(str(a, "userId"))
                        && (str(a, "paperId").isEmpty() || paperId.equals(str(a, "paperId")))) {
                    answer = a;
                    answerCount++;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", paperId);
            o.addProperty("examId", paperId);
            o.addProperty("name", meta != null ? str(meta, "name") : str(item, "name"));
            o.addProperty("bizId", itemId);
            o.addProperty("bizName", str(item, "name"));
            o.addProperty("bizType", share ? "SHARE" : "ACTIVITY");
            LocalDateTime start = HomeApi.time(item, "startTime");
            LocalDateTime end = HomeApi.time(item, "endTime");
            o.addProperty("examStartTime", start == null ? "" : start.format(HomeApi.TIME));
            o.addProperty("examEndTime", end == null ? "" : end.plusDays(7).format(HomeApi.TIME));
            o.addProperty("totalScore", meta == null ? 100 : num(meta, "totalScore", 100));
            // The exam opens when the training begins; before that it cannot be taken.
            o.addProperty("status", "PUBLISHED".equals(itemStatus) ? 5 : 1);
            o.addProperty("retry", bool(item, "retryExam") ? "Y" : "N");
            o.addProperty("answerCount", answerCount);
            if (answer != null) {
                o.addProperty("answerPaperId", str(answer, "answerId"));
                if (answer.has("score")) {
                    o.addProperty("score", num(answer, "score", 0));
                    o.addProperty("reviewed", "Y");
                }
            }
            out.add(o);
        }
    }

    /** The exams of the user's activities and shares, or of the one with id bizId. */
    private static List<JsonElement> examsOf(Request req, State state, String bizId) {
        User user = req.user();
        HomeApi.Data home = new HomeApi.Data(state);
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject a : snapshot(state, "activities")) {
            if (bizId == null ? home.participant(a, user) : bizId.equals(str(a, "id"))) {
                addExams(state, user, out, a, "activities");
            }
        }
        if (bizId != null && !out.isEmpty()) {
            return out;
        }
        for (JsonObject s : snapshot(state, "shares")) {
            if (bizId == null ? home.ownShare(s, user) : bizId.equals(str(s, "id"))) {
                addExams(state, user, out, s, "shares");
            }
        }
        return out;
    }

    // ---- notes

    private static JsonObject noteRow(State state, String id) {
        for (JsonObject n : snapshot(state, "notes")) {
            if (id != null && id.equals(str(n, "id"))) {
                return n;
            }
        }
        return null;
    }

    private static Response note(Request req, State state) {
        JsonObject n = noteRow(state, req.pathVar("id"));
        if (n == null || !req.user().id.equals(str(n, "userId"))) {
            return Json.fail(404, req.text("No such note", "笔记不存在"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", str(n, "id"));
        o.addProperty("note", str(n, "note"));
        o.addProperty("lessonId", str(n, "lessonId"));
        o.addProperty("updateTime", str(n, "updateTime"));
        return Json.ok(o);
    }

    /**
     * Body: id (to edit), studyId, lessonId, studyType, note. A lesson has one note per user; the
     * answer is the note's id.
     */
    private static Response saveNote(Request req, State state, AtomicLong ids) {
        JsonObject lesson = lessonRow(state, req.param("lessonId"));
        if (lesson == null) {
            return noLesson(req);
        }
        String text = req.param("note", "");
        if (text.trim().isEmpty()) {
            return Json.fail(400, req.text("The note is empty", "笔记内容为空"));
        }
        String userId = req.user().id;
        JsonObject p = progress(state, userId, str(lesson, "id"), true);
        String id = req.param("id");
        JsonObject n = isEmpty(id) ? null : noteRow(state, id);
        if (!isEmpty(id) && (n == null || !userId.equals(str(n, "userId")))) {
            return Json.fail(404, req.text("No such note", "笔记不存在"));
        }
        if (n == null && !str(p, "noteId").isEmpty()) {
            n = noteRow(state, str(p, "noteId"));
        }
        if (n == null) {
            n = new JsonObject();
            n.addProperty("id", String.valueOf(ids.incrementAndGet()));
            n.addProperty("userId", userId);
            n.addProperty("lessonId", str(lesson, "id"));
            state.table("notes").add(n);
        }
        synchronized (n) {
            n.addProperty("studyId", req.param("studyId", str(lesson, "courseId")));
            n.addProperty("studyType", req.param("studyType", ""));
            n.addProperty("note", text);
            n.addProperty("updateTime", now());
        }
        synchronized (p) {
            p.addProperty("noteId", str(n, "id"));
        }
        return Json.ok(str(n, "id"));
    }

    // ---- questions and answers

    private static boolean lecturerOf(State state, String userId, String courseId) {
        for (JsonObject l : snapshot(state, "courseLecturers")) {
            if (userId.equals(str(l, "userId")) && courseId.equals(str(l, "courseId"))) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject row(State state, String table, String id) {
        for (JsonObject r : snapshot(state, table)) {
            if (id != null && id.equals(str(r, "id"))) {
                return r;
            }
        }
        return null;
    }

    private static String authorName(State state, JsonObject post) {
        User u = post.has("userId") ? state.userById(str(post, "userId")) : null;
        return u != null ? u.empName : str(post, "authorName");
    }

    private static String authorGender(State state, JsonObject post) {
        User u = post.has("userId") ? state.userById(str(post, "userId")) : null;
        return u != null ? u.gender : str(post, "authorGender");
    }

    private static String authorPicture(State state, JsonObject post) {
        User u = post.has("userId") ? state.userById(str(post, "userId")) : null;
        return u != null && u.picture != null ? u.picture : "";
    }

    private static boolean byLecturer(State state, JsonObject post, String courseId) {
        return post.has("userId") ? lecturerOf(state, str(post, "userId"), courseId) : bool(post, "authorLecturer");
    }

    private static int praiseCount(JsonObject post) {
        JsonElement by = post.get("praisedBy");
        return by != null && by.isJsonArray() ? by.getAsJsonArray().size() : 0;
    }

    private static boolean praisedBy(JsonObject post, String userId) {
        JsonElement by = post.get("praisedBy");
        if (by != null && by.isJsonArray()) {
            for (JsonElement e : by.getAsJsonArray()) {
                if (userId.equals(e.getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static List<JsonObject> repliesOf(State state, String questionId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : snapshot(state, "questionReplies")) {
            if (questionId.equals(str(r, "questionsId"))) {
                out.add(r);
            }
        }
        out.sort(newestFirst());
        return out;
    }

    private static Comparator<JsonObject> newestFirst() {
        return Comparator.comparing((JsonObject r) -> str(r, "createTime"))
                .thenComparingLong(r -> parseLong(str(r, "id")))
                .reversed();
    }

    private static JsonArray files(JsonObject post) {
        JsonElement f = post.get("files");
        return f != null && f.isJsonArray() ? f.getAsJsonArray().deepCopy() : new JsonArray();
    }

    private static JsonObject replyJson(State state, JsonObject r, String userId, String courseId) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(r, "id"));
        String name = authorName(state, r);
        JsonObject parent = row(state, "questionReplies", str(r, "parentId"));
        if (parent != null) {
            name = name + " @" + authorName(state, parent);
        }
        o.addProperty("replyName", name);
        o.addProperty("replyPicture", authorPicture(state, r));
        o.addProperty("replyGender", authorGender(state, r));
        o.addProperty("replyTime", str(r, "createTime"));
        o.addProperty("content", str(r, "content"));
        o.addProperty("isLecturer", byLecturer(state, r, courseId) ? "Y" : "N");
        o.addProperty("isPraise", praisedBy(r, userId) ? "Y" : "N");
        o.addProperty("praiseCount", praiseCount(r));
        o.addProperty("isDelete", userId.equals(str(r, "userId")) ? "Y" : "N");
        o.add("files", files(r));
        return o;
    }

    private static JsonObject questionJson(State state, JsonObject q, String userId) {
        String courseId = str(q, "courseId");
        List<JsonObject> replies = repliesOf(state, str(q, "id"));
        JsonObject o = new JsonObject();
        o.addProperty("id", str(q, "id"));
        o.addProperty("content", str(q, "content"));
        o.addProperty("questionerName", authorName(state, q));
        o.addProperty("questionerGender", authorGender(state, q));
        o.addProperty("questionerPicture", authorPicture(state, q));
        o.addProperty("questionerTime", str(q, "createTime"));
        o.addProperty("isTop", "Y".equals(str(q, "isTop")) ? "Y" : "N");
        o.addProperty("isLecturer", byLecturer(state, q, courseId) ? "Y" : "N");
        o.addProperty("isPraise", praisedBy(q, userId) ? "Y" : "N");
        o.addProperty("praiseCount", praiseCount(q));
        o.addProperty("replyCount", replies.size());
        o.add("files", files(q));
        JsonArray replyVos = new JsonArray();
        for (JsonObject r : replies) {
            replyVos.add(replyJson(state, r, userId, courseId));
        }
        o.add("replyVos", replyVos);
        o.addProperty("isDelete", userId.equals(str(q, "userId")) ? "Y" : "N");
        o.addProperty("canTop", lecturerOf(state, userId, courseId) ? "Y" : "N");
        return o;
    }

    /** Body: courseId, type?, questionsType? (LECTURER_QUESTIONS, LECTURER_REPLY), or id (one). */
    private static List<JsonObject> questionsOf(Request req, State state) {
        String id = req.param("id");
        String courseId = req.param("courseId");
        String type = req.param("type");
        String filter = req.param("questionsType", "");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : snapshot(state, "courseQuestions")) {
            if (!isEmpty(id)) {
                if (id.equals(str(q, "id"))) {
                    out.add(q);
                }
                continue;
            }
            if (courseId == null || !courseId.equals(str(q, "courseId"))
                    || (!isEmpty(type) && !str(q, "type").isEmpty() && !type.equals(str(q, "type")))) {
                continue;
            }
            if ("LECTURER_QUESTIONS".equals(filter) && !byLecturer(state, q, courseId)) {
                continue;
            }
            if ("LECTURER_REPLY".equals(filter)) {
                boolean answered = false;
                for (JsonObject r : repliesOf(state, str(q, "id"))) {
                    answered |= byLecturer(state, r, courseId);
                }
                if (!answered) {
                    continue;
                }
            }
            out.add(q);
        }
        return out;
    }

    /** Pinned questions first, then the most liked ("count") or the newest ("createTime"). */
    private static Response questionPage(Request req, State state) {
        if (isEmpty(req.param("id")) && isEmpty(req.param("courseId"))) {
            return Json.fail(400, req.text("courseId is required", "请提供课程"));
        }
        List<JsonObject> rows = questionsOf(req, state);
        Comparator<JsonObject> order = "count".equals(req.param("orderByStr"))
                ? Comparator.comparingInt((JsonObject q) -> -praiseCount(q))
                .thenComparingInt(q -> -repliesOf(state, str(q, "id")).size())
                .thenComparing(newestFirst())
                : newestFirst();
        rows.sort(Comparator.comparingInt((JsonObject q) -> "Y".equals(str(q, "isTop")) ? 0 : 1).thenComparing(order));
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject q : rows) {
            out.add(questionJson(state, q, req.user().id));
        }
        return Json.ok(page(req, out));
    }

    /** The text and images of a new question or reply, or why they are refused. */
    private static String checkPost(Request req, String content, JsonArray files) {
        if (content.isEmpty()) {
            return req.text("Please enter the content", "请输入内容");
        }
        if (content.length() > MAX_TEXT) {
            return req.text("At most " + MAX_TEXT + " characters", "最多" + MAX_TEXT + "个字");
        }
        if (files.size() > MAX_IMAGES) {
            return req.text("At most " + MAX_IMAGES + " images", "最多上传" + MAX_IMAGES + "张图片");
        }
        for (JsonElement f : files) {
            if (!f.isJsonObject() || str(f.getAsJsonObject(), "url").isEmpty()) {
                return req.text("An image has no address", "图片地址为空");
            }
        }
        return null;
    }

    private static JsonArray postedFiles(Request req) {
        JsonElement f = req.jsonObject().get("files");
        JsonArray out = new JsonArray();
        if (f != null && f.isJsonArray()) {
            for (JsonElement e : f.getAsJsonArray()) {
                if (e.isJsonObject()) {
                    JsonObject file = new JsonObject();
                    file.addProperty("url", str(e.getAsJsonObject(), "url"));
                    out.add(file);
                } else {
                    out.add(e);
                }
            }
        }
        return out;
    }

    /** Body: courseId, type, content, files [{url}]. The answer is the question as listed. */
    private static Response addQuestion(Request req, State state, AtomicLong ids) {
        JsonObject c = courseRow(state, req.param("courseId"));
        if (c == null) {
            return Json.fail(404, req.text("The course does not exist or is offline", "课程不存在或已下架"));
        }
        String content = req.param("content", "").trim();
        JsonArray files = postedFiles(req);
        String refusal = checkPost(req, content, files);
        if (refusal != null) {
            return Json.fail(400, refusal);
        }
        JsonObject q = new JsonObject();
        q.addProperty("id", String.valueOf(ids.incrementAndGet()));
        q.addProperty("courseId", str(c, "id"));
        q.addProperty("type", req.param("type", str(c, "type")));
        q.addProperty("userId", req.user().id);
        q.addProperty("content", content);
        q.add("files", files);
        q.addProperty("createTime", now());
        q.addProperty("isTop", "N");
        q.add("praisedBy", new JsonArray());
        state.table("courseQuestions").add(q);
        return Json.ok(questionJson(state, q, req.user().id));
    }

    /** Body: questionsId, parentId? (the reply answered), content, files. */
    private static Response addReply(Request req, State state, AtomicLong ids) {
        JsonObject q = row(state, "courseQuestions", req.param("questionsId"));
        if (q == null) {
            return Json.fail(404, req.text("The question has been deleted", "该提问已删除"));
        }
        String parentId = req.param("parentId");
        if (!isEmpty(parentId)) {
            JsonObject parent = row(state, "questionReplies", parentId);
            if (parent == null || !str(q, "id").equals(str(parent, "questionsId"))) {
                return Json.fail(404, req.text("The reply has been deleted", "该回复已删除"));
            }
        }
        String content = req.param("content", "").trim();
        JsonArray files = postedFiles(req);
        String refusal = checkPost(req, content, files);
        if (refusal != null) {
            return Json.fail(400, refusal);
        }
        JsonObject r = new JsonObject();
        r.addProperty("id", String.valueOf(ids.incrementAndGet()));
        r.addProperty("questionsId", str(q, "id"));
        if (!isEmpty(parentId)) {
            r.addProperty("parentId", parentId);
        }
        r.addProperty("userId", req.user().id);
        r.addProperty("content", content);
        r.add("files", files);
        r.addProperty("createTime", now());
        r.add("praisedBy", new JsonArray());
        state.table("questionReplies").add(r);
        return Json.ok(replyJson(state, r, req.user().id, str(q, "courseId")));
    }

    /** Body: questionsId, replyType? (LECTURER); newest first. */
    private static Response replyPage(Request req, State state) {
        JsonObject q = row(state, "courseQuestions", req.param("questionsId"));
        if (q == null) {
            return Json.fail(404, req.text("The question has been deleted", "该提问已删除"));
        }
        String courseId = str(q, "courseId");
        boolean lecturerOnly = "LECTURER".equals(req.param("replyType"));
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject r : repliesOf(state, str(q, "id"))) {
            if (!lecturerOnly || byLecturer(state, r, courseId)) {
                out.add(replyJson(state, r, req.user().id, courseId));
            }
        }
        return Json.ok(page(req, out));
    }

    /** Only the author deletes a question (with its replies) or a reply (with the replies to it). */
    private static Response deletePost(Request req, State state, String table) {
        JsonObject post = row(state, table, req.pathVar("id"));
        if (post == null) {
            return Json.fail(404, req.text("It has already been deleted", "已被删除"));
        }
        if (!req.user().id.equals(str(post, "userId"))) {
            return Json.fail(403, req.text("You can only delete your own posts", "只能删除自己发布的内容"));
        }
        String id = str(post, "id");
        state.table(table).removeIf(r -> id.equals(str(r, "id")));
        List<JsonObject> replies = state.table("questionReplies");
        if (table.equals("courseQuestions")) {
            replies.removeIf(r -> id.equals(str(r, "questionsId")));
        } else {
            replies.removeIf(r -> id.equals(str(r, "parentId")));
        }
        return Json.ok(true);
    }

    /** Query id: a lecturer of the course pins or unpins the question. */
    private static Response pin(Request req, State state, boolean top) {
        JsonObject q = row(state, "courseQuestions", req.param("id"));
        if (q == null) {
            return Json.fail(404, req.text("The question has been deleted", "该提问已删除"));
        }
        if (!lecturerOf(state, req.user().id, str(q, "courseId"))) {
            return Json.fail(403, req.text("Only the course's lecturers can pin questions", "只有课程讲师可以置顶提问"));
        }
        synchronized (q) {
            q.addProperty("isTop", top ? "Y" : "N");
        }
        return Json.ok(true);
    }

    /** Query id: the user likes, or takes back the like of, a question or a reply. */
    private static Response praise(Request req, State state, String table, boolean add) {
        JsonObject post = row(state, table, req.param("id"));
        if (post == null) {
            return Json.fail(404, req.text("It has already been deleted", "已被删除"));
        }
        String userId = req.user().id;
        synchronized (post) {
            JsonArray by = post.has("praisedBy") && post.get("praisedBy").isJsonArray()
                    ? post.getAsJsonArray("praisedBy") : new JsonArray();
            boolean liked = praisedBy(post, userId);
            if (add == liked) {
                return Json.fail(400, add ? req.text("You already like it", "您已点赞")
                        : req.text("You have not liked it", "您还没有点赞"));
            }
            JsonArray next = new JsonArray();
            for (JsonElement e : by) {
                if (!userId.equals(e.getAsString())) {
                    next.add(e);
                }
            }
            if (add) {
                next.add(userId);
            }
            post.add("praisedBy", next);
        }
        return Json.ok(true);
    }

    // ---- evaluations

    /** Body: pageSize, pageNumber, businessId, businessType; newest first. */
    private static Response evaluationPage(Request req, State state) {
        String businessId = req.param("businessId");
        String businessType = req.param("businessType");
        if (isEmpty(businessId) || isEmpty(businessType)) {
            return Json.fail(400, req.text("businessId and businessType are required", "请提供评价对象"));
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject e : snapshot(state, "evaluations")) {
            if (businessId.equals(str(e, "businessId")) && businessType.equals(str(e, "businessType"))) {
                rows.add(e);
            }
        }
        rows.sort(newestFirst());
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject e : rows) {
            boolean anonymous = "Y".equals(str(e, "isAnonymous"));
            JsonObject o = new JsonObject();
            o.addProperty("id", str(e, "id"));
            o.addProperty("userName", anonymous ? "" : authorName(state, e));
            o.addProperty("userPicture", anonymous ? "" : authorPicture(state, e));
            o.addProperty("userGender", authorGender(state, e));
            o.addProperty("content", str(e, "content"));
            o.addProperty("score", num(e, "score", 0));
            o.addProperty("createTime", str(e, "createTime"));
            o.addProperty("isAnonymous", anonymous ? "Y" : "N");
            out.add(o);
        }
        return Json.ok(page(req, out));
    }

    /** Whether the user has evaluated this course, activity or share. */
    static boolean evaluated(State state, String userId, String businessType, String businessId) {
        for (JsonObject e : snapshot(state, "evaluations")) {
            if (userId.equals(str(e, "userId")) && businessType.equals(str(e, "businessType"))
                    && businessId.equals(str(e, "businessId"))) {
                return true;
            }
        }
        return false;
    }

    /** Body: businessId, businessType, content, score (1-5), isAnonymous Y/N. One per user. */
    private static Response addEvaluation(Request req, State state, AtomicLong ids) {
        String businessId = req.param("businessId", "");
        String businessType = req.param("businessType", "");
        if (parseLong(businessId) <= 0 || !EVALUATION_TYPES.contains(businessType)) {
            return Json.fail(400, req.text("Unknown course, activity or share", "评价对象不存在"));
        }
        int score = parseInt(req.param("score"), 0);
        if (score < 1 || score > 5) {
            return Json.fail(400, req.text("Please give a rating of 1 to 5 stars", "请评分（1-5星）"));
        }
        String content = req.param("content", "").trim();
        if (content.isEmpty()) {
            return Json.fail(400, req.text("Please enter your evaluation", "请输入评价内容"));
        }
        if (content.length() > MAX_TEXT) {
            return Json.fail(400, req.text("At most " + MAX_TEXT + " characters", "最多" + MAX_TEXT + "个字"));
        }
        List<JsonObject> rows = state.table("evaluations");
        synchronized (rows) {
            if (evaluated(state, req.user().id, businessType, businessId)) {
                return Json.fail(400, req.text("You have already evaluated it", "您已评价过"));
            }
            JsonObject e = new JsonObject();
            e.addProperty("id", String.valueOf(ids.incrementAndGet()));
            e.addProperty("businessId", businessId);
            e.addProperty("businessType", businessType);
            e.addProperty("userId", req.user().id);
            e.addProperty("content", content);
            e.addProperty("score", score);
            e.addProperty("isAnonymous", "Y".equals(req.param("isAnonymous")) ? "Y" : "N");
            e.addProperty("createTime", now());
            rows.add(e);
        }
        return Json.ok(true);
    }

    // ---- small helpers

    /** {records, total, size, current, pages} of the requested page (pageNumber from 1). */
    private static JsonObject page(Request req, List<JsonElement> all) {
        int size = Math.max(1, parseInt(req.param("pageSize"), 10));
        int current = Math.max(1, parseInt(req.param("pageNumber"), 1));
        int pages = Math.max(1, (all.size() + size - 1) / size);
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

    /** The largest numeric id in these tables, so new rows number on from the seed. */
    private static long maxId(State state, String... tables) {
        long max = 0;
        for (String t : tables) {
            for (JsonObject r : snapshot(state, t)) {
                max = Math.max(max, parseLong(str(r, "id")));
            }
        }
        return max;
    }

    private static List<JsonObject> snapshot(State state, String table) {
        List<JsonObject> rows = state.table(table);
        synchronized (rows) {
            return new ArrayList<>(rows);
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String key, int fallback) {
        return parseInt(str(o, key), fallback);
    }

    private static boolean bool(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static int parseInt(String s, int fallback) {
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }
}
