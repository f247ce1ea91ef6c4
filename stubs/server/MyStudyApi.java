// Training server stand-in (not the real training server): my study: credits, my activities, shares, courses, exams, study maps, knowledge base, search.
package server;

final class MyStudyApi {

    private MyStudyApi() {
    }

    static void register(Routes routes, State state) {
    }
}
