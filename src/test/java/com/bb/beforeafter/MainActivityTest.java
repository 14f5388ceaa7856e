/*
 * Robolectric tests for the guessing screen. Before each test, the activity is built and a shadow
 * of every MediaPlayer it creates is recorded. The tests type into the input field, click buttons
 * and then compare the question label, result text and colour, face images, sounds, toast and log
 * entries with expected values. Each expected answer is worked out from the number shown at that
 * moment: one less under Before and one more under After.
 */
package com.bb.beforeafter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Drives MainActivity's screen as a player does, in Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Shadows are stored in creation order, and assertSound depends on the last two being the pair
     * made by the latest check.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void startApp() {
        // Robolectric's MediaPlayer decodes nothing: it is told that every source is a sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // The listener is registered before the activity is built, so players created during setup
        // are also captured.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int number() {
        // A label that is not a plain integer throws NumberFormatException, which fails the test.
        return Integer.parseInt(text(R.id.txtRandNum));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private void answer(int typed) {
        ((TextView) activity.findViewById(R.id.txtInput)).setText(typed < 0 ? "" : String.valueOf(typed));
        click(R.id.btnCheck);
    }

    private void assertScreen(String what, String result, int happy, int sad) {
        assertEquals(what, text(R.id.txtWhat));
        assertEquals(result, text(R.id.txtResult));
        assertEquals(happy, activity.findViewById(R.id.imgHappy).getVisibility());
        assertEquals(sad, activity.findViewById(R.id.imgSad).getVisibility());
    }

    /** Of the two players that a check creates, only the one for {@code raw} starts, and both are released once it ends. */
    private void assertSound(int raw) {
        // This sublist views the last two players and throws if fewer than two exist.
        List<ShadowMediaPlayer> check = players.subList(players.size() - 2, players.size());
        for (ShadowMediaPlayer player : check) {
            // Comparing the two booleans means the player for raw must be STARTED and the other
            // must not be.
            assertEquals(player.getSourceResId() == raw, player.getState() == ShadowMediaPlayer.State.STARTED);
        }
        // Advancing the main looper two seconds lets playback run out, after which both players
        // must be in END, the state after release.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        for (ShadowMediaPlayer player : check) {
            assertEquals(ShadowMediaPlayer.State.END, player.getState());
        }
    }

    @Test
    public void startShowsANumberBeforeAndTheRunningBackground() {
        // The number drawn at start must fall in the inclusive range from 1 to 99.
        assertTrue(number() >= 1 && number() <= 99);
        assertScreen("Before", "", View.GONE, View.GONE);
        assertTrue(((AnimationDrawable) activity.findViewById(R.id.rootLayout).getBackground()).isRunning());
    }

    @Test
    public void beforeAndAfterSetTheQuestionAndClearTheAnswer() {
        // The input is filled first, so the next check proves that clicking After empties it.
        answer(0);
        click(R.id.btnAfter);
        assertScreen("After", "", View.GONE, View.GONE);
        assertEquals("", text(R.id.txtInput));
        // Under After the right answer is one more, so a shown 41 takes 42.
        answer(number() + 1);
        assertScreen("After", "Correct!", View.VISIBLE, View.GONE);
        click(R.id.btnBefore);
        assertScreen("Before", "", View.GONE, View.GONE);
        // Under Before the right answer is one less, so a shown 41 takes 40.
        answer(number() - 1);
        assertScreen("Before", "Correct!", View.VISIBLE, View.GONE);
    }

    @Test
    public void checkRewardsTheRightAnswer() {
        answer(number() - 1);
        assertScreen("Before", "Correct!", View.VISIBLE, View.GONE);
        assertEquals(Color.parseColor("#ffffb0"), ((TextView) activity.findViewById(R.id.txtResult)).getCurrentTextColor());
        assertSound(R.raw.right);
    }

    @Test
    public void checkMarksTheWrongAnswerAndAsksForAnEmptyOne() {
        // Under Before, one more than the shown number is the wrong answer.
        answer(number() + 1);
        assertScreen("Before", "Incorrect!", View.GONE, View.VISIBLE);
        assertEquals(Color.parseColor("#c7c7c7"), ((TextView) activity.findViewById(R.id.txtResult)).getCurrentTextColor());
        assertSound(R.raw.wrong);
        // An empty answer raises a toast and clears the Incorrect! text left by the previous
        // check.
        answer(-1);
        assertEquals("Enter your answer", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.txtResult));
    }

    @Test
    public void refreshClearsAndDrawsANewNumberAfterARestart() {
        // The activity is taken through a full stop and restart so that refresh is tested on a
        // restarted screen.
        controller.pause().stop().restart().start().resume();
        answer(0);
        click(R.id.fabRefresh);
        assertScreen("Before", "", View.GONE, View.GONE);
        assertEquals("", text(R.id.txtInput));
        assertTrue(number() >= 1 && number() <= 99);
        // The activity's randomNumber field must hold the same value as the label.
        assertEquals(activity.randomNumber.intValue(), number());
        // Each draw logs its number: the start drew one, the refresh another (it may repeat).
        assertEquals(2, ShadowLog.getLogsForTag("Service").size());
        answer(number() - 1);
        assertScreen("Before", "Correct!", View.VISIBLE, View.GONE);
    }
}
