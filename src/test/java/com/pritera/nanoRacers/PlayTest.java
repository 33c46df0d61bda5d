/*
 * Drives the launcher activity through each player action using the harness: taps and multi-finger
 * touches go to the content layout, tick advances physics and then drawing, and assertions read
 * private fields of the panel and cars by reflection or count coloured pixels in the last drawn
 * frame. The @Before launch runs before every test, so tests share no state. Where a test needs a
 * race, startRace or finishRace must run before the touches and ticks that depend on it.
 */
package com.pritera.nanoRacers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** One test for each thing the game lets a player do, from the launcher activity. */
public class PlayTest extends GameHarness {

    @Test
    public void launchOpensFullScreenMenuAndRunsThreadWhileResumed() {
        assertSame(nanoRacers.class, activity.getClass());
        assertTrue(activity.getApplication() instanceof MyApp);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        tick(1);
        // A count of yellow pixels above a threshold inside a rectangle serves as proof that the
        // label was drawn there.
        assertTrue(count(Color.YELLOW, 30, 470, 160, 520) > 100);   // "Start"
        assertTrue(count(Color.YELLOW, 280, 160, 420, 245) > 100);  // "More Games"
        assertTrue(panel.running);
        // Pausing must both clear running and let the game thread end; resuming sets running
        // again.
        controller.pause();
        assertFalse(panel.running);
        assertFalse(((Thread) get(panel, "_thread")).isAlive());
        controller.resume();
        assertTrue(panel.running);
    }

    @Test
    public void menuChoosesCarSteeringLevelAndLaps() {
        // Each tap lands on one menu option, and the test then reads the field that option
        // changed; for example, the car tap makes myCar 1 and paints the controls bitmap blue.
        tap(300, 700);
        assertEquals(1, num(panel, "myCar"));
        assertEquals(Color.BLUE, ((Bitmap) get(panel, "controls")).getPixel(5, 5));
        tap(100, 600);
        assertEquals(1, num(panel, "wheelType"));
        tap(100, 230);
        assertEquals(2, num(panel, "level"));
        tap(300, 480);
        assertEquals(5, num(get(panel, "track1"), "laps"));
    }

    @Test
    public void moreGamesOpensTheStorePage() {
        tap(300, 200);
        // Robolectric records started activities instead of launching them, so only the intent's
        // action and data can be checked.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertNotNull(store.getData());
    }

    @Test
    public void startCountsDownInTheCarsColourThenRaces() {
        tap(300, 700);
        tap(100, 480);
        // The countdown starts at 63. After the first tick the digit is drawn in blue, the chosen
        // car's colour. After 1 + 61 = 62 ticks gameOver is still set and the start sound has
        // played, and the 63rd tick begins the race.
        assertEquals(63, num(panel, "startGame"));
        tick(1);
        assertTrue(count(Color.BLUE, 150, 270, 330, 520) > 1000);  // "3" in blue
        tick(61);
        assertTrue(played(R.raw.start));
        assertTrue((Boolean) get(panel, "gameOver"));
        tick(1);
        assertFalse((Boolean) get(panel, "gameOver"));
        assertEquals(165.0, dbl(car(1), "y"), 0);
    }

    @Test
    public void thrustBrakeAndButtonsAnswerTheirOwnFingers() {
        startRace();
        Object me = car(0);
        // Three fingers go down: finger 0 at (400, 300), finger 1 at (300, 300) and finger 2 on
        // the right button at (180, 700). Every event carries all fingers still down, and the
        // index argument picks the one going down or up.
        touch(MotionEvent.ACTION_DOWN, 0, 400, 300);
        touch(MotionEvent.ACTION_POINTER_DOWN, 1, 400, 300, 300, 300);
        touch(MotionEvent.ACTION_POINTER_DOWN, 2, 400, 300, 300, 300, 180, 700);
        assertTrue((Boolean) get(me, "brake"));
        // Lifting finger 1 alone must clear brake while finger 0 keeps thrust, so each control has
        // to follow the pointer that set it.
        touch(MotionEvent.ACTION_POINTER_UP, 1, 400, 300, 300, 300, 180, 700);
        assertFalse((Boolean) get(me, "brake"));
        assertTrue((Boolean) get(me, "thrust"));
        // One tick with the right button held turns the car to angle 11, and thrust gives it
        // forward speed.
        tick(1);
        assertEquals(11.0, dbl(me, "angle"), 0);  // right button
        assertTrue(dbl(me, "forSpeed") > 0);
        touch(MotionEvent.ACTION_POINTER_UP, 2, 400, 300, 300, 300, 180, 700);
        assertEquals(0, num(panel, "rot"));
        touch(MotionEvent.ACTION_UP, 0, 400, 300);
        assertFalse((Boolean) get(me, "thrust"));
    }

