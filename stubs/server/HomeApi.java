// Training server stand-in (not the real training server): home tab: calendars, activities, shares, applying, sign-in, agenda, to-dos, study bill.
package server;

final class HomeApi {

    private HomeApi() {
    }

    static void register(Routes routes, State state) {
    }
}
