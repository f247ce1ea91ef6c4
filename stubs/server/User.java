// Training server stand-in (not the real training server): a seeded user account, read from the
// "users" array of seed.json by Gson (field names as in the file).
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class User {

    public String id;
    /** Login name for username login. */
    public String username;
    public String password;
    /** Country calling code as the app shows it, e.g. "+86". */
    public String countryCode;
    public String mobile;
    public String empName;
    public String email;
    /** "MALE" or "FEMALE". */
    public String gender;
    public String deptName;
    public String postName;
    public String picture;
    /** Resource (permission) codes per service id, e.g. "trainingApp" -> [...]. */
    public Map<String, List<String>> resources = new LinkedHashMap<>();

    public List<String> resourceCodes(String serviceId) {
        List<String> codes = resources == null ? null : resources.get(serviceId);
        return codes == null ? new ArrayList<>() : new ArrayList<>(codes);
    }

    /** True when code+mobile name this user; the code may be given with or without "+". */
    public boolean hasMobile(String code, String number) {
        if (mobile == null || !mobile.equals(number)) {
            return false;
        }
        return code == null || stripPlus(code).equals(stripPlus(countryCode));
    }

    private static String stripPlus(String s) {
        return s == null ? "" : s.replace("+", "").trim();
    }
}
