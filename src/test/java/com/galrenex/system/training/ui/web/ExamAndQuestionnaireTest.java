/*
 * Drives the app from its main screen into the training web screen and checks the exact address
 * that screen loads for exercises, exams, answer papers and questionnaires, and what the page's
 * script callbacks do afterwards. Each test runs against the fixture server that AppRunner starts
 * in setUp and stops in tearDown. setUp also builds the token and language parts that every
 * expected address reuses. Helpers read the last loaded address from the WebView shadow, read a
 * lesson's study status from the server's lessonProgress table, and insert the answer row a
 * submitted page would leave. The last test calls the intent factories directly and compares the
 * address that each combination of flags yields.
 */
package com.galrenex.system.training.ui.web;

import static com.galrenex.system.training.ui.course.StudyScreens.openActivity;
import static com.galrenex.system.training.ui.course.StudyScreens.openCourse;
import static com.galrenex.system.training.ui.course.StudyScreens.selectTab;
import static com.galrenex.system.training.ui.course.StudyScreens.tapLesson;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.cysator.riverchief.framework.util.system.UserPrefs;
import com.galrenex.system.training.AppRunner;
import com.galrenex.system.training.ui.course.CourseDetailActivity;
import com.galrenex.system.training.ui.course.fragment.exam.ExamListActivity;
import com.galrenex.system.training.ui.main.MainActivity;
import com.galrenex.training.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * Exercises and exams, the answer paper and questionnaires: the screen builds the page's
 * address with the user's token and loads it; the page itself is the server's. Then the address
 * for each place an exam or questionnaire is opened from.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExamAndQuestionnaireTest {

    /**
     * Every expected address begins with this prefix, and the assertions compare whole strings, so
     * it has to match exactly what the screens load.
     */
    private static final String PORTAL = "https://portal.example";

    private AppRunner app;
    private MainActivity main;
    private String auth;
    /** The page language follows the language setting: English, or Chinese otherwise. */
    private String lang;

    @Before
    public void setUp() throws Exception {
        app = new AppRunner();
        main = app.startMain("zhangsan");
        // The token type and the token are joined with no separator between them, and the expected
        // addresses put the result directly after the "?".
        auth = "token=" + UserPrefs.getInstance().getTokenType() + UserPrefs.getInstance().getToken();
        lang = "&lang=" + (UserPrefs.getInstance().getSaveLanguage() == 1 ? "en" : "cn");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Returns only the address last handed to the WebView with this id, as the Robolectric shadow
     * recorded it, so these tests check what would be loaded and not any page content.
     */
    private static String loaded(Activity web) {
        return shadowOf((WebView) web.findViewById(R.id.activity_trainingweb_web)).getLastLoadedUrl();
    }

    private String status(String lessonId) {
        // Iterates over a copy, so rows the app adds while a waitFor condition is polling this
        // helper do not disturb the loop.
        for (JsonObject p : new ArrayList<>(app.server.state().table("lessonProgress"))) {
            // Only rows of user id 1001 are considered, and the first row that matches the lesson
            // wins.
            if ("1001".equals(p.get("userId").getAsString()) && lessonId.equals(p.get("lessonId").getAsString())) {
                return p.get("studyStatus").getAsString();
            }
        }
        // A lesson with no progress row reads as "0". The tests then wait for it to become "1"
        // once the page has loaded and "2" once it has been submitted.
        return "0";
    }

    /** What the exam or questionnaire page records on the server when the user hands it in. */
    private void answered(String kind, String key, String itemId, int paperId, int answerId) {
        // The row's key names the column that holds the item id, either "activityId" or "shareId".
        // Its answerId is what a later viewing address carries. For example, answered("exam",
        // "activityId", "306", 5101, 95101) leads to an answer paper address with id=95101.
        JsonObject answer = new JsonObject();
        answer.addProperty("kind", kind);
        answer.addProperty(key, itemId);
        answer.addProperty("userId", "1001");
        answer.addProperty("paperId", paperId);
        answer.addProperty("answerId", answerId);
        app.server.state().table("activityAnswers").add(answer);
    }

    @Test
    public void aCourseExerciseIsDoneInItsPageAndTheLessonFinished() throws Exception {
        CourseDetailActivity detail = openCourse(app, main, "Java Fundamentals", "0", 101);
        // Switches to the second tab, where the lesson is then tapped by its title.
        selectTab(app, detail, 1);
        tapLesson(app, detail, "OOP Quiz");
        Activity exercise = app.follow(3000);
        assertTrue(exercise instanceof TrainingWebActivity);
        // The page id in the address is 7004, while the lesson's progress is keyed by 5004, so the
        // two ids differ.
        assertEquals(PORTAL + "/exercise?" + auth + "&id=7004" + lang, loaded(exercise));
        AppRunner.screenshot(exercise, "exercise_page");

        WebView page = exercise.findViewById(R.id.activity_trainingweb_web);
        // Reporting 100 percent load progress through the chrome client is what the test does
        // before it expects the lesson's status to become "1".
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        assertTrue(app.waitFor(() -> "1".equals(status("5004")), 5000));
        ((TrainingWebActivity.JsBridge) shadowOf(page).getJavascriptInterface("trainingObj")).fuctionSubmit("exercise");
        // Submitting through the bridge has to finish the screen. Only after that are the "2"
        // status and the success toast checked.
        assertTrue(app.waitFor(exercise::isFinishing, 5000));
        assertEquals("2", status("5004"));
        assertEquals(exercise.getString(R.string.add_successful), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anActivityExamIsTakenFromTheExamListAndItsAnswerPaperViewed() throws Exception {
        // Gives activity 306 two exam paper ids, so that its detail screen shows the exam entry
        // and the exam list holds one row for each id.
        JsonArray papers = new JsonArray();
        papers.add(5101);
        papers.add(5102);
        // The fixture row is changed in place, which has to happen before openActivity so that the
        // detail screen reads the ids.
        for (JsonObject a : app.server.state().table("activities")) {
            if ("306".equals(a.get("id").getAsString())) {
                a.add("examPaperIds", papers);
            }
        }
        CourseDetailActivity detail = openActivity(app, main, "Fire Drill and Evacuation", 0, 306);
        View exams = detail.findViewById(R.id.training_detail_exam);
        assertTrue(app.waitFor(() -> exams.getVisibility() == View.VISIBLE, 5000));
        exams.performClick();
        Activity list = app.follow(3000);
        assertTrue(list instanceof ExamListActivity);
        RecyclerView rows = list.findViewById(R.id.exam_list);
        // Waits until the adapter exists and holds exactly two rows, one for 5101 and one for
        // 5102.
        assertTrue(app.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2, 5000));
        assertTrue(AppRunner.texts(list).contains("Evacuation Routes Quiz"));
        AppRunner.screenshot(list, "exam_list");

        // The first row's action button takes the exam for paper 5101, the first id that was
        // added.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_myexam_dealbt).performClick();
        Activity exam = app.follow(3000);
        assertEquals(PORTAL + "/app/examPaper?" + auth + "&id=5101" + lang, loaded(exam));
        // The answer row is written before the page's callbacks, so the list that reloads once the
        // exam screen finishes already sees the paper as answered.
        answered("exam", "activityId", "306", 5101, 95101);
        TrainingWebActivity.JsBridge examPage = (TrainingWebActivity.JsBridge) shadowOf((WebView) exam
                .findViewById(R.id.activity_trainingweb_web)).getJavascriptInterface("trainingObj");
        examPage.examStatusRefresh("completed");
        examPage.fuctionSubmit("exam");
        assertTrue(app.waitFor(exam::isFinishing, 5000));

        // After the return, the first row's action button is no longer visible. Tapping the row
        // itself then opens the answer paper, whose address carries the answer id 95101 and not
        // the paper id.
        assertTrue(app.waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null
                && rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_myexam_dealbt).getVisibility() != View.VISIBLE, 5000));
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity paper = app.follow(3000);
        assertEquals(PORTAL + "/app/answerPaper?" + auth + "&id=95101" + lang, loaded(paper));
    }

    @Test
    public void aShareQuestionnaireIsFilledInThenViewed() {
        // Opens activity 403 with the argument 2. The shared activity's detail screen shows a
        // questionnaire entry once it has loaded.
        CourseDetailActivity detail = openActivity(app, main, "Lessons from the Supplier Audit", 2, 403);
        View questionnaire = detail.findViewById(R.id.training_detail_questionnaire);
        assertTrue(app.waitFor(() -> questionnaire.getVisibility() == View.VISIBLE, 5000));
        questionnaire.performClick();
        Activity fill = app.follow(3000);
        // For a shared questionnaire the address carries the questionnaire id 7301 and
        // activityId=403, and "&sharing=true" comes after the language.
        assertEquals(PORTAL + "/appQuestionnaire?" + auth + "&id=7301&activityId=403" + lang + "&sharing=true", loaded(fill));
        // A shared activity's answer is keyed by "shareId" and not by "activityId".
        answered("questionnaire", "shareId", "403", 7301, 97301);
        ((TrainingWebActivity.JsBridge) shadowOf((WebView) fill.findViewById(R.id.activity_trainingweb_web))
                .getJavascriptInterface("trainingObj")).fuctionSubmit("quest");
        assertTrue(app.waitFor(fill::isFinishing, 5000));

        // Once the answer exists, the entry's text switches to the view string, and the same entry
        // then opens the answered questionnaire instead.
        assertTrue(app.waitFor(() -> detail.getString(R.string.view_question).contentEquals(
                ((android.widget.TextView) questionnaire).getText()), 5000));
        questionnaire.performClick();
        Activity view = app.follow(3000);
        // Viewing uses a different path and the answer id 97301, and keeps the activity id and the
        // sharing flag.
        assertEquals(PORTAL + "/appQuestDetails?" + auth + "&id=97301&activityId=403" + lang + "&sharing=true", loaded(view));
    }

    @Test
    public void thePageAddressCarriesTheParametersOfWhereItIsOpenedFrom() {
        // Each pair holds the address an intent produces and the address expected. The first two
        // cases differ only in the fourth boolean: true gives examPaper with the paper id alone,
        // and false gives answerPaper with lessonId=5005. The second-to-last boolean set to true
        // adds sharing=true. The extra last argument of newBeforeTrainingIntent adds
        // beforeTrain=Y. The final case has a zero second id and yields answerPaper with no
        // lessonId.
        String[][] cases = {
                // course lesson exam, to take and its answer paper (with the lesson)
                {url(TrainingWebActivity.newActivityIntent(main, true, true, true, true, 7005, 5005, true, false, false)),
                        PORTAL + "/app/examPaper?" + auth + "&id=7005" + lang},
                {url(TrainingWebActivity.newActivityIntent(main, true, true, true, false, 7005, 5005, true, false, false)),
                        PORTAL + "/app/answerPaper?" + auth + "&id=7005&lessonId=5005" + lang},
                // activity detail exam, and its questionnaire with the activity
                {url(TrainingWebActivity.newActivityIntent(main, false, false, true, true, 5101, 306, true, false, false)),
                        PORTAL + "/app/examPaper?" + auth + "&id=5101" + lang},
                {url(TrainingWebActivity.newActivityIntent(main, false, true, false, true, 7001, 301, true, false, false)),
                        PORTAL + "/appQuestionnaire?" + auth + "&id=7001&activityId=301" + lang},
                // share: the questionnaire says so
                {url(TrainingWebActivity.newActivityIntent(main, false, true, false, false, 97301, 403, true, true, false)),
                        PORTAL + "/appQuestDetails?" + auth + "&id=97301&activityId=403" + lang + "&sharing=true"},
                // pre-training exam and questionnaire
                {url(TrainingWebActivity.newBeforeTrainingIntent(main, false, false, true, true, 5201, 307, true, false, false, true)),
                        PORTAL + "/app/examPaper?" + auth + "&id=5201" + lang + "&beforeTrain=Y"},
                {url(TrainingWebActivity.newBeforeTrainingIntent(main, false, true, false, true, 7201, 307, true, false, false, true)),
                        PORTAL + "/appQuestionnaire?" + auth + "&id=7201&activityId=307" + lang + "&beforeTrain=Y"},
                // my exams: an answer paper
                {url(TrainingWebActivity.newActivityIntent(main, false, false, true, false, 95203, 0, false, false, true)),
                        PORTAL + "/app/answerPaper?" + auth + "&id=95203" + lang},
        };
        for (String[] c : cases) {
            // The expected address is passed first, so a failure reports the intended address as
            // "expected".
            assertEquals(c[1], c[0]);
        }
    }

    private String url(Intent intent) {
        // Starts the web screen, reads the address it loaded, and finishes it, so each case begins
        // from a fresh screen.
        Activity web = app.start(intent);
        String url = loaded(web);
        web.finish();
        return url;
    }
}
