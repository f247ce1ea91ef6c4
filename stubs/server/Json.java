// Training server stand-in (not the real training server): JSON in and out. Every answer the app
// reads has the envelope {code, success, msg, data}; code OK (200) means success.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

public final class Json {

    public static final int OK = 200;
    public static final int TOKEN_INVALID = 401;

    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private Json() {
    }

    public static JsonElement tree(Object value) {
        if (value instanceof JsonElement) {
            return (JsonElement) value;
        }
        return value == null ? JsonNull.INSTANCE : GSON.toJsonTree(value);
    }

    public static JsonObject envelope(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("success", code == OK);
        o.addProperty("msg", msg);
        o.add("data", tree(data));
        return o;
    }

    public static Response of(int httpStatus, JsonElement body) {
        return Response.text(httpStatus, "application/json; charset=utf-8", GSON.toJson(body));
    }

    /** HTTP 200, code 200, the data. */
    public static Response ok(Object data) {
        return of(200, envelope(OK, "success", data));
    }

    /** HTTP 200 carrying a refusal code the app shows through msg. */
    public static Response fail(int code, String msg) {
        return of(200, envelope(code, msg, null));
    }

    /** An HTTP error status with the envelope as body. */
    public static Response error(int httpStatus, int code, String msg) {
        return of(httpStatus, envelope(code, msg, null));
    }

    /** Missing, unknown or removed token: HTTP 401, code 401, error "invalid_token". */
    public static Response tokenInvalid(Request req) {
        JsonObject o = envelope(TOKEN_INVALID, req.text("Token expired, please log in again", "登录已失效，请重新登录"), null);
        o.addProperty("error", "invalid_token");
        o.addProperty("error_description", req.token() == null ? "Full authentication is required" : "Invalid access token");
        return of(401, o);
    }
}
