// Training server stand-in (not the real training server): the app version check. The app sends
// its deviceType ("0" = Android) and appVersion (its version code); the answer carries the newest
// record and a status: 0 up to date, 1 optional update, 2 forced update.
package server;

import com.google.gson.JsonObject;

final class VersionApi {

    private VersionApi() {
    }

    static void register(Routes routes, State state) {
        routes.open("POST", "/api/upm/app/version", req -> check(req, state));
    }

    private static Response check(Request req, State state) {
        State.AppVersion latest = state.version(req.param("deviceType", "0"));
        if (latest == null) {
            return Json.fail(404, req.text("No version record for this device type", "没有该设备类型的版本记录"));
        }
        int installed;
        try {
            installed = Integer.parseInt(req.param("appVersion", "").trim());
        } catch (NumberFormatException e) {
            return Json.fail(400, req.text("appVersion must be the app's version code", "appVersion 须为版本号"));
        }
        int status = installed >= latest.appCode ? 0 : latest.forcedUpdate ? 2 : 1;
        JsonObject data = new JsonObject();
        data.addProperty("appCode", latest.appCode);
        data.addProperty("currentVersion", latest.currentVersion);
        data.addProperty("packageFileUrl", latest.packageFileUrl);
        data.addProperty("description", latest.description);
        data.addProperty("forcedUpdate", latest.forcedUpdate);
        data.addProperty("status", status);
        return Json.ok(data);
    }
}
