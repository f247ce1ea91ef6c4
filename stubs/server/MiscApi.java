// Training server stand-in (not the real training server): settings, feedback, versions, approvals, uploads and other pages.
package server;

final class MiscApi {

    private MiscApi() {
    }

    static void register(Routes routes, State state) {
    }
}
