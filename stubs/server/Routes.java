// Training server stand-in (not the real training server): the route table. Each endpoint is one
// line, method + path -> handler; a path may hold {name} segments, read with Request.pathVar.
// open(...) routes need no token; user(...) routes need a valid token and get the caller's User.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Routes implements HttpHandler {

    public interface Handler {
        Response handle(Request req) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final boolean needsToken;
        final Handler handler;

        Route(String method, String path, boolean needsToken, Handler handler) {
            this.method = method;
            this.segments = split(path);
            this.needsToken = needsToken;
            this.handler = handler;
        }

        Map<String, String> match(String[] path) {
            if (path.length != segments.length) {
                return null;
            }
            Map<String, String> vars = new HashMap<>();
            for (int i = 0; i < segments.length; i++) {
                String s = segments[i];
                if (s.startsWith("{") && s.endsWith("}")) {
                    vars.put(s.substring(1, s.length() - 1), path[i]);
                } else if (!s.equals(path[i])) {
                    return null;
                }
            }
            return vars;
        }
    }

    private final State state;
    private final List<Route> routes = new CopyOnWriteArrayList<>();

    Routes(State state) {
        this.state = state;
    }

    public Routes open(String method, String path, Handler handler) {
        return add(new Route(method, path, false, handler));
    }

    public Routes user(String method, String path, Handler handler) {
        return add(new Route(method, path, true, handler));
    }

    /** An endpoint is served by one handler only: a second registration of it is a mistake. */
    private Routes add(Route route) {
        String key = route.method + " /" + String.join("/", route.segments);
        if (list().contains(key)) {
            throw new IllegalStateException("route registered twice: " + key);
        }
        routes.add(route);
        return this;
    }

    /** "METHOD path" of every route, in the order added. */
    public List<String> list() {
        List<String> out = new ArrayList<>();
        for (Route r : routes) {
            out.add(r.method + " /" + String.join("/", r.segments));
        }
        return out;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Response response;
        try {
            response = dispatch(exchange);
        } catch (Exception e) {
            e.printStackTrace();
            response = Json.error(500, 500, "server error: " + e);
        }
        try {
            response.headers.forEach((k, v) -> exchange.getResponseHeaders().set(k, v));
            exchange.getResponseHeaders().set("Content-Type", response.contentType);
            byte[] body = response.body;
            exchange.sendResponseHeaders(response.status, body.length == 0 ? -1 : body.length);
            if (body.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        } finally {
            exchange.close();
        }
    }

    private Response dispatch(HttpExchange exchange) throws Exception {
        String method = exchange.getRequestMethod().toUpperCase();
        String[] path = split(exchange.getRequestURI().getPath());
        boolean pathKnown = false;
        for (Route route : routes) {
            Map<String, String> vars = route.match(path);
            if (vars == null) {
                continue;
            }
            pathKnown = true;
            if (!route.method.equals(method)) {
                continue;
            }
            Request req = Request.read(exchange, vars);
            if (route.needsToken) {
                User user = state.tokens().userOf(req.token(), state);
                if (user == null) {
                    return Json.tokenInvalid(req);
                }
                req.user = user;
            }
            return route.handler.handle(req);
        }
        if (pathKnown) {
            return Json.error(405, 405, "method " + method + " not allowed on " + exchange.getRequestURI().getPath());
        }
        System.err.println("training server stand-in: no route for " + method + " " + exchange.getRequestURI());
        return Json.error(404, 404, "no such endpoint: " + method + " " + exchange.getRequestURI().getPath());
    }

    private static String[] split(String path) {
        String p = path;
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p.isEmpty() ? new String[0] : p.split("/+");
    }
}
