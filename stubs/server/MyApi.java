// Training server stand-in (not the real training server): my tab: profile, mentor, browse records, certificates, message centre and settings.
// Tables (seed/my.json): advisors, courseBrowseRecords (the course itself and whether it is joined
// are read from the catalogue's courses and courseJoins), userCertificates; the portal message centre
// (msgConversations, msgModelGroups, msgConversationMessages, msgReceiveSettings); the message
// inbox by type (msgCategories, msgInbox, msgUserReceive). Every row belongs to one user (userId or
// receiver) and only the caller's rows are read or changed. Images the rows name under /files/my/
// are answered with small generated PNGs.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class MyApi {

    private static final String MSG = "/api/message/v1/msgConversation";

    private MyApi() {
    }

    static void register(Routes routes, State state) {
        routes.user("GET", "/api/training/advisor/getAdvisorName", req -> advisor(req, state));
        routes.user("POST", "/api/training/course_browse_record_app/page", req -> browseRecords(req, state));
        routes.user("POST", "/api/training/course_browse_record_app/add", req -> addBrowseRecord(req, state));
        routes.user("POST", "/api/training/user_certificate_app/page", req -> certificates(req, state));
        routes.user("GET", "/api/training/user_certificate_app/get_my_detail/{id}", req -> certificate(req, state));

        routes.user("POST", MSG + "/qry/getMsgConversation", req -> conversation(req, state));
        routes.user("GET", MSG + "/qry/{id}", req -> conversationById(req, state));
        routes.user("POST", MSG + "/qry/pageDetail", req -> conversationMessages(req, state));
        routes.user("POST", MSG + "/qry/findReceiveSettingClient", req -> receiveSettings(req, state));
        routes.user("POST", MSG + "/saveReceiveSetting", req -> saveReceiveSetting(req, state));
        routes.user("POST", MSG + "/top", req -> top(req, state));
        routes.user("POST", MSG + "/clear", req -> clear(req, state));
        routes.user("POST", "/api/message/v1/model/qry/findModelGroupTreeClient", req -> groupTree(req, state));

        routes.user("POST", "/api/msg/content/qryCategoriesInfo", req -> categories(req, state));
        routes.user("POST", "/api/msg/content/qryContentList", req -> inbox(req, state));
        routes.user("GET", "/api/msg/content/get/{id}", req -> readInbox(req, state));
        routes.user("POST", "/api/msg/content/qryContentCount", req -> unreadInbox(req, state));
        routes.user("POST", "/api/msg/userReceive/qryUserReceiveByUserIdAndSubMsgType", req -> userReceive(req, state));
        routes.user("POST", "/api/msg/userReceive/refactUpdateOrInsert", req -> saveUserReceive(req, state));
        routes.user("POST", "/api/msg/contentInbox/updateByUserIdandSubMsgType", req -> deleteInbox(req, state));

        routes.open("GET", "/files/my/{name}", req -> image(req.pathVar("name")));
    }

    // ---- profile: mentor, recently learned courses, certificates ----

    private static Response advisor(Request req, State state) {
        JsonObject row = first(state.table("advisors"), r -> mine(r, req));
        return Json.ok(row == null ? "" : str(row, "advisorName"));
    }

    /**
     * keyWord filters by course name; newest browse first. Name, type and cover come from the
     * course catalogue (CatalogApi), isStudy from the caller's course joins.
     */
    private static Response browseRecords(Request req, State state) {
        String key = req.param("keyWord", "").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : select(state.table("courseBrowseRecords"), r -> mine(r, req))) {
            JsonObject course = CatalogApi.course(state, str(r, "courseId"));
            if (course != null && (key.isEmpty() || str(course, "name").toLowerCase(Locale.ROOT).contains(key))) {
                JsonObject o = new JsonObject();
                o.addProperty("courseId", str(r, "courseId"));
                o.addProperty("name", str(course, "name"));
                o.addProperty("type", str(course, "type"));
                o.addProperty("courseCoverUrl", CatalogApi.fileUrl(req, str(course, "coverUrl")));
                o.addProperty("isStudy", CatalogApi.joined(state, req.user().id, str(r, "courseId")) ? "Y" : "N");
                o.addProperty("browseTime", str(r, "browseTime"));
                rows.add(o);
            }
        }
        rows.sort(Comparator.comparing((JsonObject r) -> str(r, "browseTime")).reversed());
        return page(req, rows, r -> r);
    }

    /** The course detail screen reports a visit ({courseId, type}): the course moves to the front. */
    private static Response addBrowseRecord(Request req, State state) {
        String courseId = req.param("courseId", "").trim();
        if (CatalogApi.course(state, courseId) == null) {
            return Json.fail(404, req.text("No such course", "课程不存在"));
        }
        synchronized (state) {
            List<JsonObject> records = state.table("courseBrowseRecords");
            JsonObject row = first(records, r -> mine(r, req) && courseId.equals(str(r, "courseId")));
            if (row == null) {
                row = new JsonObject();
                row.addProperty("userId", req.user().id);
                row.addProperty("courseId", courseId);
                records.add(row);
            }
            row.addProperty("browseTime", now());
        }
        return Json.ok(true);
    }

    /** name filters by certificate name; newest award first; total counts every match. */
    private static Response certificates(Request req, State state) {
        String name = req.param("name", "").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> rows = select(state.table("userCertificates"),
                r -> mine(r, req) && (name.isEmpty() || str(r, "certificateName").toLowerCase(Locale.ROOT).contains(name)));
        rows.sort(Comparator.comparing((JsonObject r) -> str(r, "awardTime")).reversed());
        return page(req, rows, r -> {
            JsonObject o = new JsonObject();
            o.addProperty("id", str(r, "id"));
            o.addProperty("certificateName", str(r, "certificateName"));
            o.addProperty("abbreviationUrl", url(req, str(r, "abbreviationUrl")));
            return o;
        });
    }

    private static Response certificate(Request req, State state) {
        String id = req.pathVar("id");
        JsonObject row = first(state.table("userCertificates"), r -> mine(r, req) && str(r, "id").equals(id));
        if (row == null) {
            return Json.fail(404, req.text("Certificate not found", "证书不存在"));
        }
        JsonObject o = row.deepCopy();
        for (String key : new String[]{"abbreviationUrl", "coverUrl", "iconUrl", "imageUrl"}) {
            if (o.has(key)) {
                o.addProperty(key, url(req, str(o, key)));
            }
        }
        return Json.ok(o);
    }

    // ---- portal message centre: one conversation per user and app ----

    /** The caller's conversation with the app ({terminalType, appId}); made, empty, on first use. */
    private static Response conversation(Request req, State state) {
        String appId = req.param("appId", "").trim();
        if (appId.isEmpty()) {
            return Json.fail(400, req.text("appId is required", "缺少appId"));
        }
        synchronized (state) {
            List<JsonObject> conversations = state.table("msgConversations");
            JsonObject row = first(conversations, r -> mine(r, req) && appId.equals(str(r, "appId")));
            if (row == null) {
                JsonObject app = first(conversations, r -> appId.equals(str(r, "appId")));
                row = new JsonObject();
                row.addProperty("id", String.valueOf(nextId(conversations, "id", 2000)));
                row.addProperty("userId", req.user().id);
                row.addProperty("appId", appId);
                row.addProperty("name", app == null ? appId : str(app, "name"));
                row.addProperty("logo", app == null ? "" : str(app, "logo"));
                row.addProperty("type", "STATION");
                row.addProperty("top", "N");
                row.addProperty("noDisturb", "N");
                row.addProperty("msgIdLastRead", "");
                conversations.add(row);
                sortConversations(state);
            }
            return Json.ok(conversationData(req, state, row));
        }
    }

    private static Response conversationById(Request req, State state) {
        synchronized (state) {
            JsonObject row = myConversation(req, state, req.pathVar("id"));
            if (row == null) {
                return Json.fail(404, req.text("Conversation not found", "会话不存在"));
            }
            return Json.ok(conversationData(req, state, row));
        }
    }

    private static JsonObject conversationData(Request req, State state, JsonObject row) {
        List<JsonObject> visible = visibleMessages(state, row);
        JsonObject latest = visible.isEmpty() ? null : visible.get(visible.size() - 1);
        int global = 0;
        for (JsonObject c : select(state.table("msgConversations"), r -> mine(r, req))) {
            global += unread(state, c);
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", str(row, "id"));
        o.addProperty("appId", str(row, "appId"));
        o.addProperty("name", str(row, "name"));
        o.addProperty("logo", url(req, str(row, "logo")));
        o.addProperty("type", str(row, "type"));
        o.addProperty("top", str(row, "top"));
        o.addProperty("noDisturb", str(row, "noDisturb"));
        o.addProperty("msgIdLastRead", str(row, "msgIdLastRead"));
        o.addProperty("latestMsgContent", latest == null ? "" : str(latest, "title"));
        o.addProperty("latestMsgSendTime", latest == null ? "" : str(latest, "sendTime"));
        o.addProperty("unreadCount", unread(state, row));
        o.addProperty("unreadCountGlobal", global);
        return o;
    }

    /**
     * A window of the conversation's messages, oldest first. With baseId: beforeSize messages older
     * than it and/or afterSize newer ones (the base itself is included when both are asked for);
     * without: the newest beforeSize (or the oldest afterSize). searchKey and groupCodes filter.
     * Reading the unfiltered conversation marks what it returns read.
     */
    private static Response conversationMessages(Request req, State state) {
        synchronized (state) {
            JsonObject conversation = myConversation(req, state, req.param("id"));
            if (conversation == null) {
                return Json.fail(404, req.text("Conversation not found", "会话不存在"));
            }
            String key = req.param("searchKey", "").trim().toLowerCase(Locale.ROOT);
            Set<String> groups = strings(req.jsonObject().get("groupCodes"));
            boolean filtered = !key.isEmpty() || !groups.isEmpty();
            List<JsonObject> all = select(visibleMessages(state, conversation), m ->
                    (key.isEmpty() || (str(m, "title") + " " + str(m, "content")).toLowerCase(Locale.ROOT).contains(key))
                            && (groups.isEmpty() || groups.contains(str(m, "groupCode"))));
            int before = intParam(req, "beforeSize", 0);
            int after = intParam(req, "afterSize", 0);
            String baseId = req.param("baseId", "").trim();
            List<JsonObject> window = new ArrayList<>();
            if (baseId.isEmpty()) {
                if (before > 0) {
                    window.addAll(all.subList(Math.max(0, all.size() - before), all.size()));
                } else {
                    window.addAll(all.subList(0, Math.min(after, all.size())));
                }
            } else {
                long base = num(baseId);
                List<JsonObject> older = select(all, m -> num(str(m, "id")) < base);
                List<JsonObject> newer = select(all, m -> num(str(m, "id")) > base);
                window.addAll(older.subList(Math.max(0, older.size() - before), older.size()));
                if (before > 0 && after > 0) {
                    window.addAll(select(all, m -> num(str(m, "id")) == base));
                }
                window.addAll(newer.subList(0, Math.min(after, newer.size())));
            }
            if (!filtered && !window.isEmpty()) {
                String newest = str(window.get(window.size() - 1), "id");
                if (num(newest) > num(str(conversation, "msgIdLastRead"))) {
                    conversation.addProperty("msgIdLastRead", newest);
                }
            }
            JsonArray out = new JsonArray();
            for (JsonObject m : window) {
                out.add(messageData(req, state, conversation, m));
            }
            return Json.ok(out);
        }
    }

    private static JsonObject messageData(Request req, State state, JsonObject conversation, JsonObject m) {
        JsonObject group = group(state, str(conversation, "appId"), str(m, "groupCode"));
        JsonObject o = new JsonObject();
        o.addProperty("id", str(m, "id"));
        o.addProperty("title", str(m, "title"));
        o.addProperty("content", str(m, "content"));
        o.addProperty("groupCode", str(m, "groupCode"));
        o.addProperty("groupName", group == null ? "" : str(group, "name"));
        o.addProperty("pgroupName", group == null ? "" : str(group, "parentName"));
        o.addProperty("modelId", str(m, "modelId"));
        o.addProperty("params", str(m, "params"));
        o.addProperty("sendTime", str(m, "sendTime"));
        o.addProperty("color", str(m, "color"));
        o.addProperty("link", str(m, "link"));
        o.add("linkJumpResult", m.has("linkJumpResult") ? m.get("linkJumpResult").deepCopy() : JsonNull.INSTANCE);
        o.addProperty("logo", url(req, str(conversation, "logo")));
        return o;
    }

    private static Response groupTree(Request req, State state) {
        String appId = req.param("appId", "");
        JsonArray children = new JsonArray();
        for (JsonObject g : select(state.table("msgModelGroups"), g -> appId.equals(str(g, "appId")))) {
            JsonObject o = new JsonObject();
            o.addProperty("code", str(g, "code"));
            o.addProperty("name", str(g, "name"));
            children.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("children", children);
        return Json.ok(data);
    }

    /** {id, top Y/N}: pinned conversations come first in the caller's list. */
    private static Response top(Request req, State state) {
        String top = req.param("top", "");
        if (!top.equals("Y") && !top.equals("N")) {
            return Json.fail(400, req.text("top must be Y or N", "top 须为 Y 或 N"));
        }
        synchronized (state) {
            JsonObject row = myConversation(req, state, req.param("id"));
            if (row == null) {
                return Json.fail(404, req.text("Conversation not found", "会话不存在"));
            }
            row.addProperty("top", top);
            row.addProperty("topTime", top.equals("Y") ? now() : "");
            sortConversations(state);
        }
        return Json.ok(true);
    }

    /** {id}: the messages so far are cleared for the caller and count as read. */
    private static Response clear(Request req, State state) {
        synchronized (state) {
            JsonObject row = myConversation(req, state, req.param("id"));
            if (row == null) {
                return Json.fail(404, req.text("Conversation not found", "会话不存在"));
            }
            long newest = 0;
            for (JsonObject m : messagesOf(state, row)) {
                newest = Math.max(newest, num(str(m, "id")));
            }
            if (newest > num(str(row, "clearedUpTo"))) {
                row.addProperty("clearedUpTo", String.valueOf(newest));
            }
            if (newest > num(str(row, "msgIdLastRead"))) {
                row.addProperty("msgIdLastRead", String.valueOf(newest));
            }
        }
        return Json.ok(true);
    }

    /**
     * {channels, appId}: the app-level state per channel, and each message group of the app with
     * its own state. A group muted on a channel (state N) no longer counts towards unread.
     */
    private static Response receiveSettings(Request req, State state) {
        String appId = req.param("appId", "");
        Set<String> channels = strings(req.jsonObject().get("channels"));
        if (channels.isEmpty()) {
            channels.add("STATION");
        }
        synchronized (state) {
            JsonObject data = new JsonObject();
            data.addProperty("type", "APP");
            data.addProperty("typeId", "");
            data.add("receiveChannelSettings", channelStates(req, state, appId, "", channels));
            JsonArray children = new JsonArray();
            for (JsonObject g : select(state.table("msgModelGroups"), g -> appId.equals(str(g, "appId")))) {
                JsonObject o = new JsonObject();
                o.addProperty("type", "MODEL_GROUP");
                o.addProperty("typeId", str(g, "code"));
                o.addProperty("typeName", str(g, "name"));
                o.add("receiveChannelSettings", channelStates(req, state, appId, str(g, "code"), channels));
                children.add(o);
            }
            data.add("children", children);
            return Json.ok(data);
        }
    }

    private static JsonArray channelStates(Request req, State state, String appId, String typeId, Set<String> channels) {
        JsonArray out = new JsonArray();
        for (String channel : channels) {
            JsonObject o = new JsonObject();
            o.addProperty("channel", channel);
            o.addProperty("state", receiveState(state, req.user().id, appId, channel, typeId));
            out.add(o);
        }
        return out;
    }

    /** {channel, appId, state Y/N, type, typeId}: typeId empty sets the whole app. */
    private static Response saveReceiveSetting(Request req, State state) {
        String channel = req.param("channel", "").trim();
        String appId = req.param("appId", "").trim();
        String value = req.param("state", "");
        String typeId = req.param("typeId", "");
        if (channel.isEmpty() || appId.isEmpty()) {
            return Json.fail(400, req.text("channel and appId are required", "缺少渠道或应用"));
        }
        if (!value.equals("Y") && !value.equals("N")) {
            return Json.fail(400, req.text("state must be Y or N", "state 须为 Y 或 N"));
        }
        if (!typeId.isEmpty() && group(state, appId, typeId) == null) {
            return Json.fail(404, req.text("No such message type", "消息类型不存在"));
        }
        synchronized (state) {
            List<JsonObject> settings = state.table("msgReceiveSettings");
            JsonObject row = first(settings, r -> mine(r, req) && appId.equals(str(r, "appId"))
                    && channel.equals(str(r, "channel")) && typeId.equals(str(r, "typeId")));
            if (row == null) {
                row = new JsonObject();
                row.addProperty("userId", req.user().id);
                row.addProperty("appId", appId);
                row.addProperty("channel", channel);
                row.addProperty("typeId", typeId);
                settings.add(row);
            }
            row.addProperty("type", req.param("type", ""));
            row.addProperty("state", value);
        }
        return Json.ok(true);
    }

    private static String receiveState(State state, String userId, String appId, String channel, String typeId) {
        JsonObject row = first(state.table("msgReceiveSettings"), r -> userId.equals(str(r, "userId"))
                && appId.equals(str(r, "appId")) && channel.equals(str(r, "channel")) && typeId.equals(str(r, "typeId")));
        return row == null ? "Y" : str(row, "state");
    }

    private static JsonObject myConversation(Request req, State state, String id) {
        return id == null ? null : first(state.table("msgConversations"), r -> mine(r, req) && id.equals(str(r, "id")));
    }

    private static List<JsonObject> messagesOf(State state, JsonObject conversation) {
        String id = str(conversation, "id");
        List<JsonObject> rows = select(state.table("msgConversationMessages"), m -> id.equals(str(m, "conversationId")));
        rows.sort(Comparator.comparingLong(m -> num(str(m, "id"))));
        return rows;
    }

    /** The messages not cleared, oldest first. */
    private static List<JsonObject> visibleMessages(State state, JsonObject conversation) {
        long cleared = num(str(conversation, "clearedUpTo"));
        return select(messagesOf(state, conversation), m -> num(str(m, "id")) > cleared);
    }

    /** Messages after the last one read, leaving out groups (or the whole app) the user muted. */
    private static int unread(State state, JsonObject conversation) {
        String userId = str(conversation, "userId");
        String appId = str(conversation, "appId");
        String channel = str(conversation, "type");
        if ("N".equals(receiveState(state, userId, appId, channel, ""))) {
            return 0;
        }
        long lastRead = num(str(conversation, "msgIdLastRead"));
        int count = 0;
        for (JsonObject m : visibleMessages(state, conversation)) {
            if (num(str(m, "id")) > lastRead
                    && !"N".equals(receiveState(state, userId, appId, channel, str(m, "groupCode")))) {
                count++;
            }
        }
        return count;
    }

    /** The list order: pinned first (latest pin first), then by latest message. */
    private static void sortConversations(State state) {
        List<JsonObject> conversations = state.table("msgConversations");
        synchronized (conversations) {
            List<JsonObject> sorted = new ArrayList<>(conversations);
            sorted.sort(Comparator
                    .comparing((JsonObject c) -> !"Y".equals(str(c, "top")))
                    .thenComparing(Comparator.comparing((JsonObject c) -> str(c, "topTime")).reversed())
                    .thenComparing(Comparator.comparing((JsonObject c) -> latestSendTime(state, c)).reversed()));
            conversations.clear();
            conversations.addAll(sorted);
        }
    }

    private static String latestSendTime(State state, JsonObject conversation) {
        List<JsonObject> visible = visibleMessages(state, conversation);
        return visible.isEmpty() ? "" : str(visible.get(visible.size() - 1), "sendTime");
    }

    private static JsonObject group(State state, String appId, String code) {
        return first(state.table("msgModelGroups"), g -> appId.equals(str(g, "appId")) && code.equals(str(g, "code")));
    }

    // ---- message inbox by type ----

    /** One row per message type with its unread count; {app:"1"} leaves muted types' count at 0. */
    private static Response categories(Request req, State state) {
        boolean appOnly = "1".equals(req.param("app"));
        JsonArray out = new JsonArray();
        synchronized (state) {
            for (JsonObject c : state.table("msgCategories")) {
                String type = str(c, "msgType");
                int unread = appOnly && !receivesOnApp(req, state, type) ? 0
                        : select(myInbox(req, state), m -> type.equals(str(m, "msgType")) && "0".equals(str(m, "unReadFlag"))).size();
                JsonObject o = new JsonObject();
                o.addProperty("msgType", type);
                o.addProperty("msgTypeName", str(c, "msgTypeName"));
                o.addProperty("unReadCount", unread);
                out.add(o);
            }
        }
        return Json.ok(out);
    }

    /** {pageNumber, pageSize, msgType?, keyWord?}: the caller's messages, newest first. */
    private static Response inbox(Request req, State state) {
        String type = req.param("msgType", "");
        String key = req.param("keyWord", "").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> rows;
        synchronized (state) {
            rows = select(myInbox(req, state), m -> (type.isEmpty() || type.equals(str(m, "msgType")))
                    && (key.isEmpty() || (str(m, "title") + " " + str(m, "content") + " " + str(m, "subMsgName"))
                    .toLowerCase(Locale.ROOT).contains(key)));
        }
        rows.sort(Comparator.comparing((JsonObject m) -> str(m, "createTime")).reversed());
        return page(req, rows, m -> {
            JsonObject o = new JsonObject();
            o.addProperty("msgId", str(m, "msgId"));
            o.addProperty("titile", str(m, "title"));
            o.addProperty("msgContent", str(m, "content"));
            o.addProperty("subMsgName", str(m, "subMsgName"));
            o.addProperty("msgSubtype", str(m, "msgSubtype"));
            o.addProperty("params", str(m, "params"));
            o.addProperty("createTime", str(m, "createTime"));
            o.addProperty("unReadFlag", str(m, "unReadFlag"));
            return o;
        });
    }

    /** Opening a message marks it read (unReadFlag "1"). */
    private static Response readInbox(Request req, State state) {
        String id = req.pathVar("id");
        synchronized (state) {
            JsonObject m = first(myInbox(req, state), r -> id.equals(str(r, "msgId")));
            if (m == null) {
                return Json.fail(404, req.text("Message not found", "消息不存在"));
            }
            m.addProperty("unReadFlag", "1");
            JsonObject o = new JsonObject();
            o.addProperty("msgId", str(m, "msgId"));
            o.addProperty("msgType", str(m, "msgType"));
            o.addProperty("msgSubtype", str(m, "msgSubtype"));
            o.addProperty("title", str(m, "title"));
            o.addProperty("content", str(m, "content"));
            o.addProperty("createTime", str(m, "createTime"));
            return Json.ok(o);
        }
    }

    /** {unReadFlag "0", app "1"}: how many of the caller's messages are unread, muted types left out. */
    private static Response unreadInbox(Request req, State state) {
        String flag = req.param("unReadFlag", "0");
        boolean appOnly = "1".equals(req.param("app"));
        synchronized (state) {
            int count = select(myInbox(req, state), m -> flag.equals(str(m, "unReadFlag"))
                    && (!appOnly || receivesOnApp(req, state, str(m, "msgType")))).size();
            return Json.ok(count);
        }
    }

    /** {msgType}: whether the caller receives this type in the app (app "1"), "1" until set. */
    private static Response userReceive(Request req, State state) {
        String type = req.param("msgType", "");
        if (type.isEmpty()) {
            return Json.fail(400, req.text("msgType is required", "缺少消息类型"));
        }
        JsonObject row = first(state.table("msgUserReceive"), r -> mine(r, req) && type.equals(str(r, "msgType")));
        JsonObject o = new JsonObject();
        if (row == null) {
            o.add("id", JsonNull.INSTANCE);
            o.addProperty("app", "1");
        } else {
            o.addProperty("id", row.get("id").getAsInt());
            o.addProperty("app", str(row, "app"));
        }
        return Json.ok(o);
    }

    /** {msgType, app "1"/"0"}: receive or mute a type in the app. */
    private static Response saveUserReceive(Request req, State state) {
        String type = req.param("msgType", "");
        String app = req.param("app", "");
        if (type.isEmpty()) {
            return Json.fail(400, req.text("msgType is required", "缺少消息类型"));
        }
        if (!app.equals("1") && !app.equals("0")) {
            return Json.fail(400, req.text("app must be 1 or 0", "app 须为 1 或 0"));
        }
        synchronized (state) {
            List<JsonObject> rows = state.table("msgUserReceive");
            JsonObject row = first(rows, r -> mine(r, req) && type.equals(str(r, "msgType")));
            if (row == null) {
                row = new JsonObject();
                row.addProperty("id", nextId(rows, "id", 1));
                row.addProperty("userId", req.user().id);
                row.addProperty("msgType", type);
                rows.add(row);
            }
            row.addProperty("app", app);
        }
        return Json.ok(true);
    }

    /** {msgType or msgId, delFlag "1"}: deletes one message or every message of a type from the inbox. */
    private static Response deleteInbox(Request req, State state) {
        String type = req.param("msgType", "");
        String id = req.param("msgId", "");
        if (type.isEmpty() && id.isEmpty()) {
            return Json.fail(400, req.text("msgType or msgId is required", "缺少消息类型或消息ID"));
        }
        if (!"1".equals(req.param("delFlag"))) {
            return Json.fail(400, req.text("delFlag must be 1", "delFlag 须为 1"));
        }
        int count = 0;
        synchronized (state) {
            for (JsonObject m : myInbox(req, state)) {
                if ((id.isEmpty() || id.equals(str(m, "msgId"))) && (type.isEmpty() || type.equals(str(m, "msgType")))) {
                    m.addProperty("delFlag", "1");
                    count++;
                }
            }
        }
        return Json.ok(count);
    }

    private static List<JsonObject> myInbox(Request req, State state) {
        String me = req.user().id;
        return select(state.table("msgInbox"), m -> me.equals(str(m, "receiver")) && !"1".equals(str(m, "delFlag")));
    }

    private static boolean receivesOnApp(Request req, State state, String msgType) {
        JsonObject row = first(state.table("msgUserReceive"), r -> mine(r, req) && msgType.equals(str(r, "msgType")));
        return row == null || !"0".equals(str(row, "app"));
    }

    // ---- helpers ----

    private interface RowMapper {
        JsonObject map(JsonObject row);
    }

    /** {current, pages, size, total, records} for pageNumber/pageSize (1-based, 10 by default). */
    private static Response page(Request req, List<JsonObject> rows, RowMapper mapper) {
        int size = Math.max(1, intParam(req, "pageSize", 10));
        int current = Math.max(1, intParam(req, "pageNumber", 1));
        int pages = (rows.size() + size - 1) / size;
        JsonArray records = new JsonArray();
        for (int i = (current - 1) * size; i < Math.min(rows.size(), current * size); i++) {
            records.add(mapper.map(rows.get(i)));
        }
        JsonObject data = new JsonObject();
        data.addProperty("current", current);
        data.addProperty("pages", pages);
        data.addProperty("size", size);
        data.addProperty("total", rows.size());
        data.add("records", records);
        return Json.ok(data);
    }

    private static boolean mine(JsonObject row, Request req) {
        return req.user().id.equals(str(row, "userId"));
    }

    private static JsonObject first(List<JsonObject> rows, Predicate<JsonObject> test) {
        synchronized (rows) {
            for (JsonObject r : rows) {
                if (test.test(r)) {
                    return r;
                }
            }
        }
        return null;
    }

    private static List<JsonObject> select(List<JsonObject> rows, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (rows) {
            for (JsonObject r : rows) {
                if (test.test(r)) {
                    out.add(r);
                }
            }
        }
        return out;
    }

    private static String str(JsonObject row, String key) {
        JsonElement v = row.get(key);
        return v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    private static Set<String> strings(JsonElement e) {
        Set<String> out = new LinkedHashSet<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement v : e.getAsJsonArray()) {
                if (v.isJsonPrimitive() && !v.getAsString().isEmpty()) {
                    out.add(v.getAsString());
                }
            }
        }
        return out;
    }

    private static long num(String s) {
        try {
            return s == null || s.isEmpty() ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int intParam(Request req, String name, int fallback) {
        try {
            return Integer.parseInt(req.param(name, String.valueOf(fallback)).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static long nextId(List<JsonObject> rows, String key, long floor) {
        long max = floor;
        synchronized (rows) {
            for (JsonObject r : rows) {
                max = Math.max(max, num(str(r, key)));
            }
        }
        return max + 1;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    /** A path under /files/ becomes an address on the host the request came to; others stay. */
    private static String url(Request req, String path) {
        String host = req.header("Host");
        return path.startsWith("/") && host != null ? "http://" + host + path : path;
    }

    // ---- images: a small solid PNG whose colour follows the file name ----

    private static Response image(String name) {
        if (name == null || !name.endsWith(".png")) {
            return Json.error(404, 404, "no such file");
        }
        int rgb = name.hashCode() & 0x7f7f7f | 0x404040;
        return Response.bytes("image/png", png(48, 32, rgb)).header("Cache-Control", "max-age=3600");
    }

    private static byte[] png(int width, int height, int rgb) {
        byte[] raw = new byte[height * (1 + width * 3)];
        int i = 0;
        for (int y = 0; y < height; y++) {
            raw[i++] = 0;
            for (int x = 0; x < width; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] header = {0, 0, 0, 0, 0, 0, 0, 0, 8, 2, 0, 0, 0};
        putInt(header, 0, width);
        putInt(header, 4, height);
        chunk(out, "IHDR", header);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] len = new byte[4];
        putInt(len, 0, data.length);
        out.writeBytes(len);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.writeBytes(t);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        byte[] c = new byte[4];
        putInt(c, 0, (int) crc.getValue());
        out.writeBytes(c);
    }

    private static void putInt(byte[] b, int at, int v) {
        b[at] = (byte) (v >>> 24);
        b[at + 1] = (byte) (v >>> 16);
        b[at + 2] = (byte) (v >>> 8);
        b[at + 3] = (byte) v;
    }
}
