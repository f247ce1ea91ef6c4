// Training server stand-in (not the real training server): access tokens. Login issues a random
// token, each call that needs one looks it up, logout (or a test) removes it.
package server;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Tokens {

    /** Stored by the app before the token and joined to it with no separator. */
    public static final String TYPE = "Bearer ";

    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> userIdByToken = new ConcurrentHashMap<>();

    public String issue(String userId) {
        byte[] b = new byte[24];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        String token = sb.toString();
        userIdByToken.put(token, userId);
        return token;
    }

    public User userOf(String token, State state) {
        if (token == null) {
            return null;
        }
        String id = userIdByToken.get(token);
        return id == null ? null : state.userById(id);
    }

    public boolean remove(String token) {
        return token != null && userIdByToken.remove(token) != null;
    }

    /** Drops every token, so each later call is answered as token expired. */
    public void clear() {
        userIdByToken.clear();
    }
}
