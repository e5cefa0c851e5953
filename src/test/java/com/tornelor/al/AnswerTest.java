/*
 * Robolectric tests that drive the answering screen through the user steps in AppTest, against the
 * backend that AppTest starts fresh for each test. They cover practice stepping and explanations,
 * the countdown clock, marking, the wrong-question list, the answer card, exam hand-in, the
 * results screen and sharing, and the back-key prompt. The handInExam helper leaves a fixed
 * outcome of one right, one wrong and one unanswered question. The result and wrong-list tests
 * rely on that outcome.
 */
package com.tornelor.al;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.tornelor.al.activity.AnswerActivity_;
import com.tornelor.al.activity.AnswerSucessActivity_;
import com.tornelor.al.activity.ChangeTitleActivity_;
import com.tornelor.al.utils.Command;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AnswerTest extends AppTest {

    /**
     * Inflates a fresh cell from the grid's adapter and returns the resource id its textView
     * background was created from. Tests compare cell state by mipmap id rather than by pixels,
     * and both the answer-card grid and the results grid use this.
     */
    private static int cellIcon(GridView grid, int cell) {
        View view = grid.getAdapter().getView(cell, null, grid);
        return shadowOf(view.findViewById(R.id.textView).getBackground()).getCreatedFromResId();
    }

    /** Exam on suite 1: question 1 right (B), question 2 wrong (A only), question 3 left; then handed in. */
    private AnswerSucessActivity_ handInExam() {
        AnswerActivity_ exam = openAnswer(Command.SUITE[1], 0);
        choose(exam, 1);
        click(exam, R.id.next_tv);
        // Moving to the next question is asynchronous, so the wait for "2/3" must finish before
        // choosing; otherwise the tap would land on question 1's option list.
        waitFor(() -> "2/3".equals(text(exam, R.id.next)));
        choose(exam, 0);
        // In this mode grading_tv hands the paper in behind a confirm dialog. Confirming finishes
        // the answering screen and starts the results screen.
        click(exam, R.id.grading_tv);
        confirmDialog();
        assertTrue(exam.isFinishing());
        AnswerSucessActivity_ result = next(AnswerSucessActivity_.class);
        // The results screen fills in after a backend reply, so the score row is awaited before
        // callers read it.
        waitFor(() -> find(result, R.id.fraction_ll).isShown());
        return result;
    }

    @Test
    public void practiceAnswersStepsExplainsAndCountsDown() {
        // The member id is kept to query the backend's stored remaining time at the end.
        String member = logIn();
        AnswerActivity_ answer = openAnswer(Command.SUITE[0], 0);
        assertEquals(Command.SUITE_TYPE[0], text(answer, R.id.title));
        assertEquals("1/3", text(answer, R.id.next));
        assertEquals("单选题", text(answer, R.id.type_tv));
        // Question 1 is single choice ("单选题"): choosing option 1 and then option 0 leaves only
        // option 0 drawn with ico1, and option 1 goes back to ico0.
        choose(answer, 1);
        choose(answer, 0);
        assertEquals(R.mipmap.ico1, optionIcon(answer, 0));
        assertEquals(R.mipmap.ico0, optionIcon(answer, 1));

        click(answer, R.id.last_tv);
        assertEquals("当前已是第一题", ShadowToast.getTextOfLatestToast());
        click(answer, R.id.next_tv);
        waitFor(() -> "2/3".equals(text(answer, R.id.next)));
        // Question 2 toggles options: tapping 2, then 0, then 2 again selects and deselects option
        // 2, so only option 0 stays marked.
        choose(answer, 2);
        choose(answer, 0);
        choose(answer, 2);
        assertEquals(R.mipmap.ico1, optionIcon(answer, 0));
        assertEquals(R.mipmap.ico0, optionIcon(answer, 2));

        // In practice mode grading_tv toggles the explanation panel, whose text ends with the
        // correct letters. A second tap hides it.
        click(answer, R.id.grading_tv);
        assertTrue(find(answer, R.id.resolve_ll).isShown());
        assertTrue(text(answer, R.id.resolve_tv1).endsWith("ACD"));
        click(answer, R.id.grading_tv);
        assertFalse(find(answer, R.id.resolve_ll).isShown());

        click(answer, R.id.next_tv);
        waitFor(() -> "3/3".equals(text(answer, R.id.next)));
        click(answer, R.id.next_tv);
        assertEquals("当前是最后一题", ShadowToast.getTextOfLatestToast());

        // Fixed-width "HH:MM:SS" strings compare in time order, so this waits until the clock
        // reads 67:59:58 or less. The isEmpty check is needed because an empty string also
        // compares as lower.
        waitFor(() -> "67:59:58".compareTo(text(answer, R.id.time_tv)) >= 0 && !text(answer, R.id.time_tv).isEmpty());
        // sendTime pushes the remaining time to the backend for suite "1". The expected value is
        // 68*3600-60 = 244740 seconds, which is 67:59:00.
        answer.sendTime();
        waitFor(() -> server.remainingSeconds(member, "1") == 68 * 3600 - 60);
    }

    /** The remaining time on the clock, in seconds. */
    private static int clock(AnswerActivity_ answer) {
        // "01:29:55" gives 1*3600 + 29*60 + 55 = 5395 seconds.
        String[] hms = text(answer, R.id.time_tv).split(":");
        return Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2]);
    }

    /** Closes the answer card with back, as the answer screen sees it. */
    private static void backFromAnswerCard(AnswerActivity_ answer) {
        click(answer, R.id.changetitle_lly);
        // The card is not built. Instead the intent that opened it is answered with
        // RESULT_CANCELED, which is what the answering screen receives when the card is left with
        // back.
        shadowOf(answer).receiveResult(shadowOf(answer).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
    }

    @Test
    public void oneClockRunsAfterResumeAndAnswerCardAndNoneInFreeChapterMode() {
        logIn();
        ActivityController<AnswerActivity_> practice = answering(openSuites(Command.SUITE[0]), 0);
        AnswerActivity_ answer = practice.get();
        // Pause/resume and returning from the card are both paths that start the clock. Over a
        // wait of at least four seconds the clock may drop by at most 6, which fails if two clocks
        // tick at once.
        practice.pause().resume();
        backFromAnswerCard(answer);
        waitFor(() -> !text(answer, R.id.time_tv).isEmpty());
        int before = clock(answer);
        long end = System.currentTimeMillis() + 4000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertTrue(before - clock(answer) <= 6);

        // In free-chapter mode the same lifecycle steps leave the time field empty and show no
        // expiry toast.
        ActivityController<AnswerActivity_> free = answering(openFreeSuites(), 0);
        backFromAnswerCard(free.get());
        free.pause().resume();
        long later = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > later);
        assertEquals("", text(free.get(), R.id.time_tv));
        assertFalse(ShadowToast.showedToast("该题已到期，2秒后将自动退出"));
    }

    @Test
    public void markAndUnmarkReachTheServerAndTheMarkedList() {
        logIn();
        AnswerActivity_ answer = openAnswer(Command.SUITE[0], 0);
        // label_ll toggles the mark. The pressed icon only appears after the backend accepts it,
        // hence the wait.
        click(answer, R.id.label_ll);
        waitFor(() -> find(answer, R.id.label_img_press).isShown());

        // Mode SUITE[2] lists the marked questions, so the single mark gives "1/1" with the
        // pressed icon already shown.
        AnswerActivity_ marked = openAnswer(Command.SUITE[2], 0);
        assertEquals(Command.SUITE_TYPE[2], text(marked, R.id.title));
        assertEquals("1/1", text(marked, R.id.next));
        assertTrue(find(marked, R.id.label_img_press).isShown());

        // After unmarking, reopening the marked list yields a screen with no questions, which
        // toasts "暂无题目" and finishes itself.
        click(marked, R.id.label_ll);
        waitFor(() -> find(marked, R.id.label_img).isShown());
        tapRow(find(openSuites(Command.SUITE[2]), R.id.listView), 0);
        AnswerActivity_ none = next(AnswerActivity_.class);
        waitForToast("暂无题目");
        waitFor(none::isFinishing);
    }

    @Test
    public void handInRecordsWrongQuestionsForTheWrongList() {
        logIn();
        // handInExam's wrong answer is question 2, a multiple-choice one, so the wrong list
        // (SUITE[3]) holds exactly that question.
        handInExam();
        waitForToast("错题已提交、请在错题中查看");
        AnswerActivity_ wrong = openAnswer(Command.SUITE[3], 0);
        assertEquals("1/1", text(wrong, R.id.next));
        assertEquals("多选题", text(wrong, R.id.type_tv));
    }

    @Test
    public void answerCardShowsEachQuestionAndJumpsToIt() {
        logIn();
        AnswerActivity_ answer = openAnswer(Command.SUITE[0], 0);
        // Question 1 is answered first so that its card cell differs from the unanswered ones.
        choose(answer, 1);
        click(answer, R.id.changetitle_lly);
        Intent request = shadowOf(answer).getNextStartedActivity();
        // The card is built from the recorded intent, so it gets exactly the extras the answering
        // screen sent.
        ChangeTitleActivity_ card = org.robolectric.Robolectric.buildActivity(ChangeTitleActivity_.class, request).setup().get();
        GridView grid = find(card, R.id.gridView);
        assertEquals(3, grid.getAdapter().getCount());
        // In practice mode an answered cell draws ico9 and an unanswered one ico11.
        assertEquals(R.mipmap.ico9, cellIcon(grid, 0));
        assertEquals(R.mipmap.ico11, cellIcon(grid, 1));

        // Tapping cell 2 finishes the card with result code 2. Delivering that result to the
        // answering screen makes it jump to question 3.
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.rel).performClick();
        waitFor(card::isFinishing);
        assertEquals(2, shadowOf(card).getResultCode());
        shadowOf(answer).receiveResult(request, 2, shadowOf(card).getResultIntent());
        waitFor(() -> "3/3".equals(text(answer, R.id.next)));

        AnswerActivity_ exam = openAnswer(Command.SUITE[1], 0);
        choose(exam, 0);
        click(exam, R.id.changetitle_lly);
        ChangeTitleActivity_ examCard = next(ChangeTitleActivity_.class);
        GridView examGrid = find(examCard, R.id.gridView);
        // In exam mode the answered cell draws ico1 instead of ico9.
        assertEquals(R.mipmap.ico1, cellIcon(examGrid, 0));
        assertEquals(R.mipmap.ico11, cellIcon(examGrid, 1));
    }

    @Test
    public void examShowsClockHandsInAndHandsInByItselfWhenTimeIsUp() {
        logIn();
        AnswerActivity_ exam = openAnswer(Command.SUITE[1], 0);
        // Exam mode relabels the grading button and shows a second clock in time_tv2, which starts
        // just under 01:30:00.
        assertEquals("交卷", text(exam, R.id.grading_tv_tv));
        assertTrue(find(exam, R.id.commit_time_ll).isShown());
        waitFor(() -> text(exam, R.id.time_tv2).startsWith("01:29:5"));
        click(exam, R.id.grading_tv);
        confirmDialog();
        assertTrue(exam.isFinishing());
        next(AnswerSucessActivity_.class);

        // Suite row 1 of exam mode finishes and starts the results screen with no tap at all.
        AnswerActivity_ shortExam = openAnswer(Command.SUITE[1], 1);
        waitFor(shortExam::isFinishing);
        next(AnswerSucessActivity_.class);
    }

    @Test
    public void resultsShowScoreColourTheGridAndOfferSharing() {
        logIn();
        AnswerSucessActivity_ result = handInExam();
        // One right out of three gives 33.33%.
        assertEquals("33.33%", text(result, R.id.fraction_tv));
        GridView grid = find(result, R.id.gridView);
        // Cells follow handInExam: ico9 for right, ico10 for wrong, ico11 for unanswered.
        assertEquals(R.mipmap.ico9, cellIcon(grid, 0));
        assertEquals(R.mipmap.ico10, cellIcon(grid, 1));
        assertEquals(R.mipmap.ico11, cellIcon(grid, 2));

        // Back on the results screen first asks whether to share. The negative button closes it
        // without sharing.
        click(result, R.id.back);
        assertEquals("是否立即分享本次测试成绩?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        answerDialog(android.app.AlertDialog.BUTTON_NEGATIVE);
        assertTrue(result.isFinishing());
    }

    @Test
    public void shareTargetsGetTitleTextLinkAndImage() {
        logIn();
        AnswerSucessActivity_ result = handInExam();
        // targets and names are index-aligned. Each pass opens the share dialog with R.id.next and
        // taps one target.
        int[] targets = {R.id.bottomItemCurrentBg1, R.id.bottomItemCurrentBg2, R.id.bottomItemCurrentBg3, R.id.bottomItemCurrentBg4};
        String[] names = {WechatMoments.NAME, Wechat.NAME, SinaWeibo.NAME, QQ.NAME};
        for (int i = 0; i < targets.length; i++) {
            // The toast is reset so waitForToast sees this pass's success toast, not the previous
            // pass's.
            ShadowToast.reset();
            click(result, R.id.next);
            ShadowDialog.getLatestDialog().findViewById(targets[i]).performClick();
            waitForToast("分享成功");
            Platform.ShareParams shared = ShareSDK.getPlatform(result, names[i]).getLastShareParams();
            // The first two targets get title, link and image; the third gets the link inside its
            // text; the fourth gets the fixed title "邀请".
            if (i < 2) {
                assertTrue(shared.getTitle().endsWith("获得33.33%正确率!"));
                assertEquals("http://app.exam-share.example/app/share_url.html", shared.getUrl());
                assertEquals("http://app.exam-share.example/app/app_logo.png", shared.getImageUrl());
            } else if (i == 2) {
                assertTrue(shared.getText().contains("http://app.exam-share.example/app/share_url.html"));
            } else {
                assertEquals("邀请", shared.getTitle());
            }
        }
        // Once a share has been made, back finishes directly with no share prompt.
        click(result, R.id.back);
        assertTrue(result.isFinishing());
    }

    @Test
    public void backAsksBeforeLeavingAnswering() {
        logIn();
        Activity answer = openAnswer(Command.SUITE[0], 0);
        // The back key goes through onKeyDown. The screen stays open until the positive button of
        // the "是否退出答题?" dialog is pressed.
        answer.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("是否退出答题?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(answer.isFinishing());
        confirmDialog();
        assertTrue(answer.isFinishing());
    }
}
