/*
 * Drives the free quiz through the home screen: the drawer opens the quiz setup, start picks a
 * type and waits for its first question, and answer steps to a question and taps one of its four
 * options. Tests change the backend's data or the api.base.url system property before the app
 * fetches, then read scores, verdicts and bands off the result screen. Many assertions rely on
 * earlier taps in the same test, since flags, answers and the shown question carry through the
 * quiz.
 */
package com.ralvavik.exams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.ralvavik.R;
import com.ralvavik.ui.HomeActivity;
import com.ralvavik.ui.fragments.exam_premium.QuizTimeLineFreeFragment;
import com.ralvavik.ui.fragments.home.QuizCreateFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The free quiz from the drawer: its types, its questions, and its results and review. */
public class FreeQuizTest extends ExamScreens {

    /** Opens the free quiz screen and waits until the loading dialog has gone. */
    private void openFreeQuiz() {
        selectDrawerItem(home, R.id.nav_free_quiz);
        // The dialog is taken right after the drawer tap, so the wait below checks that this very
        // dialog has closed, not a later one.
        Dialog loading = latestDialog();
        waitUntil(home, () -> shown(home) instanceof QuizCreateFragment && !loading.isShowing());
    }

    private void start(String type, String firstQuestion) {
        pick(R.id.question_type_spinner, type);
        tap(R.id.start_quiz);
        // Waiting for the first question's text, not only the fragment, makes sure the questions
        // have loaded before any tap.
        waitUntil(home, () -> shown(home) instanceof QuizTimeLineFreeFragment && firstQuestion.equals(question()));
    }

    private String count() {
        return String.valueOf(((Spinner) screen().findViewById(R.id.question_number_spinner)).getSelectedItem());
    }

    private void answer(int number, int option) {
        goTo(number);
        // option is 1-based; a value outside 1 to 4 throws from the array index.
        tap(new int[]{R.id.ans_1, R.id.ans_2, R.id.ans_3, R.id.ans_4}[option - 1]);
    }

