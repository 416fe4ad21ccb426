/*
 * Reaches an owned package's exams through the drawer, the package screen and its chapter, process
 * group or mock exam spinners, then starts, answers, pauses, submits and reviews exams. Scores and
 * answers can also be stored straight through Presenter, which lets a test seed earlier attempts
 * before the screens load them; each store blocks until its callback fires. Answers stored on taps
 * stay on the backend, so a later start in the same test shows them again and retakes build on
 * them. Tests that change the default locale or time zone rely on the After method to put them
 * back.
 */
package com.ralvavik.exams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.RadioButton;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralvavik.R;
import com.ralvavik.network.body.StoreUserAnswerInput;
import com.ralvavik.network.body.UserQuizScoreInput;
import com.ralvavik.network.interfaces.StoreUserScoreView;
import com.ralvavik.network.presenters.Presenter;
import com.ralvavik.ui.fragments.exam_premium.QuizTimeLineFragment;
import com.ralvavik.ui.fragments.home.ExamAnalyticsFragment;
import com.ralvavik.ui.fragments.home.ExamReviewFragment;
import com.ralvavik.ui.fragments.home.OwenPackagesFragment;
import com.ralvavik.ui.fragments.home.OwnPackageDetailExamFragment;
import com.ralvavik.ui.fragments.home.PackageItemFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** Premium exams of an owned package, the score history and the review of a past attempt. */
public class PremiumExamTest extends ExamScreens {
    private static final String BANK = "Project Management Question Bank";
    /**
     * Captured when JUnit creates the test instance, before the test changes the JVM-wide default,
     * so restoring it keeps later tests unaffected.
     */
    private final Locale defaultLocale = Locale.getDefault();
    private final TimeZone defaultTimeZone = TimeZone.getDefault();

    @After
    public void restoreLocaleAndTimeZone() {
        Locale.setDefault(defaultLocale);
        TimeZone.setDefault(defaultTimeZone);
    }

    /** My packages, the question package, and the package screen as the drawer reaches them. */
    private void openBankPackage() {
        // Reuses home when a test opened it earlier to store answers, and lets one test reopen the
        // package on the same activity.
        if (home == null) home = openHome();
        selectDrawerItem(home, R.id.nav_premium_quiz);
        waitUntil(home, () -> shown(home) instanceof OwenPackagesFragment && screen() != null);
        // The drawer's list labels an exam package with its name followed by " | [Exam]".
        tapRow(screen(), R.id.recycler, BANK + " | [Exam]");
        waitForScreen(OwnPackageDetailExamFragment.class, BANK);
    }

    private void openItem(int spinnerId, String entry) {
        pick(spinnerId, entry);
        // Waiting for the entry's text confirms the item screen has loaded that item before
        // anything is read.
        waitForScreen(PackageItemFragment.class, entry);
    }

    private void startExam(String firstQuestion) {
        tap(R.id.start_quiz);
        waitUntil(home, () -> shown(home) instanceof QuizTimeLineFragment && firstQuestion.equals(question()));
    }

    private void answer(int number, int option) {
        goTo(number);
        int[] ids = {R.id.ans_1, R.id.ans_2, R.id.ans_3, R.id.ans_4};
        tap(ids[option - 1]);
    }

    @Test
    public void examPackageShowsItsChaptersProcessGroupsAndMockExams() {
        openBankPackage();
        assertEquals("Questions by knowledge area and process group, with a full mock exam.", text(R.id.package_description));
        // Each spinner's first entry is a heading, not an item.
        assertEquals(Arrays.asList("Knowledge Area", "Schedule Management", "Cost Management"), entries(R.id.show_chapters));
        assertEquals(Arrays.asList("Process Groups", "Initiating", "Planning", "Executing", "Monitoring and Controlling", "Closing"),
                entries(R.id.show_process_groups));
        assertEquals(Arrays.asList("Full Mock Exams", "Full Mock Exam"), entries(R.id.show_exams));

        openItem(R.id.show_exams, "Full Mock Exam");
        assertEquals(BANK, text(R.id.package_name));
        assertEquals("10 questions", text(R.id.questions_number));
    }

    @Test
    public void examItemShowsItsAttemptsAndTheReviewsAndSendsAReview() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Karachi")); // UTC+5 all year; the server stamps in UTC
        openBankPackage();
        openItem(R.id.show_process_groups, "Planning");
        assertEquals("3 questions", text(R.id.questions_number));
        // Three questions give 0.06 hours, matching 75 seconds each: 225 seconds is 0.0625 hours.
        assertEquals("0.06 hours", text(R.id.hours));
        assertTrue(text(R.id.instructions_view).contains("You can pause the test at any time and resume later."));
        // No attempt has been stored yet, so the attempts list shows its empty view.
        waitUntil(home, () -> visible(R.id.no_items));

