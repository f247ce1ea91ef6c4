// Training server stand-in (not the real training server): studying: lessons, study time, PDF, MOOC, exams, questionnaires, notes, Q&A, evaluations, files.
package server;

final class StudyApi {

    private StudyApi() {
    }

    static void register(Routes routes, State state) {
    }
}