    @Test
    public void eachTypeGivesItsOwnQuestionsAndTheQuizEndsInResultsAndReview() {
        home = openHome();
        // Points requests at a base URL that cannot answer, so the loading dialog shows its
        // connection error; the backend's URL is then restored and Reload tapped, checking that
        // the same dialog recovers.
        System.setProperty("api.base.url", "http://127.0.0.1:1/");
        selectDrawerItem(home, R.id.nav_free_quiz);
        Dialog loading = latestDialog();
        waitUntil(home, () -> texts(loading.getWindow().getDecorView()).contains("Check Internet Connection!"));
        System.setProperty("api.base.url", server.baseUrl());
        viewWithText(loading.getWindow().getDecorView(), "Reload").performClick();
        waitUntil(home, () -> !loading.isShowing());
        assertEquals(Arrays.asList("Quick Quiz", "Practice Quiz"), entries(R.id.question_type_spinner));
        // Quick Quiz is selected first and sets the count spinner to 5; picking Practice Quiz
        // switches it to 10.
        assertEquals("5", count());

        pick(R.id.question_type_spinner, "Practice Quiz");
        assertEquals("10", count());
        start("Practice Quiz", "Which plan integrates all subsidiary plans?");
        assertEquals("10", text(R.id.number_of_questions));

        openFreeQuiz();
        start("Quick Quiz", "Which document formally authorizes a project?");
        assertEquals("5", text(R.id.number_of_questions));
        answer(1, 1);
        goTo(2);
        tap(R.id.add_flag);
        answer(4, 1);
        tap(R.id.add_flag);
        goTo(5);
        tap(R.id.show_flags);
        // Question 2 was the first one flagged, so its row in the flags dialog jumps back to it.
        tapDialogRow(latestDialog(), R.id.flags_recycler_view, "2");
        assertEquals("What is uncontrolled scope growth called?", question());
        tap(R.id.outline);
        tapDialogRow(latestDialog(), R.id.outline_recycler_view, "3. Which process produces deliverables? ");
        assertEquals("Which process produces deliverables?", question());
        tap(R.id.pause);
        // The pause screen shows the number of the current question, 3 after the outline jump, not
        // a count of answers.
        assertEquals("3", text(R.id.number_of_questions_pause));
        tap(R.id.continue_);
        assertFalse(visible(R.id.pause_full_layout));

        submitAndConfirm();
        assertTrue(visible(R.id.review_layout));
        // One right answer of five gives 20.00.
        assertEquals(Arrays.asList("20.00", "Sorry You Failed!", "Needs Improvement", "Above Target", "Needs Improvement"),
                Arrays.asList(text(R.id.score), text(R.id.failed_or_success), text(R.id.advice), text(R.id.initiating), text(R.id.planning)));
        tap(R.id.review);
        assertEquals(R.drawable.review_correct, marker(R.id.ans_1_review));
        assertEquals(R.drawable.review_wrong, marker(R.id.ans_2_review));
        tap(R.id.feedback);
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("The charter authorizes the project and the manager."));
    }

    @Test
    public void aScoreBetweenTwoWholeBandsGetsTheLowerOne() throws Exception {
        // Quick Quiz grows to the bank's first thirteen questions; eleven right answers give 84.62
        JsonObject data = backendField("data");
        // The first quiz type is raised to 13 questions and every bank question is moved into quiz
        // 1 before the app fetches, so the quiz is the bank's first thirteen.
        data.getAsJsonArray("free_quizzes").get(0).getAsJsonObject().addProperty("question_number", 13);
        List<JsonObject> bank = backendField("questions");
        for (JsonObject q : bank) q.addProperty("free_quiz_id", 1);
        home = openHome();
        openFreeQuiz();
        start("Quick Quiz", "Which document formally authorizes a project?");
        for (int i = 0; i < 11; i++) {
            int option = 1;
            while (!bank.get(i).getAsJsonArray("answers").get(option - 1).equals(bank.get(i).get("correct_answer"))) option++;
            answer(i + 1, option);
        }
        submitAndConfirm();
        // 11 / 13 = 84.615 shows as 84.62, which sits between whole bands and gets the lower one,
        // Target.
        assertEquals(Arrays.asList("84.62", "Sorry You Failed!", "Target"),
                Arrays.asList(text(R.id.score), text(R.id.failed_or_success), text(R.id.advice)));
    }

    @Test
    public void theLoadingDialogClosesWhenTheSystemDestroysTheScreenUnderIt() {
        logIn(EMAIL, PASSWORD);
        // The activity is built through a controller so the test can drive it to destroy while the
        // dialog is still up.
        ActivityController<HomeActivity> controller =
                Robolectric.buildActivity(HomeActivity.class, shadowOf(launch().get()).getNextStartedActivity()).setup();
        home = controller.get();
        System.setProperty("api.base.url", "http://127.0.0.1:1/");
        selectDrawerItem(home, R.id.nav_free_quiz);
        Dialog loading = latestDialog();
        waitUntil(home, () -> texts(loading.getWindow().getDecorView()).contains("Check Internet Connection!"));
        // the user leaves the app and the system reclaims the activity
        controller.pause().stop().destroy();
        assertFalse(loading.isShowing());
    }

    @Test
    public void unlikeThePremiumExamTheTimerEndsAQuizWithNoAnswer() {
        home = openHome();
        openFreeQuiz();
        start("Quick Quiz", "Which document formally authorizes a project?");
        // Five questions at 75 seconds each is 375 seconds; one more second lets the countdown run
        // out with nothing answered.
        passTime(Duration.ofSeconds(5 * 75 + 1));
        idle(home);
        assertTrue(visible(R.id.review_layout));
        assertEquals(Arrays.asList("0.00", "Sorry You Failed!", "Needs Improvement"),
                Arrays.asList(text(R.id.score), text(R.id.failed_or_success), text(R.id.advice)));
        // With no answers, the result screen keeps the review's question filter hidden.
        assertFalse(visible(R.id.questions_spinner));
    }
}
