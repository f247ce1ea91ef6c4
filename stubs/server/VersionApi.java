// Training server stand-in (not the real training server): the app version check. The app sends
// its deviceType ("0" = Android) and appVersion (its version code); the answer carries the newest
// record and a status: 0 up to date, 1 optional update, 2 forced update. It also serves the
// installation packages that the records point at (/files/apk/{name}), generated.
package server;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class VersionApi {

    private VersionApi() {
    }

    static void register(Routes routes, State state) {
        routes.open("POST", "/api/upm/app/version", req -> check(req, state));
        routes.open("GET", "/files/apk/{name}", req -> apk(req.pathVar("name")));
    }

    /** An installation package: a zip, as every APK is, whose one entry names the build. */
    private static Response apk(String name) {
        if (!name.endsWith(".apk")) {
            return Json.error(404, 404, "no such file: " + name);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            zip.write(("Manifest-Version: 1.0\nBuild: " + name + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return Response.bytes("application/vnd.android.package-archive", out.toByteArray());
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
