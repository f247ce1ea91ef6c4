// Training server stand-in (not the real training server): the signed-in user's own data, the
// employee record (my_info) and the resource (permission) codes that decide which tabs and
// entries the app shows.
package server;

import com.google.gson.JsonObject;

final class UserApi {

    private UserApi() {
    }

    static void register(Routes routes, State state) {
        routes.user("GET", "/api/org/app/employee/my_info", req -> Json.ok(myInfo(req.user())));
        routes.user("GET", "/api/upm/app/resource/server_code_list",
                req -> Json.ok(req.user().resourceCodes(req.param("serviceId", "trainingApp"))));
    }

    private static JsonObject myInfo(User user) {
        JsonObject o = new JsonObject();
        o.addProperty("id", user.id);
        o.addProperty("username", user.username);
        o.addProperty("empName", user.empName);
        o.addProperty("gender", user.gender);
        o.addProperty("deptName", user.deptName);
        o.addProperty("postName", user.postName);
        o.addProperty("picture", user.picture);
        o.addProperty("mobile", user.mobile);
        o.addProperty("countryCode", user.countryCode);
        o.addProperty("email", user.email);
        return o;
    }
}
