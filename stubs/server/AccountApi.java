// Training server stand-in (not the real training server): registration, SMS codes (outbox), password reset, country codes, logout.
// The SMS gateway is not part of the server: each code it "sends" is kept in the table
// smsOutbox (and printed to its log), from where a run or a test reads it. A code is bound to
// the vcc token handed back by send_vcc; validate checks it, and the registration or password
// reset that follows uses the token up, so a code serves once.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

final class AccountApi {

    static final String REGISTER = "FACTORY_REGISTER";
    static final String RETRIEVE = "RETRIEVE_PWD";
    /** Answer of send_vcc while an earlier code for the same number and purpose is still fresh. */
    static final int ALREADY_SENT = 100131;
    static final int BAD_NUMBER = 100120;
    static final int REGISTERED = 100130;
    static final int NOT_REGISTERED = 100140;
    static final int BAD_TOKEN = 100150;
    static final int BAD_PASSWORD = 100160;
    /** A new code for the same number and purpose is sent only after this long. */
    static final long RESEND_MS = 60_000L;
    static final long CODE_LIFETIME_MS = 10 * 60_000L;
    /** Wrong entries after which a code is void. */
    static final int MAX_ATTEMPTS = 5;

    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountApi() {
    }

    static void register(Routes routes, State state) {
        routes.open("GET", "/api/uaa/index/area_code", req -> Json.ok(areaCodes(req, state)));
        routes.open("GET", "/api/uc/factory/user/valid_registration_phone", req -> validRegistrationPhone(req, state));
        routes.open("POST", "/api/uc/app/user/send_vcc", req -> sendVcc(req, state));
        routes.open("POST", "/api/common/api/v2/vcc/last_token", req -> lastToken(req, state));
        routes.open("GET", "/api/common/api/v2/vcc/validate", req -> validate(req, state));
        routes.open("POST", "/api/uc/factory/user/init_registration_password", req -> initRegistrationPassword(req, state));
        routes.open("POST", "/api/uc/app/user/retrieve_password", req -> retrievePassword(req, state));
    }

    /** Groups of {name: index letter, countrys: [{name, number}]}, letters and names in order. */
    private static JsonArray areaCodes(Request req, State state) {
        boolean zh = req.chinese();
        Map<String, List<JsonObject>> groups = new TreeMap<>();
        for (JsonObject row : new ArrayList<>(state.table("areaCodes"))) {
            String name = zh ? str(row, "nameZh") : str(row, "name");
            String letter = zh ? str(row, "initialZh") : name.substring(0, 1).toUpperCase();
            JsonObject country = new JsonObject();
            country.addProperty("name", name);
            country.addProperty("number", str(row, "number"));
            groups.computeIfAbsent(letter, k -> new ArrayList<>()).add(country);
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> e : groups.entrySet()) {
            e.getValue().sort(Comparator.comparing(c -> str(c, "name")));
            JsonObject group = new JsonObject();
            group.addProperty("name", e.getKey());
            JsonArray countrys = new JsonArray();
            e.getValue().forEach(countrys::add);
            group.add("countrys", countrys);
            out.add(group);
        }
        return out;
    }

    private static Response validRegistrationPhone(Request req, State state) {
        String[] phone = splitPhone(req.param("phone"));
        if (phone == null) {
            return Json.fail(BAD_NUMBER, req.text("Please enter a valid mobile number", "请输入正确的手机号"));
        }
        if (state.userByMobile(phone[0], phone[1]) != null) {
            return Json.fail(REGISTERED, req.text("This mobile number is already registered", "该手机号已注册"));
        }
        return Json.ok(true);
    }

    /** Body {subject, transferType: PHONE, addr: "86-13900000000"}; data is the vcc token. */
    private static Response sendVcc(Request req, State state) {
        String subject = req.param("subject", "");
        String addr = req.param("addr", "");
        String[] phone = splitPhone(addr);
        if (!REGISTER.equals(subject) && !RETRIEVE.equals(subject) || !"PHONE".equals(req.param("transferType"))) {
            return Json.fail(400, req.text("Unknown kind of verification code", "不支持的验证码类型"));
        }
        if (phone == null) {
            return Json.fail(BAD_NUMBER, req.text("Please enter a valid mobile number", "请输入正确的手机号"));
        }
        boolean registered = state.userByMobile(phone[0], phone[1]) != null;
        if (REGISTER.equals(subject) && registered) {
            return Json.fail(REGISTERED, req.text("This mobile number is already registered", "该手机号已注册"));
        }
        if (RETRIEVE.equals(subject) && !registered) {
            return Json.fail(NOT_REGISTERED, req.text("This mobile number is not registered", "该手机号未注册"));
        }
        List<JsonObject> outbox = state.table("smsOutbox");
        synchronized (outbox) {
            JsonObject last = latest(outbox, subject, addr);
            long now = System.currentTimeMillis();
            if (last != null && now - last.get("sentAt").getAsLong() < RESEND_MS) {
                return Json.fail(ALREADY_SENT, req.text("A code was sent a moment ago, please use it",
                        "验证码已发送，请查收短信"));
            }
            if (last != null) {
                // only the newest code of a number and purpose counts
                last.addProperty("used", true);
            }
            JsonObject sms = new JsonObject();
            sms.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            sms.addProperty("subject", subject);
            sms.addProperty("transferType", "PHONE");
            sms.addProperty("addr", addr);
            sms.addProperty("code", String.format("%06d", RANDOM.nextInt(1_000_000)));
            sms.addProperty("sentAt", now);
            sms.addProperty("attempts", 0);
            sms.addProperty("verified", false);
            sms.addProperty("used", false);
            outbox.add(sms);
            System.out.println("training server stand-in: SMS to " + addr + " (" + subject + "): code "
                    + str(sms, "code"));
            return Json.ok(str(sms, "token"));
        }
    }

