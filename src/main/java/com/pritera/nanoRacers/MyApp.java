package com.pritera.nanoRacers;

import android.app.Application;

/** The game's Application, named in the manifest. */
public class MyApp extends Application {
}
