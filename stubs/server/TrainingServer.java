// Training server stand-in (not the real training server): a small HTTP server on the JDK's own
// com.sun.net.httpserver that answers the app's endpoints from in-memory state seeded from
// stubs/server/seed.json. This class starts and stops it and lists the endpoint groups.
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TrainingServer {

    public static final String DEFAULT_SEED = "stubs/server/seed.json";
    public static final int DEFAULT_PORT = 8089;

    private final HttpServer http;
    private final ExecutorService executor;
    private final State state;
    private final Routes routes;

    private TrainingServer(HttpServer http, ExecutorService executor, State state, Routes routes) {
        this.http = http;
        this.executor = executor;
        this.state = state;
        this.routes = routes;
    }

    /** Starts on 127.0.0.1:port (0 picks a free port) with the seed named by -Dtraining.seed or the default. */
    public static TrainingServer start(int port) throws IOException {
        return start(port, seedPath());
    }

    public static TrainingServer start(int port, Path seed) throws IOException {
        State state = State.load(seed);
        Routes routes = new Routes(state);
        register(routes, state);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "training-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", routes);
        http.start();
        return new TrainingServer(http, executor, state, routes);
    }

    /** Every endpoint group; a new group adds one line here. */
    private static void register(Routes routes, State state) {
        AuthApi.register(routes, state);
        UserApi.register(routes, state);
        VersionApi.register(routes, state);
        AccountApi.register(routes, state);
        HomeApi.register(routes, state);
        CatalogApi.register(routes, state);
        StudyApi.register(routes, state);
        MyStudyApi.register(routes, state);
        MyApi.register(routes, state);
        MiscApi.register(routes, state);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("training.port", DEFAULT_PORT);
        TrainingServer server = start(port);
        System.out.println("Training server stand-in on " + server.url() + " (seed " + seedPath().toAbsolutePath() + ")");
    }

    static Path seedPath() {
        return Paths.get(System.getProperty("training.seed", DEFAULT_SEED));
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public State state() {
        return state;
    }

    public Routes routes() {
        return routes;
    }

    /** Issues a token for a seeded login name without going through RSA, as a login would. */
    public String issueToken(String loginName) {
        User user = state.userByLogin(loginName);
        if (user == null) {
            throw new IllegalArgumentException("no seeded user " + loginName);
        }
        return state.tokens().issue(user.id);
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }
}
