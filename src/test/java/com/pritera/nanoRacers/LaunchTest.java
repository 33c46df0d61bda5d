package com.pritera.nanoRacers;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.SurfaceView;
import android.view.ViewGroup;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherActivityOpensWithPanel() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, launch).setup();
        ViewGroup content = c.get().findViewById(android.R.id.content);
        ViewGroup rl = (ViewGroup) content.getChildAt(0);
        assertTrue(rl.getChildAt(0) instanceof SurfaceView);
        assertTrue(app instanceof MyApp);
        c.pause();
    }
}
