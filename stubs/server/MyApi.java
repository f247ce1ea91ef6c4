// Training server stand-in (not the real training server): my tab: profile, mentor, browse records, certificates, message centre and settings.
package server;

final class MyApi {

    private MyApi() {
    }

    static void register(Routes routes, State state) {
    }
}
