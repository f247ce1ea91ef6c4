// Training server stand-in (not the real training server): my study: credits, my courses, study
// maps, knowledge base, and the usage record of the app's tabs and entries (kept: resourceViews
// {userId, resourceCode, time}). (My activities, my shares and all shares are HomeApi's; my exams
// StudyApi's.)
//
// Seed (seed/mystudy.json); times as in HomeApi ("yyyy-MM-dd HH:mm:ss", "d-N HH:mm", "h-N"):
// creditRecords {userId, type INCREASE/DECREASE, score, eventTypeName, businessName, createTime}:
// credits earned and spent; applying for an activity that charges credits (HomeApi's
// activityApplications with credits > 0) counts as spending them at the application's time.
// studyMaps {mapId, postId, postName, type DOMESTIC/OVERSEAS, releaseTime, responsibility,
// totalCredit, userIds, stages [{stageId, stageName, sort, description, reminder, expectedTimeType,
// expectedCompletionTimeNumber/Unit, expectedStartTimeNumber/Unit (unit 0 day, 1 month, 2 year),
// items [{id, typeCode "0" chapter / "1" section / "2" lesson, parentId, sort, lessonName,
// lessonId, lessonType, examExerciseId, requirement, importance, isMapUpdate}]}]}: a lesson item's
// file fields come from the catalogue's lessons table, its study status from StudyApi's
// lessonProgress, so a stage's progress follows the lessons the user finishes. Kept:
// studyMapUpdatesSeen {userId, mapId, lessonId}: updated lessons the user has opened.
// knowledgeTypes {id, name, englishName, parentId, source}; knowledgeArticles {id, title, content,
// type, pageviews, isTop Y/N, isPublish Y/N, publishTime, source}.
// My courses read the catalogue's courseJoins, courses and lessons, StudyApi's lessonProgress,
// notes and evaluations.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

final class MyStudyApi {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String MAP = "/api/training/map_student_app";

    private MyStudyApi() {
    }

    static void register(Routes routes, State state) {
        routes.user("GET", "/api/training/app/user_credit_earned_record/get_my_credit", req -> myCredit(req, state));
        routes.user("POST", "/api/training/app/user_credit_earned_record/page", req -> creditPage(req, state));

        routes.user("POST", "/api/training/stuClient/selectPageByOwner", req -> myCourses(req, state));

        routes.user("GET", MAP + "/list", req -> mapList(req, state));
        routes.user("GET", MAP + "/getDetailByMapId", req -> mapIntro(req, state));
        routes.user("GET", MAP + "/getStagesByMapIdNew", req -> mapStages(req, state));
        routes.user("POST", MAP + "/updateIsMapByLessonId", req -> mapLessonSeen(req, state));

        routes.user("POST", "/api/wiki/knowledge-type/list", req -> Json.ok(knowledgeTypes(req, state)));
        routes.user("POST", "/api/wiki/user-knowledge/query", req -> knowledgePage(req, state));

        routes.user("POST", "/api/data-analysis/resource-record-statistics/record", req -> resourceView(req, state));
    }

    // ---- usage statistics

    /** Body {resourceCode}: the user opened a tab or entry of the app (the credits banner, a my-study tab, ...). */
    private static Response resourceView(Request req, State state) {
        String code = nz(req.param("resourceCode")).trim();
        if (code.isEmpty()) {
            return Json.fail(400, req.text("resourceCode is required", "缺少资源编码"));
        }
        JsonObject row = new JsonObject();
        row.addProperty("userId", req.user().id);
        row.addProperty("resourceCode", code);
        row.addProperty("time", LocalDateTime.now().format(TIME));
        state.table("resourceViews").add(row);
        return Json.ok(true);
    }

    // ---- credits

