// Training server stand-in (not the real training server): registration, SMS codes (outbox), password reset, country codes, logout.
package server;

final class AccountApi {

    private AccountApi() {
    }

    static void register(Routes routes, State state) {
    }
}