        ((EditText) screen().findViewById(R.id.comment)).setText("Good planning questions");
        tap(R.id.submit);
        waitUntil(home, () -> "Review sent successfully".equals(ShadowToast.getTextOfLatestToast()));

        // An 80 score for Planning, process group 2, is stored directly; the package is reopened
        // because the item screen's list loaded before the store.
        storeScore("process_group", 2, 80f);
        openBankPackage();
        openItem(R.id.show_process_groups, "Planning");
        waitForScreen(PackageItemFragment.class, "80% Correct");
        waitForScreen(PackageItemFragment.class, "Good planning questions");
        // Relative time needs the server's UTC stamp converted with the device zone; under a fixed
        // five-hour offset a wrong conversion would read as hours, not moments.
        assertTrue(texts(screen()).contains("moments ago")); // the review just sent
        assertTrue(texts(screen()).contains("Hana Mostafa"));
    }

    @Test
    public void answersAreStoredAndTheFlagsOutlineAndPauseWork() {
        openBankPackage();
        openItem(R.id.show_chapters, "Cost Management");
        startExam("What does the cost baseline exclude?");
        assertEquals("5", text(R.id.number_of_questions));
        passTime(Duration.ofSeconds(2));
        // Five questions at 75 seconds give 6:15; two seconds later the countdown reads 6:13, and
        // the pattern allows a few seconds of drift.
        assertTrue(text(R.id.timer).matches("00:06:1\\d"));

        answer(1, 2);
        goTo(2);
        tap(R.id.add_flag);
        answer(3, 1);
        tap(R.id.add_flag);
        goTo(5);
        tap(R.id.show_flags);
        // Question 2 is the first flag, so its row jumps there.
        tapDialogRow(latestDialog(), R.id.flags_recycler_view, "2");
        assertEquals("Earned value minus actual cost is?", question());

        tap(R.id.outline);
        tapDialogRow(latestDialog(), R.id.outline_recycler_view, "4. Which estimate uses historical data of a similar project? ");
        assertEquals("Which estimate uses historical data of a similar project?", question());

        tap(R.id.pause);
        assertTrue(visible(R.id.pause_full_layout));
        // The pause screen shows the current question's number, 4 after the outline jump.
        assertEquals("4", text(R.id.number_of_questions_pause));
        String paused = text(R.id.timer);
        passTime(Duration.ofSeconds(5));
        // A paused countdown stays put while five seconds pass.
        assertEquals(paused, text(R.id.timer));
        tap(R.id.continue_);
        passTime(Duration.ofSeconds(2));
        assertFalse(visible(R.id.pause_full_layout));
        assertFalse(paused.equals(text(R.id.timer)));

        // The answers stored on each tap must reach the backend before leaving, or the restarted
        // exam could load without them.
        waitForRequests();
        home.onBackPressed();
        waitForScreen(PackageItemFragment.class, "Cost Management");
        passTime(Duration.ofMinutes(7)); // past the left exam's countdown
        startExam("What does the cost baseline exclude?");
        // Answers stored in the left attempt come back: option 2 on question 1 and option 1 on
        // question 3.
        assertTrue(((RadioButton) screen().findViewById(R.id.ans_2)).isChecked());
        goTo(3);
        assertTrue(((RadioButton) screen().findViewById(R.id.ans_1)).isChecked());

        home.onBackPressed(); // no exam was submitted by a countdown after it was left
        waitUntil(home, () -> shown(home) instanceof PackageItemFragment && visible(R.id.no_items));
    }

    @Test
    public void submitStoresTheScoreAndShowsResultsAndReviewUnderAGermanLocale() {
        // Under a German locale the score must still show a dot, 20.00, not a decimal comma.
        Locale.setDefault(Locale.GERMANY);
        openBankPackage();
        openItem(R.id.show_chapters, "Cost Management");
        startExam("What does the cost baseline exclude?");
        submitAndConfirm();
        // Submitting with nothing answered is refused with a toast and shows no results.
        assertEquals("Answer one question at least", ShadowToast.getTextOfLatestToast());
        assertFalse(visible(R.id.review_layout));

        answer(1, 2);
        answer(2, 2);
        submitAndConfirm();
        waitUntil(home, () -> visible(R.id.review_layout));
        // One right answer of five gives 20.00; option 2 on question 1 is marked correct below.
        assertEquals("20.00", text(R.id.score));
        assertEquals("Sorry You Failed!", text(R.id.failed_or_success));
        assertEquals("Needs Improvement", text(R.id.advice));
        assertEquals("You", text(R.id.review_need_improve));
        assertEquals("Above Target", text(R.id.planning));
        assertEquals("Needs Improvement", text(R.id.executing));

        tap(R.id.review);
        assertFalse(visible(R.id.review_layout));
        assertEquals(R.drawable.review_correct, marker(R.id.ans_2_review));
        assertEquals(R.drawable.review_wrong, marker(R.id.ans_1_review));
        tap(R.id.feedback);
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("Management reserves sit outside the baseline."));
        latestDialog().dismiss();

        // Each category of the review's filter shows a question that falls in it for this attempt.
        pick(R.id.questions_spinner, "InCorrect");
        assertEquals("A CPI of 0.8 means each dollar spent earns?", question());
        pick(R.id.questions_spinner, "Skipped");
        assertEquals("Earned value minus actual cost is?", question());
        pick(R.id.questions_spinner, "Correct");
        assertEquals("What does the cost baseline exclude?", question());

        home.onBackPressed();
        // The score stored on submit appears on the item screen as a whole percent.
        waitForScreen(PackageItemFragment.class, "20% Correct");
    }

    @Test
    public void reviewCategoriesFollowThisAttemptsAnswersAndEndingTheReviewAgainScoresEveryQuestion() {
        home = openHome();
        storeAnswer(20, "Management reserves"); // right in an earlier attempt
        openBankPackage();
        openItem(R.id.show_chapters, "Cost Management");
        startExam("What does the cost baseline exclude?");
        answer(1, 1);
        answer(3, 2);
        submitAndConfirm();
        waitUntil(home, () -> visible(R.id.review_layout));
        assertEquals("20.00", text(R.id.score));

        tap(R.id.review);
        // The Correct filter shows the question answered right in this attempt, not one stored
        // right in an earlier attempt.
        pick(R.id.questions_spinner, "Correct");
        assertEquals("Earned value minus actual cost is?", question());
        // Submitting again from the review scores all five questions once more and gives the same
        // 20.00.
        submitAndConfirm();
        assertEquals(Arrays.asList("20.00", "Needs Improvement"), Arrays.asList(text(R.id.score), text(R.id.advice)));
    }

    @Test
    public void aScoreBetweenTwoWholeBandsGetsTheLowerOneOverallAndPerGroup() throws Exception {
        // the mock exam grows to thirteen Planning questions, eleven of them answered right earlier
        List<JsonObject> bank = backendField("questions");
        List<JsonObject> exam = new ArrayList<>();
        // Questions of exam 203 make up the mock exam, ten of them as the item screen shows.
        for (JsonObject q : bank) if (q.get("exam_id").getAsLong() == 203) exam.add(q);
        for (int i = 0; i < 3; i++) {
            // Each deep copy keeps exam_id 203 and gets a new id from 900 to 902; adding it to
            // both lists grows the exam to thirteen.
            JsonObject copy = exam.get(i).deepCopy();
            copy.addProperty("id", 900 + i);
            exam.add(copy);
            bank.add(copy);
        }
        home = openHome();
        for (int i = 0; i < exam.size(); i++) {
            JsonObject q = exam.get(i);
            // Every question is moved to Planning, process group 2, the group storeAnswer writes
            // to.
            q.addProperty("process_group_id", 2);
            JsonArray options = q.getAsJsonArray("answers");
            String correct = q.get("correct_answer").getAsString();
            // The wrong answer is the first option unless that one is correct, in which case the
            // second.
            String wrong = options.get(0).getAsString().equals(correct) ? options.get(1).getAsString() : options.get(0).getAsString();
            // The first eleven get the right answer and the last two a wrong one.
            storeAnswer(q.get("id").getAsLong(), i < 11 ? correct : wrong);
        }
        openBankPackage();
        openItem(R.id.show_exams, "Full Mock Exam");
        startExam("Which document gives the summary milestone schedule first?");
        // Submitting without a tap scores the stored answers: 11 / 13 = 84.615, shown as 84.62,
        // which stays in the lower band Target overall and for Planning.
        submitAndConfirm();
        waitUntil(home, () -> visible(R.id.review_layout));
        assertEquals(Arrays.asList("84.62", "Sorry You Failed!", "Target", "Target"),
                Arrays.asList(text(R.id.score), text(R.id.failed_or_success), text(R.id.advice), text(R.id.planning)));
    }

    @Test
    public void scoreHistoryListsEveryAttemptAndOpensItsReview() {
        home = openHome();
        storeAnswer(16, "Critical path");
        storeAnswer(20, "Contingency reserves");
        // 33.33 shows as 33% Correct with a fail; 80 on chapter 103 shows as 80% Correct with
        // Success!.
        storeScore("process_group", 2, 33.33f);
        storeScore("chapter", 103, 80f);

        selectDrawerItem(home, R.id.nav_score_history);
        waitForScreen(ExamAnalyticsFragment.class, "Planning");
        assertTrue(listTexts(R.id.recycler).containsAll(Arrays.asList(BANK, "Schedule Management", "80% Correct", "Success!",
                "33% Correct", "Sorry You Failed!")));

        tapRow(screen(), R.id.recycler, "Planning");
        // Review rows keep the trailing space the screens add after question text.
        waitForScreen(ExamReviewFragment.class, "What is the longest path through a network diagram? ");
        // The answer Critical path stored above makes question 1 Correct, and question 2 follows
        // as Incorrect; the first eleven texts cover both headers.
        assertEquals(Arrays.asList("Question: 1 ", "Correct", "What is the longest path through a network diagram? ",
                        "Critical path", "Free float", "Lag", "Lead", "Explanation", "The critical path sets the shortest project duration.",
                        "Question: 2 ", "Incorrect"),
                listTexts(R.id.recycler).subList(0, 11));
        // A question with no stored answer appears as Skipped.
        assertTrue(listTexts(R.id.recycler).contains("Skipped"));
    }

    @Test
    public void theScoreIsTheShareOfAllQuestionsAnsweredRightInFourBands() {
        openBankPackage();
        openItem(R.id.show_exams, "Full Mock Exam");
        startExam("Which document gives the summary milestone schedule first?");
        answer(1, 2);
        answer(2, 1);
        submitAndConfirm();
        waitUntil(home, () -> visible(R.id.review_layout));
        // one right of ten; per process group only the answered questions count
        assertEquals(Arrays.asList("10.00", "Sorry You Failed!", "Needs Improvement", "Needs Improvement", "Above Target"),
                Arrays.asList(text(R.id.score), text(R.id.failed_or_success), text(R.id.advice), text(R.id.initiating), text(R.id.planning)));

        // Each retake starts with the answers stored by earlier attempts, so right answers add up:
        // seven of ten give 70.00, then eight give 80.00, then nine 90.00.
        retake();
        answer(1, 1);
        answer(3, 2);
        answer(4, 2);
        answer(5, 4);
        answer(6, 2);
        answer(7, 1);
        // The bands: 70 is Below Target, 80 is Target yet still a fail, 90 is Above Target and a
        // pass.
        assertResult("70.00", "Sorry You Failed!", "Below Target");
        retake();
        answer(8, 2);
        assertResult("80.00", "Sorry You Failed!", "Target");
        retake();
        answer(9, 1);
        assertResult("90.00", "Success!", "Above Target");
    }

    private void retake() {
        // The last attempt's stored answers must arrive before the exam restarts, or the counts
        // below would fall short.
        waitForRequests();
        home.onBackPressed();
        waitForScreen(PackageItemFragment.class, "Full Mock Exam");
        startExam("Which document gives the summary milestone schedule first?");
    }

    private void assertResult(String score, String failedOrSuccess, String advice) {
        submitAndConfirm();
        waitUntil(home, () -> visible(R.id.review_layout));
        assertEquals(Arrays.asList(score, failedOrSuccess, advice),
                Arrays.asList(text(R.id.score), text(R.id.failed_or_success), text(R.id.advice)));
    }

    /** Stores a score of package 2 at the stand-in, as the exam screen does on submit. */
    private void storeScore(String topic, long topicId, float score) {
        UserQuizScoreInput input = new UserQuizScoreInput();
        // Package 2 is the question bank package that the drawer reaches, so the screens load what
        // is stored here.
        input.setPackage_id(2);
        input.setTopic(topic);
        input.setTopic_id(topicId);
        input.setScore(score);
        // A one-element array lets the callback set a flag that the wait below can read from its
        // lambda.
        boolean[] done = new boolean[1];
        Presenter.getInstance(context).executeStoreUserExamScore(input, done(done));
        waitUntil(home, () -> done[0]);
    }

    /** Stores an answer to a question of package 2's Planning group, as the exam screen does on a tap. */
    private void storeAnswer(long questionId, String answer) {
        StoreUserAnswerInput input = new StoreUserAnswerInput();
        input.setPackage_id(2);
        input.setTopic("process_group");
        input.setTopic_id(2);
        input.setQuestion_id(questionId);
        input.setQuestion_answer(answer);
        boolean[] done = new boolean[1];
        Presenter.getInstance(context).executeStoreUserAnswer(input, done(done));
        waitUntil(home, () -> done[0]);
    }

    /**
     * onSuccess releases the wait; onFailure throws so a refused store fails the test at once.
     */
    private static StoreUserScoreView done(boolean[] done) {
        return new StoreUserScoreView() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFailure() {
                throw new AssertionError("the stand-in refused it");
            }
        };
    }
}