    /** The user's credit records, newest first: the seeded ones and the credits spent on applying. */
    private static List<JsonObject> creditRecords(Request req, State state) {
        String userId = req.user().id;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : snapshot(state, "creditRecords")) {
            if (userId.equals(HomeApi.str(row, "userId"))) {
                JsonObject r = row.deepCopy();
                r.addProperty("createTime", format(HomeApi.time(row, "createTime")));
                out.add(r);
            }
        }
        for (JsonObject app : snapshot(state, "activityApplications")) {
            double credits = number(app, "credits");
            if (!userId.equals(HomeApi.str(app, "userId")) || credits <= 0) {
                continue;
            }
            JsonObject activity = byId(state, "activities", HomeApi.str(app, "activityId"));
            JsonObject r = new JsonObject();
            r.addProperty("type", "DECREASE");
            r.addProperty("score", credits);
            r.addProperty("eventTypeName", req.text("Training application", "培训报名"));
            r.addProperty("businessName", activity == null ? null : HomeApi.str(activity, "name"));
            r.addProperty("createTime", format(HomeApi.time(app, "time")));
            out.add(r);
        }
        out.sort(Comparator.comparing((JsonObject r) -> nz(HomeApi.str(r, "createTime"))).reversed());
        return out;
    }

    private static double signed(JsonObject record) {
        double score = number(record, "score");
        return "DECREASE".equals(HomeApi.str(record, "type")) ? -score : score;
    }

    /** {totalScore, todayScore}: the balance, and what today's records added to it. */
    private static Response myCredit(Request req, State state) {
        String today = LocalDate.now().toString();
        double total = 0;
        double todayScore = 0;
        for (JsonObject r : creditRecords(req, state)) {
            total += signed(r);
            if (nz(HomeApi.str(r, "createTime")).startsWith(today)) {
                todayScore += signed(r);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("totalScore", total);
        o.addProperty("todayScore", todayScore);
        return Json.ok(o);
    }

    /** Body {year, month, pageNumber, pageSize}: the month's records, paged, with the month's sums. */
    private static Response creditPage(Request req, State state) {
        String year = nz(req.param("year")).trim();
        String month = nz(req.param("month")).trim();
        if (year.isEmpty() || month.isEmpty()) {
            return Json.fail(400, req.text("Year and month are required", "请选择年月"));
        }
        String prefix = year + "-" + (month.length() == 1 ? "0" + month : month) + "-";
        double total = 0;
        double increase = 0;
        double decrease = 0;
        List<JsonElement> inMonth = new ArrayList<>();
        for (JsonObject r : creditRecords(req, state)) {
            total += signed(r);
            if (nz(HomeApi.str(r, "createTime")).startsWith(prefix)) {
                if ("DECREASE".equals(HomeApi.str(r, "type"))) {
                    decrease += number(r, "score");
                } else {
                    increase += number(r, "score");
                }
                JsonObject out = new JsonObject();
                for (String key : new String[]{"eventTypeName", "businessName", "createTime", "type"}) {
                    out.add(key, r.has(key) ? r.get(key) : JsonNull.INSTANCE);
                }
                out.addProperty("score", number(r, "score"));
                inMonth.add(out);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("totalScore", total);
        o.addProperty("increaseMonthScore", increase);
        o.addProperty("decreaseMonthScore", decrease);
        o.add("detailPage", HomeApi.page(inMonth, req));
        return Json.ok(o);
    }

    // ---- my courses

    /**
     * The courses the user joined, last joined first, with the progress StudyApi keeps: the share
     * of lessons finished, the lesson studied last, the user's notes, and evaluationFlag while a
     * finished course still waits for the user's evaluation.
     */
    private static Response myCourses(Request req, State state) {
        String userId = req.user().id;
        List<JsonObject> joins = new ArrayList<>();
        for (JsonObject j : snapshot(state, "courseJoins")) {
            if (userId.equals(HomeApi.str(j, "userId")) && byId(state, "courses", HomeApi.str(j, "courseId")) != null) {
                joins.add(j);
            }
        }
        joins.sort(Comparator.comparing((JsonObject j) -> nz(HomeApi.str(j, "joinTime"))).reversed());
        List<JsonObject> lessons = snapshot(state, "lessons");
        List<JsonObject> progress = snapshot(state, "lessonProgress");
        List<JsonElement> records = new ArrayList<>();
        for (JsonObject join : joins) {
            JsonObject course = byId(state, "courses", HomeApi.str(join, "courseId"));
            String courseId = HomeApi.str(course, "id");
            String type = nz(HomeApi.str(course, "type"));
            int total = 0;
            int finished = 0;
            JsonObject last = null;
            String lastTime = "";
            for (JsonObject lesson : lessons) {
                if (!courseId.equals(HomeApi.str(lesson, "courseId"))) {
                    continue;
                }
                total++;
                JsonObject p = find(progress, userId, "lessonId", HomeApi.str(lesson, "id"));
                if (p == null) {
                    continue;
                }
                if ("2".equals(HomeApi.str(p, "studyStatus"))) {
                    finished++;
                }
                String when = nz(HomeApi.str(p, "endTime")).compareTo(nz(HomeApi.str(p, "startTime"))) > 0
                        ? nz(HomeApi.str(p, "endTime")) : nz(HomeApi.str(p, "startTime"));
                if (last == null || when.compareTo(lastTime) > 0) {
                    last = lesson;
                    lastTime = when;
                }
            }
            double rate = total == 0 ? 0 : Math.round(finished * 1000.0 / total) / 10.0;
            int notes = 0;
            for (JsonObject n : snapshot(state, "notes")) {
                if (userId.equals(HomeApi.str(n, "userId")) && courseId.equals(HomeApi.str(n, "studyId"))) {
                    notes++;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", courseId);
            o.addProperty("name", HomeApi.str(course, "name"));
            o.addProperty("type", type);
            o.addProperty("introduction", HomeApi.str(course, "introduction"));
            o.addProperty("courseCoverUrl", HomeApi.str(course, "coverUrl"));
            o.addProperty("studyCount", (int) number(course, "studyCount"));
            o.addProperty("scorce", number(course, "score"));
            o.addProperty("completeRate", rate % 1 == 0 ? String.valueOf((int) rate) : String.valueOf(rate));
            if (last != null) {
                o.addProperty("lastLessonId", Long.parseLong(HomeApi.str(last, "id")));
                o.addProperty("lastLessonName", HomeApi.str(last, "name"));
            }
            o.addProperty("noteNum", notes);
            o.addProperty("evaluationFlag", rate >= 100 && !StudyApi.evaluated(state, userId, evaluationType(type), courseId));
            records.add(o);
        }
        return Json.ok(HomeApi.page(records, req));
    }

    /** The evaluation kind of a course type, as the app's my-courses list sends it. */
    private static String evaluationType(String courseType) {
        switch (courseType) {
            case "1":
                return "TRAINING_MICROVIDEO";
            case "2":
                return "TRAINING_STUDYPLAN";
            case "3":
                return "TRAINING_MOOC";
            default:
                return "TRAINING_COURSEONLINE";
        }
    }

    // ---- study maps

    private static List<JsonObject> mapsOf(Request req, State state) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject map : snapshot(state, "studyMaps")) {
            if (contains(map.get("userIds"), req.user().id)) {
                out.add(map);
            }
        }
        return out;
    }

    private static JsonObject mapOf(Request req, State state) {
        String mapId = nz(req.param("mapId"));
        for (JsonObject map : mapsOf(req, state)) {
            if (mapId.equals(HomeApi.str(map, "mapId"))) {
                return map;
            }
        }
        return null;
    }

    private static Response noMap(Request req) {
        return Json.fail(404, req.text("No such study map", "学习地图不存在"));
    }

    /** The user's maps, each with its stages' progress. */
    private static Response mapList(Request req, State state) {
        JsonArray out = new JsonArray();
        for (JsonObject map : mapsOf(req, state)) {
            JsonObject o = new JsonObject();
            o.addProperty("mapId", HomeApi.str(map, "mapId"));
            o.addProperty("postId", HomeApi.str(map, "postId"));
            o.addProperty("postName", HomeApi.str(map, "postName"));
            o.addProperty("type", HomeApi.str(map, "type"));
            JsonArray stages = new JsonArray();
            for (JsonObject stage : stages(map)) {
                JsonObject s = stageHead(stage, lessonsOf(req, state, map, stage));
                s.addProperty("stageId", (int) number(stage, "stageId"));
                s.addProperty("stageName", HomeApi.str(stage, "stageName"));
                stages.add(s);
            }
            o.add("mapStudentProgressVos", stages);
            out.add(o);
        }
        return Json.ok(out);
    }

    private static Response mapIntro(Request req, State state) {
        JsonObject map = mapOf(req, state);
        if (map == null) {
            return noMap(req);
        }
        return Json.ok(mapHead(map));
    }

    private static JsonObject mapHead(JsonObject map) {
        JsonObject o = new JsonObject();
        o.addProperty("postName", HomeApi.str(map, "postName"));
        o.addProperty("type", HomeApi.str(map, "type"));
        o.addProperty("releaseTime", format(HomeApi.time(map, "releaseTime")));
        o.addProperty("totalStudent", map.has("userIds") ? map.getAsJsonArray("userIds").size() : 0);
        o.addProperty("totalCredit", number(map, "totalCredit"));
        o.addProperty("responsibility", HomeApi.str(map, "responsibility"));
        return o;
    }

    /** Every stage with its catalogue rows and the user's status of each lesson. */
    private static Response mapStages(Request req, State state) {
        JsonObject map = mapOf(req, state);
        if (map == null) {
            return noMap(req);
        }
        JsonObject o = mapHead(map);
        JsonArray stages = new JsonArray();
        Integer next = null;
        for (JsonObject stage : stages(map)) {
            List<JsonObject> items = lessonsOf(req, state, map, stage);
            JsonObject s = stageHead(stage, items);
            s.addProperty("id", (int) number(stage, "stageId"));
            s.addProperty("name", HomeApi.str(stage, "stageName"));
            s.addProperty("description", HomeApi.str(stage, "description"));
            s.addProperty("reminder", HomeApi.str(stage, "reminder"));
            JsonArray rows = new JsonArray();
            for (JsonObject item : items) {
                rows.add(item);
                if (next == null && "2".equals(HomeApi.str(item, "typeCode")) && !"2".equals(HomeApi.str(item, "status"))) {
                    next = item.get("lessonId").getAsInt();
                }
            }
            s.add("mapStudentLessonProgressVos", rows);
            stages.add(s);
        }
        o.add("learningMapStageStudentVos", stages);
        if (next != null) {
            o.addProperty("nextLessonId", next);
        }
        return Json.ok(o);
    }

    /** The stage fields shared by the list and the detail, with the progress of the given rows. */
    private static JsonObject stageHead(JsonObject stage, List<JsonObject> items) {
        int total = 0;
        int done = 0;
        int started = 0;
        for (JsonObject item : items) {
            if ("2".equals(HomeApi.str(item, "typeCode"))) {
                total++;
                String status = HomeApi.str(item, "status");
                if ("2".equals(status)) {
                    done++;
                } else if ("1".equals(status)) {
                    started++;
                }
            }
        }
        JsonObject s = new JsonObject();
        s.addProperty("sort", (int) number(stage, "sort"));
        s.addProperty("totalCount", total);
        s.addProperty("completeCount", done);
        s.addProperty("completeRate", total == 0 ? 0f : (float) (Math.floor(done * 1000.0 / total) / 10.0));
        s.addProperty("status", done == total && total > 0 ? "FINISHED" : done + started > 0 ? "STUDYING" : "NOT_STARTED");
        s.addProperty("expectedTimeType", (int) number(stage, "expectedTimeType"));
        for (String key : new String[]{"expectedCompletionTimeNumber", "expectedCompletionTimeUnit",
                "expectedStartTimeNumber", "expectedStartTimeUnit"}) {
            s.addProperty(key, (int) number(stage, key));
        }
        return s;
    }

    /**
     * A stage's rows in catalogue order (a parent before its children). Chapters and sections carry lessonId 0; a lesson carries its
     * catalogue file fields, the user's status and isMapUpdate "Y" until the user opened it after
     * its update.
     */
    private static List<JsonObject> lessonsOf(Request req, State state, JsonObject map, JsonObject stage) {
        String userId = req.user().id;
        List<JsonObject> progress = snapshot(state, "lessonProgress");
        List<JsonObject> seen = snapshot(state, "studyMapUpdatesSeen");
        List<JsonObject> items = new ArrayList<>();
        if (stage.has("items")) {
            for (JsonElement e : stage.getAsJsonArray("items")) {
                items.add(e.getAsJsonObject());
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : items) {
            JsonObject o = new JsonObject();
            String typeCode = nz(HomeApi.str(item, "typeCode"));
            o.addProperty("id", (int) number(item, "id"));
            o.addProperty("typeCode", typeCode);
            if (item.has("parentId")) {
                o.addProperty("parentId", (int) number(item, "parentId"));
            }
            o.addProperty("sort", (int) number(item, "sort"));
            o.addProperty("stageId", (int) number(stage, "stageId"));
            o.addProperty("lessonName", HomeApi.str(item, "lessonName"));
            o.addProperty("studentId", Integer.parseInt(userId));
            if (!"2".equals(typeCode)) {
                o.addProperty("lessonId", 0);
                out.add(o);
                continue;
            }
            String lessonId = HomeApi.str(item, "lessonId");
            o.addProperty("lessonId", Integer.parseInt(lessonId));
            JsonObject lesson = byId(state, "lessons", lessonId);
            JsonObject source = lesson != null ? lesson : item;
            o.addProperty("lessonType", lesson != null ? HomeApi.str(lesson, "lessonType") : HomeApi.str(item, "lessonType"));
            for (String key : new String[]{"fileUrl", "fileCode", "fileName", "viewTime", "viewTimeType"}) {
                o.addProperty(key, HomeApi.str(source, key));
            }
            String exam = lesson != null && lesson.has("examExerciseId") ? HomeApi.str(lesson, "examExerciseId")
                    : HomeApi.str(item, "examExerciseId");
            if (exam != null) {
                o.addProperty("examExerciseId", (int) Double.parseDouble(exam));
            }
            o.addProperty("requirement", HomeApi.str(item, "requirement"));
            o.addProperty("importance", HomeApi.str(item, "importance"));
            JsonObject p = find(progress, userId, "lessonId", lessonId);
            String status = p == null || HomeApi.str(p, "studyStatus") == null ? "0" : HomeApi.str(p, "studyStatus");
            o.addProperty("status", status);
            o.addProperty("studyStatus", status);
            if (p != null) {
                o.addProperty("startTime", HomeApi.str(p, "startTime"));
                o.addProperty("endTime", HomeApi.str(p, "endTime"));
                o.addProperty("viewRecordTime", (int) number(p, "viewRecordTime"));
            }
            boolean updated = "Y".equals(HomeApi.str(item, "isMapUpdate"))
                    && findSeen(seen, userId, HomeApi.str(map, "mapId"), lessonId) == null;
            o.addProperty("isMapUpdate", updated ? "Y" : "N");
            out.add(o);
        }
        return out;
    }

    /** Query (and body) lessonId: the user opened an updated lesson of one of their maps. */
    private static Response mapLessonSeen(Request req, State state) {
        String lessonId = nz(req.param("lessonId")).trim();
        String userId = req.user().id;
        List<JsonObject> seen = state.table("studyMapUpdatesSeen");
        int marked = 0;
        synchronized (seen) {
            for (JsonObject map : mapsOf(req, state)) {
                for (JsonObject stage : stages(map)) {
                    if (!stage.has("items")) {
                        continue;
                    }
                    for (JsonElement e : stage.getAsJsonArray("items")) {
                        JsonObject item = e.getAsJsonObject();
                        if (lessonId.equals(HomeApi.str(item, "lessonId")) && "Y".equals(HomeApi.str(item, "isMapUpdate"))) {
                            String mapId = HomeApi.str(map, "mapId");
                            if (findSeen(seen, userId, mapId, lessonId) == null) {
                                JsonObject row = new JsonObject();
                                row.addProperty("userId", userId);
                                row.addProperty("mapId", mapId);
                                row.addProperty("lessonId", lessonId);
                                seen.add(row);
                            }
                            marked++;
                        }
                    }
                }
            }
        }
        if (marked == 0) {
            return Json.fail(404, req.text("No updated lesson of your study maps", "学习地图中没有该更新课程"));
        }
        return Json.ok(true);
    }

    private static JsonObject findSeen(List<JsonObject> seen, String userId, String mapId, String lessonId) {
        for (JsonObject row : seen) {
            if (userId.equals(HomeApi.str(row, "userId")) && mapId.equals(HomeApi.str(row, "mapId"))
                    && lessonId.equals(HomeApi.str(row, "lessonId"))) {
                return row;
            }
        }
        return null;
    }

    private static List<JsonObject> stages(JsonObject map) {
        List<JsonObject> out = new ArrayList<>();
        if (map.has("stages")) {
            for (JsonElement e : map.getAsJsonArray("stages")) {
                out.add(e.getAsJsonObject());
            }
        }
        out.sort(Comparator.comparingInt(s -> (int) number(s, "sort")));
        return out;
    }

    // ---- knowledge base

    private static final String KNOWLEDGE_SOURCE = "training";

    /** The types of the source as a tree (children under their parent). */
    private static JsonArray knowledgeTypes(Request req, State state) {
        String source = req.param("source", KNOWLEDGE_SOURCE);
        List<JsonObject> types = new ArrayList<>();
        for (JsonObject t : snapshot(state, "knowledgeTypes")) {
            if (source.equals(HomeApi.str(t, "source"))) {
                types.add(t);
            }
        }
        return typeChildren(types, null);
    }

    private static JsonArray typeChildren(List<JsonObject> types, String parentId) {
        JsonArray out = new JsonArray();
        for (JsonObject t : types) {
            String parent = HomeApi.str(t, "parentId");
            if (parentId == null ? parent == null || parent.isEmpty() : parentId.equals(parent)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", HomeApi.str(t, "id"));
                o.addProperty("name", HomeApi.str(t, "name"));
                o.addProperty("englishName", HomeApi.str(t, "englishName"));
                JsonArray children = typeChildren(types, HomeApi.str(t, "id"));
                if (children.size() > 0) {
                    o.add("children", children);
                }
                out.add(o);
            }
        }
        return out;
    }

    /** The type and every type below it. */
    private static Set<String> typeAndBelow(State state, String typeId) {
        Set<String> ids = new HashSet<>();
        ids.add(typeId);
        List<JsonObject> types = snapshot(state, "knowledgeTypes");
        boolean grew = true;
        while (grew) {
            grew = false;
            for (JsonObject t : types) {
                if (ids.contains(HomeApi.str(t, "parentId")) && ids.add(HomeApi.str(t, "id"))) {
                    grew = true;
                }
            }
        }
        return ids;
    }

    /**
     * Body {pageNumber, pageSize, source, keyword?, type?, queryByTop, orderBy, orderDirection}:
     * published articles of the source whose title or content holds the keyword, of the type or a
     * type below it; pinned ones first when queryByTop is "Y", then by orderBy.
     */
    private static Response knowledgePage(Request req, State state) {
        String source = req.param("source", KNOWLEDGE_SOURCE);
        String keyword = nz(req.param("keyword")).trim().toLowerCase(Locale.ROOT);
        String type = nz(req.param("type")).trim();
        Set<String> types = type.isEmpty() ? null : typeAndBelow(state, type);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : snapshot(state, "knowledgeArticles")) {
            if (!source.equals(HomeApi.str(a, "source")) || !"Y".equals(HomeApi.str(a, "isPublish"))) {
                continue;
            }
            if (types != null && !types.contains(HomeApi.str(a, "type"))) {
                continue;
            }
            if (!keyword.isEmpty() && !nz(HomeApi.str(a, "title")).toLowerCase(Locale.ROOT).contains(keyword)
                    && !nz(HomeApi.str(a, "content")).toLowerCase(Locale.ROOT).contains(keyword)) {
                continue;
            }
            rows.add(a);
        }
        String orderBy = req.param("orderBy", "publishTime");
        Comparator<JsonObject> order = "pageviews".equals(orderBy)
                ? Comparator.comparingDouble(a -> number(a, "pageviews"))
                : Comparator.comparing(a -> nz(HomeApi.str(a, orderBy)));
        if (!"asc".equalsIgnoreCase(req.param("orderDirection"))) {
            order = order.reversed();
        }
        if ("Y".equals(req.param("queryByTop"))) {
            order = Comparator.comparing((JsonObject a) -> !"Y".equals(HomeApi.str(a, "isTop"))).thenComparing(order);
        }
        rows.sort(order);
        List<JsonElement> records = new ArrayList<>();
        for (JsonObject a : rows) {
            JsonObject t = byId(state, "knowledgeTypes", HomeApi.str(a, "type"));
            JsonObject o = new JsonObject();
            o.addProperty("id", HomeApi.str(a, "id"));
            o.addProperty("title", HomeApi.str(a, "title"));
            o.addProperty("titleText", HomeApi.str(a, "title"));
            o.addProperty("context", HomeApi.str(a, "content"));
            o.addProperty("contentText", HomeApi.str(a, "content"));
            o.addProperty("type", HomeApi.str(a, "type"));
            o.addProperty("typeName", t == null ? null : HomeApi.str(t, "name"));
            o.addProperty("typeEngName", t == null ? null : HomeApi.str(t, "englishName"));
            o.addProperty("pageviews", String.valueOf((long) number(a, "pageviews")));
            o.addProperty("isTop", "Y".equals(HomeApi.str(a, "isTop")) ? "Y" : "N");
            o.addProperty("isPublish", "Y");
            o.addProperty("publishTime", format(HomeApi.time(a, "publishTime")));
            o.addProperty("source", source);
            records.add(o);
        }
        return Json.ok(HomeApi.page(records, req));
    }

    // ---- small helpers

    private static List<JsonObject> snapshot(State state, String table) {
        List<JsonObject> rows = state.table(table);
        synchronized (rows) {
            return new ArrayList<>(rows);
        }
    }

    private static JsonObject byId(State state, String table, String id) {
        if (id == null) {
            return null;
        }
        for (JsonObject row : snapshot(state, table)) {
            if (id.equals(HomeApi.str(row, "id"))) {
                return row;
            }
        }
        return null;
    }

    private static JsonObject find(List<JsonObject> rows, String userId, String key, String value) {
        for (JsonObject row : rows) {
            if (userId.equals(HomeApi.str(row, "userId")) && value.equals(HomeApi.str(row, key))) {
                return row;
            }
        }
        return null;
    }

    private static boolean contains(JsonElement list, String value) {
        if (list == null || !list.isJsonArray()) {
            return false;
        }
        for (JsonElement e : list.getAsJsonArray()) {
            if (e.isJsonPrimitive() && e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static double number(JsonObject o, String field) {
        String v = o == null ? null : HomeApi.str(o, field);
        try {
            return v == null || v.trim().isEmpty() ? 0d : Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    private static String format(LocalDateTime time) {
        return time == null ? null : time.format(TIME);
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