    /** The token of the code still in force for {subject, transferType, addr}: {exist, token}. */
    private static Response lastToken(Request req, State state) {
        List<JsonObject> outbox = state.table("smsOutbox");
        JsonObject data = new JsonObject();
        synchronized (outbox) {
            JsonObject last = latest(outbox, req.param("subject", ""), req.param("addr", "").replace("+", ""));
            boolean exist = last != null && usable(last);
            data.addProperty("exist", exist);
            data.addProperty("token", exist ? str(last, "token") : null);
        }
        return Json.ok(data);
    }

    /** data true when the code is the one sent under the token for that subject, still in force. */
    private static Response validate(Request req, State state) {
        List<JsonObject> outbox = state.table("smsOutbox");
        synchronized (outbox) {
            JsonObject sms = byToken(outbox, req.param("token"));
            if (sms == null || !usable(sms) || !str(sms, "subject").equals(req.param("subject"))) {
                return Json.ok(false);
            }
            if (!str(sms, "code").equals(req.param("code", "").trim())) {
                int attempts = sms.get("attempts").getAsInt() + 1;
                sms.addProperty("attempts", attempts);
                if (attempts >= MAX_ATTEMPTS) {
                    sms.addProperty("used", true);
                }
                return Json.ok(false);
            }
            sms.addProperty("verified", true);
            return Json.ok(true);
        }
    }

    /** Query password + token of a checked registration code: makes the account of that number. */
    private static Response initRegistrationPassword(Request req, State state) {
        String password = req.param("password", "");
        if (!validPassword(password)) {
            return Json.fail(BAD_PASSWORD, req.text("The password must have at least 8 characters mixing letters and digits",
                    "密码至少8位，须由字母和数字组成"));
        }
        String[] phone;
        List<JsonObject> outbox = state.table("smsOutbox");
        synchronized (outbox) {
            JsonObject sms = checkedCode(outbox, req.param("token"), REGISTER);
            if (sms == null) {
                return Json.fail(BAD_TOKEN, req.text("The verification code is invalid or expired", "验证码无效或已过期"));
            }
            phone = splitPhone(str(sms, "addr"));
            if (state.userByMobile(phone[0], phone[1]) != null) {
                return Json.fail(REGISTERED, req.text("This mobile number is already registered", "该手机号已注册"));
            }
            sms.addProperty("used", true);
        }
        User user = new User();
        user.countryCode = "+" + phone[0];
        user.mobile = phone[1];
        user.password = password;
        user.empName = phone[1];
        for (JsonObject row : new ArrayList<>(state.table("registrationDefaults"))) {
            List<String> codes = new ArrayList<>();
            row.getAsJsonArray("codes").forEach(c -> codes.add(c.getAsString()));
            user.resources.put(str(row, "serviceId"), codes);
        }
        state.addUser(user);
        return Json.ok(true);
    }

    /** Query password + token of a checked reset code: the account of that number gets the password. */
    private static Response retrievePassword(Request req, State state) {
        String password = req.param("password", "");
        if (!validPassword(password)) {
            return Json.fail(BAD_PASSWORD, req.text("The password must have at least 8 characters mixing letters and digits",
                    "密码至少8位，须由字母和数字组成"));
        }
        List<JsonObject> outbox = state.table("smsOutbox");
        User user;
        synchronized (outbox) {
            JsonObject sms = checkedCode(outbox, req.param("token"), RETRIEVE);
            if (sms == null) {
                return Json.fail(BAD_TOKEN, req.text("The verification code is invalid or expired", "验证码无效或已过期"));
            }
            String[] phone = splitPhone(str(sms, "addr"));
            user = state.userByMobile(phone[0], phone[1]);
            if (user == null) {
                return Json.fail(NOT_REGISTERED, req.text("This mobile number is not registered", "该手机号未注册"));
            }
            sms.addProperty("used", true);
        }
        synchronized (state) {
            user.password = password;
        }
        return Json.ok(true);
    }

    private static JsonObject checkedCode(List<JsonObject> outbox, String token, String subject) {
        JsonObject sms = byToken(outbox, token);
        if (sms == null || !usable(sms) || !sms.get("verified").getAsBoolean() || !str(sms, "subject").equals(subject)) {
            return null;
        }
        return sms;
    }

    private static boolean usable(JsonObject sms) {
        return !sms.get("used").getAsBoolean()
                && System.currentTimeMillis() - sms.get("sentAt").getAsLong() < CODE_LIFETIME_MS;
    }

    private static JsonObject latest(List<JsonObject> outbox, String subject, String addr) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            JsonObject sms = outbox.get(i);
            if (str(sms, "subject").equals(subject) && str(sms, "addr").equals(addr)) {
                return sms;
            }
        }
        return null;
    }

    private static JsonObject byToken(List<JsonObject> outbox, String token) {
        for (JsonObject sms : outbox) {
            if (str(sms, "token").equals(token)) {
                return sms;
            }
        }
        return null;
    }

    /** "86-13900000000" -> {"86", "13900000000"}; null unless both are digits, 7 or more in the number. */
    private static String[] splitPhone(String addr) {
        if (addr == null) {
            return null;
        }
        String[] parts = addr.replace("+", "").trim().split("-", 2);
        if (parts.length != 2 || !parts[0].matches("\\d{1,4}") || !parts[1].matches("\\d{7,15}")) {
            return null;
        }
        return parts;
    }

    /** The app's own rule: at least 8 characters, letters and digits both present. */
    private static boolean validPassword(String password) {
        return password.length() >= 8 && password.matches(".*[A-Za-z].*") && password.matches(".*\\d.*");
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
