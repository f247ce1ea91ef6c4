// Training server stand-in (not the real training server): home tab: calendars, activities, shares, applying, sign-in, agenda, to-dos, study bill.
// Offline training activities and department shares (tables "activities" and "shares" of
// seed/home.json) with each user's applications (and the credits they took), agenda entries,
// sign-ins and answers, to-dos and annual study bills. Times in the seed may be absolute
// ("yyyy-MM-dd HH:mm:ss") or relative to the moment of the request: "d+N HH:mm" (N days from
// today at that clock time) or "h+N" (N hours from the current hour), so the calendars always
// have something around today.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class HomeApi {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern DAY_TIME = Pattern.compile("d([+-]\\d+)\\s+(\\d{1,2}):(\\d{2})");
    private static final Pattern HOUR_TIME = Pattern.compile("h([+-]\\d+)");

    private static final String ACTIVITY = "/api/training/activity_app";
    private static final String SHARE_USER = "/api/training/trainingShare/user_client/shareUser";

    private HomeApi() {
    }

    static void register(Routes routes, State state) {
        Data data = new Data(state);
        // training activities
        routes.user("POST", ACTIVITY + "/page_count", req -> activityPage(req, data, false));
        routes.user("POST", ACTIVITY + "/page", req -> activityPage(req, data, false));
        routes.user("POST", ACTIVITY + "/my_page", req -> activityPage(req, data, true));
        routes.user("GET", ACTIVITY + "/get_detail/{id}", req -> activityDetail(req, data));
        routes.user("GET", ACTIVITY + "/get_activity_own", req -> Json.ok(data.hasOwnUpcoming(req.user())));
        routes.user("POST", ACTIVITY + "/apply", req -> apply(req, data, false));
        routes.user("POST", ACTIVITY + "/wait_apply", req -> apply(req, data, true));
        routes.user("POST", ACTIVITY + "/cancel_apply", req -> cancelApply(req, data));
        routes.user("POST", ACTIVITY + "/sign_in", req -> signIn(req, data));
        routes.user("POST", "/api/training/activity_student/join", req -> agenda(req, data, "activities", "id", true));
        routes.user("POST", "/api/training/activity_student/rmJoin", req -> agenda(req, data, "activities", "id", false));
        routes.user("GET", "/api/training/activity/before_activity/get_status/{id}", req -> preTrainingStatus(req, data));
        // department shares
        routes.user("POST", SHARE_USER + "/calendarList", req -> shareCalendar(req, data));
        routes.user("POST", SHARE_USER + "/myCalendar", req -> myShareCalendar(req, data));
        routes.user("POST", SHARE_USER + "/myPage", req -> myShares(req, data));
        routes.user("POST", "/api/training/trainingShare/system_client/share/page_all", req -> allShares(req, data));
        routes.user("POST", SHARE_USER + "/join", req -> agenda(req, data, "shares", "shareId", true));
        routes.user("POST", SHARE_USER + "/CancelSchedule", req -> agenda(req, data, "shares", "shareId", false));
        routes.user("POST", SHARE_USER + "/sign", req -> shareSignIn(req, data));
        routes.user("GET", SHARE_USER + "/{id}", req -> shareDetail(req, data));
        // to-dos and the annual study bill
        routes.user("POST", "/api/bpm/processInst/mix/count", req -> todoCount(req, data));
        routes.user("GET", "/api/training/annual_account/get_account", req -> studyBill(req, data));
        routes.open("GET", "/api/training/annual_account/icon/{name}", req -> Response.bytes("image/png", squarePng(48, 0xE8A317)));
        // a training-system exam plan, reached by its QR code
        routes.user("GET", "/api/eval/exam/user_client/get_current_user_exam_explanation/{id}", req -> examExplanation(req, data));
    }

    // ---- the data and the rules on it

    /** Reads the tables and answers per user; every answer is worked out from the rows at the time of the call. */
    static final class Data {
        final State state;

        Data(State state) {
            this.state = state;
        }

        List<JsonObject> table(String name) {
            return state.table(name);
        }

        JsonObject byId(String table, String id) {
            if (id == null) {
                return null;
            }
            synchronized (table(table)) {
                for (JsonObject row : table(table)) {
                    if (id.trim().equals(str(row, "id"))) {
                        return row;
                    }
                }
            }
            return null;
        }

        /** The row of table that names both the item and the user, or null. */
        JsonObject userRow(String table, String key, String itemId, User user) {
            synchronized (table(table)) {
                for (JsonObject row : table(table)) {
                    if (itemId.equals(str(row, key)) && user.id.equals(str(row, "userId"))) {
                        return row;
                    }
                }
            }
            return null;
        }

        boolean removeUserRow(String table, String key, String itemId, User user) {
            synchronized (table(table)) {
                return table(table).removeIf(row -> itemId.equals(str(row, key)) && user.id.equals(str(row, "userId")));
            }
        }

        void addUserRow(String table, String key, String itemId, User user, String... more) {
            JsonObject row = new JsonObject();
            row.addProperty(key, itemId);
            row.addProperty("userId", user.id);
            row.addProperty("time", LocalDateTime.now().format(TIME));
            for (int i = 0; i + 1 < more.length; i += 2) {
                row.addProperty(more[i], more[i + 1]);
            }
            table(table).add(row);
        }

        // activities

        JsonObject application(JsonObject activity, User user) {
            return userRow("activityApplications", "activityId", str(activity, "id"), user);
        }

        boolean assigned(JsonObject activity, User user) {
            return contains(activity.get("assignedUserIds"), user.id);
        }

        /** Applied and admitted, or assigned: the user takes part (a waiting-list place does not count). */
        boolean participant(JsonObject activity, User user) {
            JsonObject app = application(activity, user);
            return assigned(activity, user) || (app != null && "applied".equals(str(app, "status")));
        }

        boolean inAgenda(String table, JsonObject item, User user) {
            return userRow(table.equals("shares") ? "shareAgenda" : "activityAgenda",
                    table.equals("shares") ? "shareId" : "activityId", str(item, "id"), user) != null;
        }

        boolean signedIn(String table, JsonObject item, User user) {
            return userRow(table.equals("shares") ? "shareSignIns" : "activitySignIns",
                    table.equals("shares") ? "shareId" : "activityId", str(item, "id"), user) != null;
        }

        /** The activity is the user's own: applied, waiting, assigned or on the agenda. */
        boolean ownActivity(JsonObject activity, User user) {
            return application(activity, user) != null || assigned(activity, user) || inAgenda("activities", activity, user);
        }

        boolean ownShare(JsonObject share, User user) {
            return inAgenda("shares", share, user) || signedIn("shares", share, user);
        }

        /** A share is seen by its department; one without a department by everybody. */
        boolean visibleShare(JsonObject share, User user) {
            String dept = str(share, "deptName");
            return dept == null || dept.isEmpty() || dept.equals(user.deptName);
        }

        int applyCount(JsonObject activity) {
            int count = 0;
            String id = str(activity, "id");
            synchronized (table("activityApplications")) {
                for (JsonObject row : table("activityApplications")) {
                    if (id.equals(str(row, "activityId")) && "applied".equals(str(row, "status"))) {
                        count++;
                    }
                }
            }
            return count;
        }

        int signCount(String table, JsonObject item) {
            String key = table.equals("shares") ? "shareId" : "activityId";
            String id = str(item, "id");
            int count = 0;
            List<JsonObject> rows = table(table.equals("shares") ? "shareSignIns" : "activitySignIns");
            synchronized (rows) {
                for (JsonObject row : rows) {
                    if (id.equals(str(row, key))) {
                        count++;
                    }
                }
            }
            return count;
        }

        boolean full(JsonObject activity) {
            int limit = integer(activity, "applyNumber", 0);
            return limit > 0 && applyCount(activity) >= limit;
        }

        /**
         * The credits the user can spend: the balance of the credit records (MyStudyApi's
         * "creditRecords") less what the user's applications have taken.
         */
        double availableCredit(User user) {
            double balance = 0;
            for (JsonObject record : snapshot("creditRecords")) {
                if (user.id.equals(str(record, "userId"))) {
                    double score = number(record, "score");
                    balance += "DECREASE".equals(str(record, "type")) ? -score : score;
                }
            }
            for (JsonObject app : snapshot("activityApplications")) {
                if (user.id.equals(str(app, "userId"))) {
                    balance -= number(app, "credits");
                }
            }
            return balance;
        }

        boolean consumesCredits(JsonObject activity) {
            return "Y".equals(str(activity, "isApplyConsumeCredits")) && number(activity, "applyConsumeCredits") > 0;
        }

        String applyStatus(JsonObject activity, User user) {
            if (!bool(activity, "applyRequired")) {
                return "not_need_apply";
            }
            JsonObject app = application(activity, user);
            if (app != null) {
                return "applied".equals(str(app, "status")) ? "already_apply" : "wait_apply";
            }
            return status(activity).equals("PUBLISHED") ? "need_apply" : "apply_closed";
        }

        /** Open from the start of the first day until the end. */
        boolean signInOpen(JsonObject item) {
            LocalDateTime now = LocalDateTime.now();
            LocalDateTime start = time(item, "startTime");
            LocalDateTime end = time(item, "endTime");
            return start != null && end != null && !now.isBefore(start.toLocalDate().atStartOfDay()) && !now.isAfter(end);
        }

        String signInStatus(JsonObject activity, User user) {
            if (!participant(activity, user)) {
                return null;
            }
            if (signedIn("activities", activity, user)) {
                return "already_signIn";
            }
            return signInOpen(activity) ? "need_signIn" : "not_signIn";
        }

        JsonObject answer(String kind, String itemKey, JsonObject item, User user) {
            synchronized (table("activityAnswers")) {
                for (JsonObject row : table("activityAnswers")) {
                    if (kind.equals(str(row, "kind")) && str(item, "id").equals(str(row, itemKey))
                            && user.id.equals(str(row, "userId"))) {
                        return row;
                    }
                }
            }
            return null;
        }

        boolean hasOwnUpcoming(User user) {
            LocalDateTime now = LocalDateTime.now();
            for (JsonObject activity : snapshot("activities")) {
                LocalDateTime end = time(activity, "endTime");
                if (end != null && end.isAfter(now) && ownActivity(activity, user)) {
                    return true;
                }
            }
            for (JsonObject share : snapshot("shares")) {
                LocalDateTime end = time(share, "endTime");
                if (end != null && end.isAfter(now) && visibleShare(share, user) && ownShare(share, user)) {
                    return true;
                }
            }
            return false;
        }

        List<JsonObject> snapshot(String table) {
            synchronized (table(table)) {
                return new ArrayList<>(table(table));
            }
        }
    }

    // ---- activities

    private static Response activityPage(Request req, Data data, boolean mineOnly) {
        User user = req.user();
        boolean mine = mineOnly || "Y".equalsIgnoreCase(req.param("isMySelf"));
        LocalDateTime from = parse(req.param("startTime"));
        LocalDateTime to = parse(req.param("endTime"));
        String keyword = req.param("keyWord");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject activity : data.snapshot("activities")) {
            if (!overlaps(activity, from, to)) {
                continue;
            }
            if (keyword != null && !keyword.trim().isEmpty()
                    && !lower(str(activity, "name")).contains(keyword.trim().toLowerCase(Locale.ROOT))) {
                continue;
            }
            if (mine && !data.ownActivity(activity, user)) {
                continue;
            }
            rows.add(activity);
        }
        sort(rows, req.param("orderBy"), data, mineOnly);
        List<JsonElement> records = new ArrayList<>();
        for (JsonObject activity : rows) {
            records.add(activityRecord(activity, user, data));
        }
        return Json.ok(page(records, req));
    }

    private static void sort(List<JsonObject> rows, String orderBy, Data data, boolean newestFirst) {
        Comparator<JsonObject> byStart = Comparator.comparing(row -> {
            LocalDateTime t = time(row, "startTime");
            return t == null ? LocalDateTime.MIN : t;
        });
        if ("applyCount".equals(orderBy)) {
            rows.sort(Comparator.comparing((JsonObject row) -> data.applyCount(row)).reversed().thenComparing(byStart));
        } else if ("createTime".equals(orderBy) || newestFirst) {
            rows.sort(byStart.reversed());
        } else {
            rows.sort(byStart);
        }
    }

    /** The average score of the evaluations (StudyApi's "evaluations"), else the seeded score. */
    private static JsonElement evaluateCount(JsonObject item, String businessType, Data data) {
        double sum = 0;
        int count = 0;
        for (JsonObject e : data.snapshot("evaluations")) {
            if (businessType.equals(str(e, "businessType")) && str(item, "id").equals(str(e, "businessId"))) {
                sum += number(e, "score");
                count++;
            }
        }
        if (count > 0) {
            return new JsonPrimitive(Math.round(sum / count * 10) / 10.0);
        }
        return item.has("evaluateCount") ? item.get("evaluateCount") : JsonNull.INSTANCE;
    }

    /** One activity as the lists read it, for this user. */
    private static JsonObject activityRecord(JsonObject activity, User user, Data data) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(activity, "id"));
        o.addProperty("name", str(activity, "name"));
        o.addProperty("description", str(activity, "description"));
        o.addProperty("coverUrl", str(activity, "coverUrl"));
        o.addProperty("startTime", format(time(activity, "startTime")));
        o.addProperty("endTime", format(time(activity, "endTime")));
        o.addProperty("status", status(activity));
        o.addProperty("locationNames", str(activity, "locationNames"));
        o.addProperty("applyStatus", data.applyStatus(activity, user));
        o.addProperty("signInStatus", data.signInStatus(activity, user));
        boolean inAgenda = data.inAgenda("activities", activity, user);
        boolean ended = status(activity).equals("END");
        o.addProperty("joinType", !inAgenda && !ended);
        o.addProperty("rmJoinType", inAgenda);
        JsonObject app = data.application(activity, user);
        o.addProperty("cancelApplyStatus", app != null && status(activity).equals("PUBLISHED"));
        o.addProperty("evaluate", ended && data.participant(activity, user)
                && !StudyApi.evaluated(data.state, user.id, "TRAINING_ACTIVITY", str(activity, "id")));
        o.addProperty("applyCount", data.applyCount(activity));
        o.addProperty("applyNumber", integer(activity, "applyNumber", 0));
        o.add("evaluateCount", evaluateCount(activity, "TRAINING_ACTIVITY", data));
        o.addProperty("isApplyConsumeCredits", data.consumesCredits(activity) ? "Y" : "N");
        o.addProperty("applyConsumeCredits", number(activity, "applyConsumeCredits"));
        o.addProperty("availableCredit", data.availableCredit(user));
        o.add("lecturerVos", activity.has("lecturerVos") ? activity.get("lecturerVos").deepCopy() : new JsonArray());
        return o;
    }

    private static Response activityDetail(Request req, Data data) {
        JsonObject activity = data.byId("activities", req.pathVar("id"));
        if (activity == null) {
            return Json.fail(404, req.text("No such training activity", "没有该培训活动"));
        }
        User user = req.user();
        JsonObject o = activityRecord(activity, user, data);
        o.addProperty("categoryName", str(activity, "categoryName"));
        o.addProperty("assignedCount", data.signCount("activities", activity));
        o.addProperty("requiredPersonnel", str(activity, "requiredPersonnel"));
        JsonArray locations = new JsonArray();
        String names = str(activity, "locationNames");
        if (names != null) {
            for (String name : names.split("[,，]")) {
                JsonObject location = new JsonObject();
                location.addProperty("name", name.trim());
                locations.add(location);
            }
        }
        o.add("locations", locations);
        for (String field : new String[]{"meetingType", "meetingNumber", "meetingPassword", "meetingLink"}) {
            o.addProperty(field, str(activity, field));
        }
        o.add("attachmentVos", activity.has("attachmentVos") ? activity.get("attachmentVos").deepCopy() : new JsonArray());
        boolean taking = data.participant(activity, user) && data.signedIn("activities", activity, user)
                && !status(activity).equals("PUBLISHED");
        addExamAndQuestionnaire(o, activity, user, data, "activityId", taking);
        addPreTraining(o, activity, user, data);
        return Json.ok(o);
    }

    /**
     * The exams and questionnaire after the training: open to a signed-in participant once the
     * activity has begun; "see_" once answered, "need_" before.
     */
    private static void addExamAndQuestionnaire(JsonObject o, JsonObject item, User user, Data data, String itemKey, boolean taking) {
        List<Integer> papers = ints(item.get("examPaperIds"));
        JsonObject examAnswer = data.answer("exam", itemKey, item, user);
        o.addProperty("examNum", papers.size());
        JsonArray paperIds = new JsonArray();
        papers.forEach(paperIds::add);
        o.add("examPaperIdList", paperIds);
        JsonArray answerIds = new JsonArray();
        if (examAnswer != null) {
            answerIds.add(integer(examAnswer, "answerId", 0));
        }
        o.add("examPaperAnswerIdList", answerIds);
        o.add("examPaperId", papers.size() == 1 ? new JsonPrimitive(papers.get(0)) : JsonNull.INSTANCE);
        o.add("examPaperAnswerId", examAnswer == null ? JsonNull.INSTANCE : examAnswer.get("answerId"));
        o.addProperty("retryExam", bool(item, "retryExam"));
        o.addProperty("examType", papers.isEmpty() || !taking ? null : examAnswer != null ? "see_exam" : "need_exam");

        Integer questionnaire = item.has("questionnaireId") ? integer(item, "questionnaireId", 0) : null;
        JsonObject questAnswer = data.answer("questionnaire", itemKey, item, user);
        o.addProperty("questionnaireId", questionnaire);
        o.add("questionnaireAnswerId", questAnswer == null ? JsonNull.INSTANCE : questAnswer.get("answerId"));
        o.addProperty("questionnaireType", questionnaire == null || !taking ? null
                : questAnswer != null ? "see_questionnaire" : "need_questionnaire");
    }

    /** The exam and questionnaire before the training, open to participants inside its window. */
    private static void addPreTraining(JsonObject o, JsonObject activity, User user, Data data) {
        List<Integer> exams = ints(activity.get("beforeExamIds"));
        boolean open = "in".equals(preTrainingTag(activity)) && data.participant(activity, user);
        JsonObject examAnswer = data.answer("beforeExam", "activityId", activity, user);
        JsonArray examIds = new JsonArray();
        JsonArray answered = new JsonArray();
        exams.forEach(examIds::add);
        if (examAnswer != null) {
            answered.add(integer(examAnswer, "answerId", 0));
        }
        o.addProperty("beforeExamTag", open && !exams.isEmpty() && examAnswer == null);
        o.add("beforeExamIdList", examIds);
        o.addProperty("beforeExamPaperTag", examAnswer != null);
        o.add("beforeExamPaperIdList", answered);
        o.addProperty("retryBeforeExam", false);
        Integer questionnaire = activity.has("beforeQuestionnaireId") ? integer(activity, "beforeQuestionnaireId", 0) : null;
        JsonObject questAnswer = data.answer("beforeQuestionnaire", "activityId", activity, user);
        o.addProperty("beforeQuestionnaireType", open && questionnaire != null && questAnswer == null);
        o.addProperty("beforeQuestionnaireId", questionnaire);
        o.add("beforeQuestionnaireAnswerId", questAnswer == null ? JsonNull.INSTANCE : questAnswer.get("answerId"));
    }

    /** "before", "in" or "end" of the pre-training window; null when the activity has none. */
    private static String preTrainingTag(JsonObject activity) {
        LocalDateTime from = time(activity, "beforeStartTime");
        LocalDateTime to = time(activity, "beforeEndTime");
        if (from == null || to == null) {
            return null;
        }
        LocalDateTime now = LocalDateTime.now();
        return now.isBefore(from) ? "before" : now.isAfter(to) ? "end" : "in";
    }

    private static Response preTrainingStatus(Request req, Data data) {
        JsonObject activity = data.byId("activities", req.pathVar("id"));
        if (activity == null) {
            return Json.fail(404, req.text("No such training activity", "没有该培训活动"));
        }
        String tag = preTrainingTag(activity);
        if (tag == null) {
            return Json.fail(400, req.text("This activity has no pre-training", "该活动没有课前学习"));
        }
        User user = req.user();
        JsonObject examAnswer = data.answer("beforeExam", "activityId", activity, user);
        JsonObject questAnswer = data.answer("beforeQuestionnaire", "activityId", activity, user);
        JsonObject o = new JsonObject();
        o.addProperty("timeTag", tag);
        o.addProperty("beforeExamTag", examAnswer != null ? "Y" : "N");
        o.add("beforeExamPaperId", examAnswer == null ? JsonNull.INSTANCE : examAnswer.get("answerId"));
        o.add("beforeQuestionnaireAnswerId", questAnswer == null ? JsonNull.INSTANCE : questAnswer.get("answerId"));
        return Json.ok(o);
    }

    /**
     * Applying: only while the activity has not begun and the user has no application yet. A full
     * activity takes waiting-list places only; credits are taken when the activity charges them.
     */
    private static Response apply(Request req, Data data, boolean waitList) {
        JsonObject activity = data.byId("activities", req.param("id"));
        User user = req.user();
        if (activity == null) {
            return Json.fail(404, req.text("No such training activity", "没有该培训活动"));
        }
        synchronized (activity) {
            if (!bool(activity, "applyRequired")) {
                return Json.fail(400, req.text("This activity needs no application", "该活动无需报名"));
            }
            if (!status(activity).equals("PUBLISHED")) {
                return Json.fail(400, req.text("Applications for this activity are closed", "该活动已停止报名"));
            }
            if (data.application(activity, user) != null) {
                return Json.fail(400, req.text("You have already applied", "您已报名"));
            }
            boolean full = data.full(activity);
            if (full && !waitList) {
                return Json.fail(400, req.text("The activity is full; join the waiting list", "报名人数已满，请候补"));
            }
            double cost = data.consumesCredits(activity) ? number(activity, "applyConsumeCredits") : 0d;
            if (cost > 0 && data.availableCredit(user) < cost) {
                return Json.fail(400, req.text("Not enough credits", "积分不足"));
            }
            data.addUserRow("activityApplications", "activityId", str(activity, "id"), user,
                    "status", full ? "waiting" : "applied", "credits", String.valueOf(cost));
        }
        return Json.ok(null);
    }

    /** Cancelling gives the credits back (the application goes) and lets the first one waiting take the place. */
    private static Response cancelApply(Request req, Data data) {
        JsonObject activity = data.byId("activities", req.param("id"));
        User user = req.user();
        if (activity == null) {
            return Json.fail(404, req.text("No such training activity", "没有该培训活动"));
        }
        synchronized (activity) {
            JsonObject app = data.application(activity, user);
            if (app == null) {
                return Json.fail(400, req.text("You have not applied", "您未报名"));
            }
            if (!status(activity).equals("PUBLISHED")) {
                return Json.fail(400, req.text("The activity has begun; the application stays", "活动已开始，无法取消报名"));
            }
            boolean hadPlace = "applied".equals(str(app, "status"));
            data.removeUserRow("activityApplications", "activityId", str(activity, "id"), user);
            if (hadPlace && !data.full(activity)) {
                List<JsonObject> waiting = new ArrayList<>();
                for (JsonObject row : data.snapshot("activityApplications")) {
                    if (str(activity, "id").equals(str(row, "activityId")) && "waiting".equals(str(row, "status"))) {
                        waiting.add(row);
                    }
                }
                waiting.sort(Comparator.comparing(row -> str(row, "time")));
                if (!waiting.isEmpty()) {
                    waiting.get(0).addProperty("status", "applied");
                }
            }
        }
        return Json.ok(null);
    }

    private static Response signIn(Request req, Data data) {
        JsonObject activity = data.byId("activities", req.param("id"));
        User user = req.user();
        if (activity == null) {
            return Json.fail(404, req.text("No such training activity", "没有该培训活动"));
        }
        synchronized (activity) {
            if (!data.participant(activity, user)) {
                return Json.fail(400, req.text("You are not taking part in this activity", "您未参加该活动"));
            }
            if (data.signedIn("activities", activity, user)) {
                return Json.fail(400, req.text("You have already signed in", "您已签到"));
            }
            if (!data.signInOpen(activity)) {
                return Json.fail(400, req.text("Sign-in is not open", "不在签到时间内"));
            }
            data.addUserRow("activitySignIns", "activityId", str(activity, "id"), user);
        }
        return Json.ok(null);
    }

    /** Adds an activity or share to the user's agenda (join) or takes it off. */
    private static Response agenda(Request req, Data data, String table, String idParam, boolean join) {
        JsonObject item = data.byId(table, req.param(idParam));
        User user = req.user();
        if (item == null || (table.equals("shares") && !data.visibleShare(item, user))) {
            return Json.fail(404, req.text("No such activity", "没有该活动"));
        }
        String agendaTable = table.equals("shares") ? "shareAgenda" : "activityAgenda";
        String key = table.equals("shares") ? "shareId" : "activityId";
        synchronized (item) {
            boolean present = data.inAgenda(table, item, user);
            if (join) {
                if (present) {
                    return Json.fail(400, req.text("It is already on your agenda", "已在日程中"));
                }
                if (status(item).equals("END")) {
                    return Json.fail(400, req.text("The activity has ended", "活动已结束"));
                }
                data.addUserRow(agendaTable, key, str(item, "id"), user);
            } else {
                if (!present) {
                    return Json.fail(400, req.text("It is not on your agenda", "不在日程中"));
                }
                data.removeUserRow(agendaTable, key, str(item, "id"), user);
            }
        }
        return Json.ok(null);
    }

    // ---- shares

    private static Response shareCalendar(Request req, Data data) {
        boolean mine = "Y".equalsIgnoreCase(req.param("isMySelf"));
        return Json.ok(shareItems(req, data, share -> !mine || data.ownShare(share, req.user())));
    }

    private static Response myShareCalendar(Request req, Data data) {
        return Json.ok(shareItems(req, data, share -> data.ownShare(share, req.user())));
    }

    private static JsonArray shareItems(Request req, Data data, Predicate<JsonObject> filter) {
        LocalDateTime from = parse(req.param("startTime"));
        LocalDateTime to = parse(req.param("endTime"));
        User user = req.user();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject share : data.snapshot("shares")) {
            if (data.visibleShare(share, user) && overlaps(share, from, to) && filter.test(share)) {
                rows.add(share);
            }
        }
        sort(rows, null, data, false);
        JsonArray out = new JsonArray();
        for (JsonObject share : rows) {
            JsonObject o = new JsonObject();
            o.addProperty("id", str(share, "id"));
            o.addProperty("name", str(share, "shareName"));
            o.addProperty("startTime", format(time(share, "startTime")));
            o.addProperty("endTime", format(time(share, "endTime")));
            o.addProperty("status", status(share));
            o.addProperty("locationNames", str(share, "locationNames"));
            boolean inAgenda = data.inAgenda("shares", share, user);
            o.addProperty("joinType", !inAgenda && !status(share).equals("END"));
            o.addProperty("rmJoinType", inAgenda);
            o.addProperty("signInType", data.signInOpen(share) && !data.signedIn("shares", share, user));
            o.add("simpleEmployeeVO", share.has("sharer") ? share.get("sharer").deepCopy() : JsonNull.INSTANCE);
            out.add(o);
        }
        return out;
    }

    private static Response myShares(Request req, Data data) {
        User user = req.user();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject share : data.snapshot("shares")) {
            if (data.visibleShare(share, user) && data.ownShare(share, user)) {
                rows.add(share);
            }
        }
        sort(rows, null, data, true);
        List<JsonElement> records = new ArrayList<>();
        for (JsonObject share : rows) {
            records.add(shareSummary(share, false));
        }
        return Json.ok(page(records, req));
    }

    private static Response allShares(Request req, Data data) {
        User user = req.user();
        // the search results' share tab sends the key as shareName
        String keyword = req.param("shareName", req.param("keyWord"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject share : data.snapshot("shares")) {
            if (!data.visibleShare(share, user)) {
                continue;
            }
            if (keyword != null && !keyword.trim().isEmpty()
                    && !lower(str(share, "shareName")).contains(keyword.trim().toLowerCase(Locale.ROOT))) {
                continue;
            }
            rows.add(share);
        }
        sort(rows, req.param("orderBy"), data, false);
        List<JsonElement> records = new ArrayList<>();
        for (JsonObject share : rows) {
            records.add(shareSummary(share, true));
        }
        return Json.ok(page(records, req));
    }

    private static JsonObject shareSummary(JsonObject share, boolean withLecturer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(share, "id"));
        o.addProperty("shareName", str(share, "shareName"));
        o.addProperty("startTime", format(time(share, "startTime")));
        o.addProperty("endTime", format(time(share, "endTime")));
        o.addProperty("locations", str(share, "locationNames"));
        o.addProperty("status", status(share));
        if (withLecturer) {
            JsonArray lecturers = new JsonArray();
            if (share.has("sharer")) {
                JsonObject sharer = share.getAsJsonObject("sharer");
                JsonObject l = new JsonObject();
                l.add("legalName", sharer.get("legalName"));
                l.add("enName", sharer.get("enName"));
                l.add("gender", sharer.get("sex"));
                l.add("picture", sharer.get("picture"));
                l.add("workStatus", sharer.get("workStatus"));
                lecturers.add(l);
            }
            o.add("lecturerVos", lecturers);
        }
        return o;
    }

    private static Response shareDetail(Request req, Data data) {
        JsonObject share = data.byId("shares", req.pathVar("id"));
        User user = req.user();
        if (share == null || !data.visibleShare(share, user)) {
            return Json.fail(404, req.text("No such share", "没有该分享"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("shareName", str(share, "shareName"));
        o.addProperty("description", str(share, "description"));
        o.addProperty("coverUrl", str(share, "coverUrl"));
        o.addProperty("categoryName", str(share, "categoryName"));
        o.addProperty("startTime", format(time(share, "startTime")));
        o.addProperty("endTime", format(time(share, "endTime")));
        o.addProperty("status", status(share));
        boolean signed = data.signedIn("shares", share, user);
        o.addProperty("signInType", signed ? "already_signIn" : data.signInOpen(share) ? "need_signIn" : "not_signIn");
        boolean inAgenda = data.inAgenda("shares", share, user);
        o.addProperty("joinType", !inAgenda && !status(share).equals("END"));
        o.addProperty("rmJoinType", inAgenda);
        o.add("evaluateCount", evaluateCount(share, "TRAINING_SHARE", data));
        o.addProperty("signCount", data.signCount("shares", share));
        o.addProperty("locationNames", str(share, "locationNames"));
        JsonArray locations = new JsonArray();
        String names = str(share, "locationNames");
        if (names != null) {
            for (String name : names.split("[,，]")) {
                JsonObject location = new JsonObject();
                location.addProperty("locationName", name.trim());
                locations.add(location);
            }
        }
        o.add("locations", locations);
        for (String field : new String[]{"meetingType", "meetingNumber", "meetingPassword", "meetingLink"}) {
            o.addProperty(field, str(share, field));
        }
        JsonArray lecturers = new JsonArray();
        if (share.has("sharer")) {
            JsonObject sharer = share.getAsJsonObject("sharer");
            JsonObject l = new JsonObject();
            l.add("legalName", sharer.get("legalName"));
            l.add("enName", sharer.get("enName"));
            l.add("gender", sharer.get("sex"));
            l.add("lecturerPicture", sharer.get("picture"));
            l.add("workStatus", sharer.get("workStatus"));
            lecturers.add(l);
        }
        o.add("lecturerVos", lecturers);
        o.add("attachmentVos", share.has("attachmentVos") ? share.get("attachmentVos").deepCopy() : new JsonArray());
        addExamAndQuestionnaire(o, share, user, data, "shareId", signed && !status(share).equals("PUBLISHED"));
        return Json.ok(o);
    }

    private static Response shareSignIn(Request req, Data data) {
        JsonObject share = data.byId("shares", req.param("shareId"));
        User user = req.user();
        if (share == null || !data.visibleShare(share, user)) {
            return Json.fail(404, req.text("No such share", "没有该分享"));
        }
        synchronized (share) {
            if (data.signedIn("shares", share, user)) {
                return Json.fail(400, req.text("You have already signed in", "您已签到"));
            }
            if (!data.signInOpen(share)) {
                return Json.fail(400, req.text("Sign-in is not open", "不在签到时间内"));
            }
            data.addUserRow("shareSignIns", "shareId", str(share, "id"), user);
        }
        return Json.ok(null);
    }

    // ---- to-dos, study bill, exam plans

    private static Response todoCount(Request req, Data data) {
        List<String> categories = new ArrayList<>();
        JsonElement asked = req.jsonObject().get("categories");
        if (asked != null && asked.isJsonArray()) {
            for (JsonElement c : asked.getAsJsonArray()) {
                categories.add(c.getAsString());
            }
        }
        int count = 0;
        for (JsonObject todo : data.snapshot("todos")) {
            if (req.user().id.equals(str(todo, "userId")) && "PENDING".equals(str(todo, "status"))
                    && (categories.isEmpty() || categories.contains(str(todo, "category")))) {
                count++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("todoCount", count);
        return Json.ok(o);
    }

    /** The user's newest study bill; data null when there is none. */
    private static Response studyBill(Request req, Data data) {
        JsonObject newest = null;
        for (JsonObject bill : data.snapshot("studyBills")) {
            if (req.user().id.equals(str(bill, "userId"))
                    && (newest == null || integer(bill, "year", 0) > integer(newest, "year", 0))) {
                newest = bill;
            }
        }
        if (newest == null) {
            return Json.ok(null);
        }
        JsonObject o = new JsonObject();
        o.addProperty("name", str(newest, "name"));
        o.addProperty("enName", str(newest, "enName"));
        String host = req.header("Host");
        o.addProperty("iconUrl", host == null ? "" : "http://" + host + "/api/training/annual_account/icon/" + integer(newest, "year", 0) + ".png");
        o.addProperty("url", str(newest, "url"));
        return Json.ok(o);
    }

    private static Response examExplanation(Request req, Data data) {
        JsonObject plan = data.byId("trainingExamPlans", req.pathVar("id"));
        if (plan == null) {
            return Json.fail(404, req.text("No such exam plan", "没有该考试计划"));
        }
        return Json.ok(plan.deepCopy());
    }

    // ---- helpers

    /** A PNG of one colour (0xRRGGBB), size x size pixels. */
    private static byte[] squarePng(int size, int rgb) {
        try {
            java.io.ByteArrayOutputStream raw = new java.io.ByteArrayOutputStream();
            for (int y = 0; y < size; y++) {
                raw.write(0);
                for (int x = 0; x < size; x++) {
                    raw.write(rgb >> 16 & 0xFF);
                    raw.write(rgb >> 8 & 0xFF);
                    raw.write(rgb & 0xFF);
                }
            }
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            java.nio.ByteBuffer header = java.nio.ByteBuffer.allocate(13).putInt(size).putInt(size);
            header.put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
            chunk(png, "IHDR", header.array());
            java.io.ByteArrayOutputStream packed = new java.io.ByteArrayOutputStream();
            try (java.util.zip.DeflaterOutputStream z = new java.util.zip.DeflaterOutputStream(packed)) {
                z.write(raw.toByteArray());
            }
            chunk(png, "IDAT", packed.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(java.io.ByteArrayOutputStream out, String type, byte[] body) throws java.io.IOException {
        byte[] name = type.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(body.length).array());
        out.write(name);
        out.write(body);
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(name);
        crc.update(body);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** Lists are paged by pageNumber (from 1) and pageSize, as {current, pages, total, size, records}. */
    static JsonObject page(List<JsonElement> all, Request req) {
        int size = Math.max(1, parseInt(req.param("pageSize"), 10));
        int pages = Math.max(1, (all.size() + size - 1) / size);
        int current = Math.max(1, parseInt(req.param("pageNumber"), 1));
        JsonArray records = new JsonArray();
        for (int i = (current - 1) * size; i < Math.min(all.size(), current * size); i++) {
            records.add(all.get(i));
        }
        JsonObject o = new JsonObject();
        o.addProperty("current", current);
        o.addProperty("pages", pages);
        o.addProperty("size", size);
        o.addProperty("total", all.size());
        o.add("records", records);
        return o;
    }

    /** PUBLISHED before the start, ONGOING until the end, END after it. */
    static String status(JsonObject item) {
        LocalDateTime start = time(item, "startTime");
        LocalDateTime end = time(item, "endTime");
        LocalDateTime now = LocalDateTime.now();
        if (start != null && now.isBefore(start)) {
            return "PUBLISHED";
        }
        return end != null && now.isAfter(end) ? "END" : "ONGOING";
    }

    private static boolean overlaps(JsonObject item, LocalDateTime from, LocalDateTime to) {
        LocalDateTime start = time(item, "startTime");
        LocalDateTime end = time(item, "endTime");
        if (start == null || end == null) {
            return false;
        }
        return (to == null || !start.isAfter(to)) && (from == null || !end.isBefore(from));
    }

    /** A seed time: absolute, "d+N HH:mm" or "h+N" (see the top of the file). */
    static LocalDateTime time(JsonObject row, String field) {
        String value = str(row, field);
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        String v = value.trim();
        Matcher day = DAY_TIME.matcher(v);
        if (day.matches()) {
            return LocalDate.now().plusDays(Integer.parseInt(day.group(1)))
                    .atTime(LocalTime.of(Integer.parseInt(day.group(2)), Integer.parseInt(day.group(3))));
        }
        Matcher hour = HOUR_TIME.matcher(v);
        if (hour.matches()) {
            return LocalDateTime.now().truncatedTo(ChronoUnit.HOURS).plusHours(Integer.parseInt(hour.group(1)));
        }
        return parse(v);
    }

    private static LocalDateTime parse(String value) {
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        String v = value.trim();
        try {
            return LocalDateTime.parse(v.length() == 10 ? v + " 00:00:00" : v, TIME);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String format(LocalDateTime time) {
        return time == null ? null : time.format(TIME);
    }

    static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int integer(JsonObject o, String field, int fallback) {
        return parseInt(str(o, field), fallback);
    }

    private static double number(JsonObject o, String field) {
        return parseDouble(str(o, field));
    }

    private static boolean bool(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e != null && e.isJsonPrimitive() && ("true".equalsIgnoreCase(e.getAsString()) || "Y".equals(e.getAsString()));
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

    private static List<Integer> ints(JsonElement list) {
        List<Integer> out = new ArrayList<>();
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                out.add(e.getAsInt());
            }
        }
        return out;
    }

    private static int parseInt(String value, int fallback) {
        try {
            return value == null ? fallback : (int) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static double parseDouble(String value) {
        try {
            return value == null ? 0d : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    private static String lower(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT);
    }
}
