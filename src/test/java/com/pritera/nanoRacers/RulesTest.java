/*
 * Checks the rules that play depends on, each test starting from a fresh launch. It covers how
 * menu taps step through settings and when they are ignored, what each level sets, how corners
 * score and laps count, how ties are ranked, when the chopper is called, how the wheel steers and
 * how rivals turn. Tests set car fields by reflection to put a car into the exact state a rule
 * needs, then tick once or a few times.
 */
package com.pritera.nanoRacers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The rules that play rests on. */
public class RulesTest extends GameHarness {

    @Test
    public void lapsCycleThroughTheirSteps() {
        // Each tap on the laps option moves one step; the array lists the value expected after
        // each tap, in order.
        int[] steps = {5, 10, 20, 50, 100, 1, 3};
        for (int laps : steps) {
            tap(300, 480);
            assertEquals(laps, num(get(panel, "track1"), "laps"));
        }
    }

    @Test
    public void menuIgnoresTapsJustAfterAFinishAndDuringTheCountdown() {
        // A level tap right after a finish is ignored. Fifty-one ticks later the same tap changes
        // the level from 1 to 2, and once Start is tapped the countdown ignores it again.
        finishRace();
        tap(100, 230);
        assertEquals(1, num(panel, "level"));
        tick(51);
        tap(100, 230);
        assertEquals(2, num(panel, "level"));
        tap(100, 480);
        tap(100, 230);
        assertEquals(2, num(panel, "level"));
    }

    @Test
    public void levelSetsTopSpeedHealthAndTick() {
        // Each row holds one level's maxSpeed, starting health and millis_per_tick. setUpnewGame
        // applies the current level, and the tap at the end of the loop moves to the next level.
        double[][] expected = {{5.3, 300, 30}, {4, 100, 30}, {3.7, 50, 25}};
        for (double[] level : expected) {
            panel.setUpnewGame();
            assertEquals(level[0], dbl(car(0), "maxSpeed"), 1e-9);
            assertEquals(level[1], num(car(0), "health"), 0);
            assertEquals(level[2], num(panel, "millis_per_tick"), 0);
            tap(100, 230);
        }
    }

    @Test
    public void cornersScoreOnlyInOrderAndCornerFourLeadsBackToTheLine() {
        startRace();
        freezeRivals();
        Object me = car(0);
        // Steps 0 and 3 use the same spot, yet the first scores nothing and the second scores 10,
        // so a corner counts only when it is the one due. Each scored corner adds 10 points, and
        // the last step completes the lap.
        int[][] corners = {{398, 522}, {255, 184}, {337, 184}, {398, 522}, {195, 332}, {122, 540}, {255, 184}};
        int[] points = {0, 10, 20, 30, 40, 50, 60};
        for (int i = 0; i < corners.length; i++) {
            place(me, corners[i][0], corners[i][1]);
            tick(1);
            assertEquals("corner " + i, points[i], num(panel, "points"));
        }
        assertEquals(1, num(me, "laps"));
    }

    @Test
    public void aTieForSecondShowsTwoSecondPlaces() {
        // Rivals 1 and 2 share passedCorner 3 and rival 3 has only 1, all on lap 0. One tick ranks
        // them: cars 1 and 2 take second and third, and draw is set.
        finishRace();
        set(car(1), "passedCorner", 3);
        set(car(2), "passedCorner", 3);
        set(car(3), "passedCorner", 1);
        for (int i = 1; i < 4; i++) set(car(i), "laps", 0);
        tick(1);
        assertEquals(1, num(panel, "second"));
        assertEquals(2, num(panel, "third"));
        assertTrue((Boolean) get(panel, "draw"));
    }

    @Test
    public void fiftyBumpsInARowCallTheChopper() {
        startRace();
        Object me = car(0);
        place(me, 440, 300);
        set(me, "health", 1000);
        // The first tick puts the car into the wall. Setting bounce to 49 makes the next bump the
        // fiftieth, which calls the chopper while health is still positive.
        tick(1);
        set(me, "bounce", 49);
        tick(1);
        assertTrue(num(me, "health") > 0);
        assertTrue(num(panel, "chopTimer") > 0);
    }

    @Test
    public void moreGamesWithoutAStoreShowsNoNetwork() {
        // With checkActivities(true), Robolectric throws when no activity handles a started
        // intent, so the tap takes the game's failure path and shows a dialog titled No Network.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(300, 200);
        assertEquals("No Network", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void wheelCountsWholeTurnsAndSpringsBack() {
        // Chooses the wheel, wheelType 1, before the race.
        tap(100, 600);
        startRace();
        // The finger starts at (230, 665) and circles (130, 665) at radius 100, passing bottom,
        // left and top and then back past the start. That full turn gives turns 1 and rot 5.
        float[][] path = {{130, 765}, {30, 665}, {130, 565}, {229, 655}, {230, 675}};
        touch(MotionEvent.ACTION_DOWN, 0, 230, 665);
        for (float[] p : path) touch(MotionEvent.ACTION_MOVE, 0, p[0], p[1]);
        assertEquals(1, num(panel, "turns"));
        assertEquals(5, num(panel, "rot"));
        // After the finger lifts, one tick clears turns and 18 more bring rot back to 0.
        touch(MotionEvent.ACTION_UP, 0, 230, 675);
        tick(1);
        assertEquals(0, num(panel, "turns"));
        tick(18);
        assertEquals(0, num(panel, "rot"));
    }

    @Test
    public void rivalsTurnInCornersAndUTurnAfterBumpsOrGoingBack() {
        startRace();
        Object rival = car(1);
        // A rival at (337, 184) with passedCorner 0 turns to angle 3 in one tick.
        place(rival, 337, 184);
        set(rival, "passedCorner", 0);
        tick(1);
        assertEquals(3.0, dbl(rival, "angle"), 0);
        // At (255, 184) with passedCorner 2 the rival is going back, so uTurn becomes 6; the next
        // tick turns it to angle 30 and plays the U-turn sound.
        place(rival, 255, 184);
        set(rival, "passedCorner", 2);
        tick(1);
        assertEquals(6, num(rival, "uTurn"));
        tick(1);
        assertEquals(30.0, dbl(rival, "angle"), 0);
        assertTrue(played(R.raw.uturn));
        // Against the right wall, a bump that raises bounce from 7 to 8 also starts a U-turn of 6.
        place(rival, 440, 300);
        set(rival, "uTurn", 0);
        set(rival, "bounce", 7);
        tick(2);
        assertEquals(8, num(rival, "bounce"));
        assertEquals(6, num(rival, "uTurn"));
    }
}
