// Training server stand-in (not the real training server): sign-in endpoints. The public key,
// the password login (OAuth-style form fields; username mode and mobile mode with country code),
// and logout (token removal).
package server;

import com.google.gson.JsonObject;

import java.security.GeneralSecurityException;

final class AuthApi {

    private AuthApi() {
    }

    static void register(Routes routes, State state) {
        routes.open("GET", "/api/uaa/public-key", req -> Json.ok(state.rsa().publicKeyBase64()));
        routes.open("POST", "/api/uaa/oauth/token", req -> login(req, state));
        routes.open("POST", "/api/uaa/oauth/remove_token", req -> logout(req, state));
    }

    /**
     * Fields: grant_type=password, username, password (RSA, Base64), auth_type "rsa_area" (username
     * is the login name) or "phone" (username is "<code>-<mobile>", e.g. "86-13800000001").
     * A bad user or password gets HTTP 400 "invalid_grant", which the app shows as its own
     * "user name or password incorrect" text.
     */
    private static Response login(Request req, State state) {
        if (!"password".equals(req.param("grant_type"))) {
            return badGrant(req, "unsupported_grant_type", req.text("Unsupported grant type", "不支持的授权类型"));
        }
        String username = req.param("username", "").trim();
        String encrypted = req.param("password", "");
        if (username.isEmpty() || encrypted.isEmpty()) {
            return badGrant(req, "invalid_request", req.text("User name and password are required", "请输入用户名和密码"));
        }
        User user;
        if ("phone".equals(req.param("auth_type"))) {
            int dash = username.indexOf('-');
            user = dash < 0 ? state.userByMobile(null, username)
                    : state.userByMobile(username.substring(0, dash), username.substring(dash + 1));
        } else {
            user = state.userByLogin(username);
        }
        String password;
        try {
            password = state.rsa().decrypt(encrypted);
        } catch (GeneralSecurityException e) {
            return badGrant(req, "invalid_grant", req.text("Bad credentials", "用户名或密码错误"));
        }
        if (user == null || user.password == null || !user.password.equals(password)) {
            return badGrant(req, "invalid_grant", req.text("Bad credentials", "用户名或密码错误"));
        }
        JsonObject info = new JsonObject();
        info.addProperty("id", user.id);
        info.addProperty("username", user.username);
        info.addProperty("phoneNumber", user.mobile);
        info.addProperty("email", user.email);
        JsonObject data = new JsonObject();
        data.addProperty("access_token", state.tokens().issue(user.id));
        data.addProperty("token_type", Tokens.TYPE);
        data.addProperty("scope", req.param("scope", "ui"));
        data.add("userInfo", info);
        return Json.ok(data);
    }

    private static Response badGrant(Request req, String error, String description) {
        JsonObject o = Json.envelope(400, description, null);
        o.addProperty("error", error);
        o.addProperty("error_description", description);
        return Json.of(400, o);
    }

    /** Removes the token named by access_token (body or query), else the Authorization one. */
    private static Response logout(Request req, State state) {
        String token = req.param("access_token");
        if (token == null || token.isEmpty()) {
            token = req.token();
        }
        return Json.ok(state.tokens().remove(token));
    }
}
