package com.galrenex.system.training.ui.feedback;

import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;

/**
 * One feedback in the lists: read from a record of feedback/list or feedback/listNotReplay.
 */
public class FeedBackRecord {

    private String id;
    private String title;
    private String typeName;
    private String content;
    private String createTime;
    private String replyContent;

    static FeedBackRecord fromJson(JSONObject json) {
        FeedBackRecord record = new FeedBackRecord();
        record.id = text(json, "id");
        record.title = text(json, "title");
        record.typeName = text(json, "typeName");
        record.content = text(json, "content");
        record.createTime = text(json, "createTime");
        record.replyContent = text(json, "replyContent");
        return record;
    }

    /**
     * A field as text. The list data arrives untyped, so a whole number may come as 5.0; it is
     * given back as "5".
     */
    static String text(JSONObject json, String key) {
        Object value = json.get(key);
        if (value == null) {
            return null;
        }
        if (value instanceof Long || value instanceof BigInteger) {
            return String.valueOf(value);
        }
        if (value instanceof Number) {
            double number = ((Number) value).doubleValue();
            if (number == Math.rint(number) && !Double.isInfinite(number)) {
                return String.valueOf((long) number);
            }
        }
        return String.valueOf(value);
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getReplyContent() {
        return replyContent;
    }
}