    @Test
    public void lastLapEndsTheRaceWithResults() {
        // After finishRace, gameOver is set and the player is first. The finish sound plays on the
        // next tick, Game Over shows by tick 31, and the placings and menu show by tick 231.
        finishRace();
        assertTrue((Boolean) get(panel, "gameOver"));
        assertEquals(0, num(panel, "first"));
        tick(1);
        assertTrue(played(R.raw.finish));
        tick(30);
        assertTrue(count(Color.YELLOW, 90, 350, 390, 400) > 500);  // "Game Over"
        tick(200);
        assertTrue(count(Color.YELLOW, 150, 305, 400, 425) > 500);  // 1st, 2nd, 3rd
        assertTrue(count(Color.YELLOW, 30, 470, 160, 520) > 100);   // the menu again
    }

    @Test
    public void bumpsCostHealthUntilTheChopperPutsTheCarBack() {
        startRace();
        // Every nextInt(bound) returns bound - 1, so each random choice takes its highest option
        // and the outcome is the same on every run.
        panel.rand = new java.util.Random() {
            @Override
            public int nextInt(int bound) {
                return bound - 1;
            }
        };
        Object me = car(0);
        place(me, 440, 300);  // nose on the right wall
        set(me, "health", 10);
        // Two ticks against the wall with only 10 health are enough: the bump sound plays, health
        // drops below zero and the car is pushed back left of 440.
        tick(2);
        assertTrue(played(R.raw.bump));
        assertTrue(num(me, "health") < 0);
        assertTrue(dbl(me, "x") < 440);
        // After 97 ticks the car is off the track. Twenty ticks later chopTimer is 0 and the car
        // is back at rest at (290, 140) with cornerPoints 2.
        tick(95);
        assertFalse((Boolean) get(me, "live"));
        tick(20);
        assertEquals(0, num(panel, "chopTimer"));
        assertTrue((Boolean) get(me, "live"));
        assertEquals(290.0, dbl(me, "x"), 0);
        assertEquals(140.0, dbl(me, "y"), 0);
        assertEquals(0.0, dbl(me, "forSpeed"), 0);
        assertEquals(2, num(me, "cornerPoints"));
    }

    @Test
    public void toolGivesHealthPointsAndTopSpeed() {
        startRace();
        freezeRivals();
        // Tools appear at random times, so the loop ticks until toolTimer turns positive and fails
        // after 50000 ticks rather than hanging. The rivals were frozen first so that only the
        // player can reach the tool.
        for (int i = 0; num(panel, "toolTimer") <= 0; i++) {
            assertTrue("no tool appeared", i < 50000);
            tick(1);
        }
        Object me = car(0);
        // The car is placed 16 left of and 8 below the tool's point, and two ticks let it pick the
        // tool up.
        place(me, num(panel, "toolX") - 16, num(panel, "toolY") + 8);
        int health = num(me, "health");
        tick(2);
        assertEquals(0, num(panel, "toolTimer"));
        assertEquals(health + 100, num(me, "health"));
        assertEquals(100, num(panel, "points"));
        assertEquals(6.0, dbl(me, "maxSpeed"), 0);  // 5.3 + 1, at most 6
        assertTrue(played(R.raw.tool));
    }

    @Test
    public void bannerShowsAndInterstitialFollowsAFinish() {
        View banner = layout.getChildAt(1);
        assertTrue(banner instanceof AdView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        final List<String> seen = new ArrayList<>();
        // The spy records each load and show, in order, before passing them on.
        InterstitialAd spy = new InterstitialAd(activity) {
            @Override
            public void loadAd(AdRequest request) {
                seen.add("load");
                super.loadAd(request);
            }

            @Override
            public void show() {
                seen.add("show");
                super.show();
            }
        };
        // The game's own listener is read by reflection from the activity's interstitial and given
        // to the spy, so the spy's events reach the game. The first load happens here, before the
        // spy replaces the original.
        spy.setAdListener((AdListener) get(get(activity, "interstitial"), "listener"));
        spy.loadAd(new AdRequest.Builder().build());
        set(activity, "interstitial", spy);
        finishRace();
        // Nothing is shown during the 149 ticks after finishRace, and the 150th tick shows the ad.
        // Here show() calls onAdClosed at once, and the game's listener answers with a new load,
        // which makes the third entry.
        tick(149);
        assertEquals(List.of("load"), seen);
        tick(1);
        assertEquals(List.of("load", "show", "load"), seen);
    }
}
