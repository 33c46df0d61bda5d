package com.pritera.nanoRacers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Starts the manifest's launcher activity and plays its panel as the game thread and a finger do. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public abstract class GameHarness {
    ActivityController<nanoRacers> controller;
    nanoRacers activity;
    ViewGroup layout;
    nanoRacers.Panel panel;
    private final Canvas screen = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));

    @Before
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<nanoRacers> cls = (Class<nanoRacers>) Class.forName(launcher.getComponent().getClassName());
        controller = Robolectric.buildActivity(cls, launcher).setup();
        activity = controller.get();
        layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        panel = (nanoRacers.Panel) layout.getChildAt(0);
    }

    /** n game ticks: physics, then a drawn frame. */
    void tick(int n) {
        for (int i = 0; i < n; i++) {
            panel.updatePhysics();
            panel.myDraw(screen);
        }
    }

    /**
     * A touch on the content layout, which hands it through the banner to the panel; xy holds
     * each finger's x and y, finger i having pointer id i.
     */
    void touch(int action, int index, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, action | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, 0, x, y);
        touch(MotionEvent.ACTION_UP, 0, x, y);
    }

    /** Taps Start and runs the countdown out. */
    void startRace() {
        tap(100, 480);
        tick(63);
    }

    /** Stops the computer's cars where they are: a car with negative health is not moved. */
    void freezeRivals() {
        for (int i = 1; i < 4; i++) set(car(i), "health", -1);
    }

    /** Puts a car at rest at (x, y), heading right. */
    void place(Object car, double x, double y) {
        set(car, "x", x);
        set(car, "y", y);
        set(car, "oldX", x);
        set(car, "oldY", y);
        set(car, "forSpeed", 0.0);
        set(car, "angle", 0.0);
    }

    /** The player crosses corner 0 on the last lap of a one-lap race. */
    void finishRace() {
        set(get(panel, "track1"), "laps", 1);
        startRace();
        Object me = car(0);
        set(me, "laps", 0);
        set(me, "cornerPoints", 0);
        place(me, 250, 180);
        tick(1);
    }

    Object car(int i) {
        return ((Object[]) get(panel, "cars"))[i];
    }

    boolean played(int sound) {
        return shadowOf(panel.soundPool).wasResourcePlayed(sound);
    }

    /** Pixels of the game's frame in a colour, inside a rectangle. */
    int count(int colour, int left, int top, int right, int bottom) {
        Bitmap frame = (Bitmap) get(panel, "frame1");
        int n = 0;
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                if (frame.getPixel(x, y) == colour) n++;
            }
        }
        return n;
    }

    static int num(Object o, String name) {
        return ((Number) get(o, name)).intValue();
    }

    static double dbl(Object o, String name) {
        return ((Number) get(o, name)).doubleValue();
    }

    static Object get(Object o, String name) {
        try {
            return field(o, name).get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void set(Object o, String name, Object value) {
        try {
            field(o, name).set(o, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Object o, String name) throws NoSuchFieldException {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
