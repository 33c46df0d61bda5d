/*
 * Runs a full-screen, four-car, top-down racing game on Android, with a banner ad over the game
 * view and an interstitial ad between races. A game thread loops in Panel.run: updatePhysics
 * advances the countdown, the cars, the pickup and the crash helicopter. myDraw then composes each
 * frame in a fixed 480x800 bitmap, reads the track colour under each car's probe points for the
 * next move() to use as collision input, and scales the bitmap onto the screen. onTouchEvent runs
 * on the UI thread and writes steering, throttle, brake and menu choices into fields the game
 * thread reads. The counters adTimer and startGame sequence the results, the ad, the menu and the
 * start countdown.
 */
package com.pritera.nanoRacers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

/**
 * Stacks the game panel and a banner ad in one layout, and ties the panel's game thread to the
 * activity lifecycle.
 */
public class nanoRacers extends Activity {

    private AdView ad;
    /**
     * Loaded once in onCreate and reloaded after every close, so showInterstitial normally finds a
     * fresh ad ready.
     */
    private InterstitialAd interstitial;
    RelativeLayout rl;

    MyApp myapp;

    private Panel _panel;

    /**
     * Chooses which store page the "More Games" button opens; when false, the developer page on
     * the Play store is used.
     */
    private boolean amazonVersion = false;

    /** Called when the activity is first created. */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this comes first
        // and setContentView comes last.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
         // The hardware volume keys then adjust the music stream, the same stream the SoundPool
         // plays on.
         setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // The constructor loads every bitmap and sound and sets up a first game, but no frames are
        // drawn until onResume starts the thread.
        _panel = new Panel(this);

        rl = new RelativeLayout(this);
        // The panel is added before the banner, so the banner is drawn on top of the game.
        rl.addView(_panel);

        ad = new AdView(this);
        ad.setAdSize(AdSize.SMART_BANNER);
        ad.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        
        
        // Set an AdListener
        ad.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded(){
                // Setting GONE and then VISIBLE leaves the banner shown once an ad has arrived.
                ad.setVisibility(View.GONE);
                ad.setVisibility(View.VISIBLE);
            }
        });
        
        // Load ads into Banner Ads
        AdRequest adRequest = new AdRequest.Builder().build();
        ad.loadAd(adRequest);
        rl.addView(ad);
        
        // Create a full screen ad named interstitial
        
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        
        // Load ads into Interstitial Ads
        AdRequest adRequest2 = new AdRequest.Builder().build();
        // An interstitial can be shown only once per load, so closing it requests the next one.
        interstitial.setAdListener(new AdListener(){
            @Override
            public void onAdClosed(){
                // Load the next interstitial.
                AdRequest adRequest3 = new AdRequest.Builder().build();
                interstitial.loadAd(adRequest3);
            }
        });
        interstitial.loadAd(adRequest2);
        setContentView(rl);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so this is where the game thread first starts.
        _panel.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pause() blocks until the game thread ends its current loop pass, so no frame is being
        // drawn once the activity is paused.
        _panel.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onPause has already stopped the game thread by now, so no sound can be played on the
        // released pool.
        _panel.soundPool.release();
    }

    /**
     * Called from the touch handler on the UI thread when opening the store page throws, for
     * example when nothing can handle the link; the OK button only dismisses the dialog.
     */
    public void noNetwork() {

        new AlertDialog.Builder(this)
                .setTitle( "No Network" )
                .setMessage( "Sorry cannot compete action, no internet access at this time." )
                .setPositiveButton( "Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .show();
    }

    /**
     * The game surface, which is also its own Runnable. Touch input, game state and drawing all
     * live here as fields that the UI thread and the game thread share.
     */
    class Panel  extends  SurfaceView implements Runnable, SurfaceHolder.Callback {

        /**
         * volatile so the game loop sees the false written by pause() on the UI thread and leaves
         * its while loop.
         */
        volatile boolean running = false;

        private long startTime;
        private Canvas canvas1;

        /**
         * Decoded from the latest MotionEvent; kept as fields and overwritten on every event.
         */
        private int action, pointerIndex, pointerId, pointerCount;
        private int tempX;
        private int tempY;
        private int iTouch;
        private int iDraw;
        private Paint paint;

        private Rect fromrec, torec;
        Random rand = new Random();
        private Bitmap frame1;
        /**
         * Target length of one frame in ms; it is 0 only until setUpnewGame sets 30, or 25 on the
         * hard level.
         */
        private int millis_per_tick = 0;
        Canvas c = null;
        /**
         * Replaced by the menu's car button with the control strip drawn for the chosen car.
         */
        private Bitmap controls = BitmapFactory.decodeResource(getResources(),
                R.drawable.controls0);

        private Bitmap wheelPic = BitmapFactory.decodeResource(getResources(),
                R.drawable.wheel);

        private Bitmap wheelPic2 = BitmapFactory.decodeResource(getResources(),
                R.drawable.wheel2);

        private Bitmap trackPic = BitmapFactory.decodeResource(getResources(),
                R.drawable.track0);
        private Bitmap firePic = BitmapFactory.decodeResource(getResources(),
                R.drawable.fire);

        private Bitmap finishPic= BitmapFactory.decodeResource(getResources(),
                R.drawable.finishline);
        private Bitmap pickCarPic = BitmapFactory.decodeResource(getResources(),
                R.drawable.piccar);
        private Bitmap arrowPic = BitmapFactory.decodeResource(getResources(),
                R.drawable.arrow);
        private Bitmap toolPic = BitmapFactory.decodeResource(getResources(),
                R.drawable.tools);


        /**
         * Multiplying a screen coordinate by these factors maps it into the 480x800 frame, the
         * space all hit tests and layout use.
         */
        float scaleX,scaleY;
        private Rect finishRect;
        private int rot;
        private Matrix steerMatrix;
        /**
         * Wheel type 1 only: the finger angle when the wheel was grabbed, its current angle, and
         * the wheel rotation at grab time, all in degrees from 0 to 360.
         */
        private int downAngle, moveAngle, totalAngle;
        private int steerX,steerY ;
        /**
         * Centre of the wheel bitmap in frame coordinates, the pivot for the touch angle of wheel
         * type 1.
         */
        private int steerCentX, steerCentY;
        /**
         * Pointer id of the finger on the wheel, or -1 when no finger holds it; the spring-back in
         * updatePhysics runs only at -1.
         */
        private int steerId;
        SurfaceHolder holder;
        private int numCars;
        private carObject[] cars;
        private int iLoop;
        private Bitmap[] carPics;

        /**
         * Index of the player's car, 0 to 3; it also picks the car colour, the controls bitmap and
         * which car uses player logic in move().
         */
        private int myCar;
        /**
         * Shared loop index; move() compares it with myCar to tell the player's car from the
         * computer cars, so it must hold the car being moved.
         */
        private int iUpdate;
        /**
         * Ticks since the last race ended. It starts at 500 so the menu shows at once on launch,
         * and move() resets it to 0 when a car finishes.
         */
        private int adTimer;
        private int mUpdate;
        private int oldRot;
        /**
         * Whole turns of the wheel beyond rot, negative for left; the steering in move() combines
         * the two into one signed angle.
         */
        private int turns;
        /**
         * Divides the wheel angle to give the car's turn in degrees per tick, so a larger value
         * steers more gently.
         */
        private int steerSpeed;
        private int steerReturnSpeed;
        /**
         * 0 when idle. Set to 1 when the player's car wrecks, it then counts up each tick while
         * the helicopter crosses the screen.
         */
        private int chopTimer;
        private Bitmap chopperPic;
        private int chopperX,chopperY;
        private int points;
        private track1Object track1;
        /**
         * True in the menu and after a finish. Cars move only while it is false, and the countdown
         * clears it.
         */
        private boolean gameOver;
        /**
         * Car indices for the finishing order. first is set by the car that completes the last
         * lap, the others at the end of the race; -1 means unset.
         */
        private int first, second, third;
        private String[] carColors;
        /**
         * Set when the second and third cars have equal scores, so the third is also shown as
         * "2nd".
         */
        private boolean draw;
        private Rect toolRect;
        /**
         * Ticks the pickup stays on the track; it counts down every tick, and a new pickup can
         * only spawn once it is below 0.
         */
        private int toolTimer,toolX,toolY;
        private int startSound;
        private int bumpSound;
        private int crashSound;
        private int goSound;
        private int finishSound;
        private int uturnSound;
        private int toolSound;
        private int level;
        /**
         * Start countdown in ticks, set to 63 by the Start button; while above 0 the big 3, 2, 1,
         * GO is drawn, and reaching 0 starts the race.
         */
        private int startGame;
        private int[] cols;
        /**
         * The second-place score, saved before it is overwritten with -100 so it can be compared
         * with third place.
         */
        private int checkDraw;
        /**
         * 1 is a wheel turned by dragging around its centre; 2 is two tap zones that snap the
         * steering left or right.
         */
        private int wheelType;
        private long timeTaken;
        private long testTime;
        /**
         * Up to four sounds play at once; the int fields above hold the IDs returned by load() for
         * use with play().
         */
        SoundPool soundPool;
        private Thread _thread;



        public Panel(Context context) {
            super(context);

            paint = new Paint();
            fromrec = new Rect();
            torec = new Rect();

            // Every frame is drawn at 480x800 and scaled to the display, so all coordinates in the
            // game are in this fixed space.
            frame1 = Bitmap.createBitmap(480, 800, Bitmap.Config.RGB_565);

            fromrec.left = 1;
            fromrec.top = 1;
            fromrec.right = frame1.getWidth();
            fromrec.bottom = frame1.getHeight();
            torec.left = 1;
            torec.top = 1;
            torec.right = getContext().getResources().getDisplayMetrics().widthPixels;
            torec.bottom = getContext().getResources().getDisplayMetrics().heightPixels;

            // Example: on a 1080-pixel-wide display scaleX is 480/1080 ≈ 0.444, so a touch at
            // x=540 maps to 240, the middle of the frame.
            scaleX = (float)frame1.getWidth() /(float)getContext().getResources().getDisplayMetrics().widthPixels;
            scaleY = (float)frame1.getHeight() /(float)getResources().getDisplayMetrics().heightPixels;

            finishRect = new Rect();



            steerMatrix = new Matrix();

            rot =0;

            downAngle=0;
            totalAngle=0;
            moveAngle=0;
            steerX = 5 ;
            steerY = 540 ;
            canvas1 = new Canvas(frame1);
            holder = getHolder();

            steerId = -1;

            numCars=4;

            cars = new carObject[numCars];
            carPics = new Bitmap[numCars];

            myCar = 0;

            iUpdate = 0;
            adTimer = 500;
            mUpdate=0;

            oldRot= rot;
            turns=0;
            steerSpeed = 40;
            steerReturnSpeed = 20;
            chopTimer=0;
            chopperPic = BitmapFactory.decodeResource(getResources(),
                    R.drawable.chopper);
            chopperX = 0;
            chopperY = 0;
            points =0;
            gameOver = true;
            first = 0;
            second=0;
            third=0;
            carColors = new String[numCars];
            draw = false;
            toolRect = new Rect();
            toolTimer =0;
            toolX=0;
            toolY=0;
            startSound = 0;
            bumpSound = 0;
            crashSound =0;
            finishSound= 0;
            level =1;
            startGame =0;
            cols = new int[numCars];
            checkDraw =0;
            wheelType=2;
            testTime =0;


            // The pivot for touch angles is the wheel bitmap's centre at its drawn position (5,
            // 540).
            steerCentX = steerX+(wheelPic.getWidth()/2 );
            steerCentY = steerY+(wheelPic.getHeight()/2 );

            for (iLoop=0 ; iLoop<numCars; iLoop++) {
                cars[iLoop] = new carObject();
                // Each car starts with its own index as its bitmap index, colour and name.
                cars[iLoop].pic = iLoop;
            }

            carPics[0] = BitmapFactory.decodeResource(getResources(),
                    R.drawable.car0);
            carPics[1] = BitmapFactory.decodeResource(getResources(),
                    R.drawable.car1);
            carPics[2] = BitmapFactory.decodeResource(getResources(),
                    R.drawable.car2);
            carPics[3] = BitmapFactory.decodeResource(getResources(),
                    R.drawable.car3);




            cols[0]=Color.YELLOW;
            cols[1]=Color.BLUE;
            cols[2]=Color.RED;
            cols[3]=Color.GREEN;
            track1 = new track1Object();

            carColors[0]= "Yellow";
            carColors[1]= "Blue";
            carColors[2]= "Red";
            carColors[3]= "Green";


            // This runs before the sounds are loaded, which works because setUpnewGame plays no
            // sound.
            setUpnewGame();
            soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
            startSound = soundPool.load(context, R.raw.start,0);
            crashSound = soundPool.load(context, R.raw.crash,0);
            bumpSound = soundPool.load(context, R.raw.bump,0);
            finishSound= soundPool.load(context, R.raw.finish,0);
            toolSound= soundPool.load(context, R.raw.tool,0);
            uturnSound= soundPool.load(context, R.raw.uturn,0);
            goSound= soundPool.load(context, R.raw.go,0);

            // resume() replaces this thread with a new one before starting it.
            _thread = new Thread(this);
            setFocusable(true);

        }

        /**
         * run() calls this from the game thread, but the ad must be shown from the UI thread. If
         * no ad has loaded yet, nothing is shown this race.
         */
        private void showInterstitial() {
            runOnUiThread(new Runnable() {
                public void run() {
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                    }
                }
            });
        }

        /**
         * Each pass locks the canvas, updates, draws, and then waits out the rest of the frame
         * time, so the game runs at a fixed tick rate rather than fixed wall time.
         */
        public void run() {
            while (running == true) {

                    // With no valid surface, such as before it is created or after it is
                    // destroyed, the pass is skipped and no canvas is locked.
                    if (_panel.holder.getSurface().isValid() == false)
                        continue;

                startTime = System.currentTimeMillis();

                 c = null;
                try {
                    c = holder.lockCanvas(null);
                    // The Start button in onTouchEvent resets the game under this same lock, so a
                    // reset never lands in the middle of an update or a draw.
                    synchronized (holder) {
                        _panel.updatePhysics();
                        _panel.myDraw(c);
                        timeTaken =System.currentTimeMillis() - startTime;
                        // pad the frame out to millis_per_tick
                        if (timeTaken < millis_per_tick) {
                            synchronized (this) {
                                wait( millis_per_tick - timeTaken);
                            }
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
                finally {
                    // do this in a finally so that if an exception is
                    // thrown
                    // during the above, we don't leave the Surface in an
                    // inconsistent state
                    if (c != null) {
                        holder.unlockCanvasAndPost(c);
                    }
                }

            }
        }

        /**
         * A finished Thread cannot be started again, so each resume creates a new one.
         */
        public void resume() {
            running = true;
            _thread = new Thread(this);
            _thread.start();
        }

        /**
         * join is retried until it succeeds, because an interrupt must not let the UI thread go on
         * while the game thread still runs.
         */
        public void pause() {
            boolean retry;
            retry = true;
            running = false;
            while (retry) {
                try {
                    _thread.join();
                    retry = false;
                } catch (InterruptedException e) {
                }
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {

        }

        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {

        }

        public void surfaceDestroyed(SurfaceHolder holder) {

        }

        /**
         * Runs on the UI thread. It handles the menu while the game is over, and at every stage it
         * sets steering, throttle and brake from where fingers land in frame coordinates. It
         * always returns true so the gesture keeps being delivered.
         */
        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            try {
                // Blocks the UI thread for 16 ms on every touch event before the event is handled.
                Thread.sleep(16);
            } catch (InterruptedException e) {
            }


            action = ev.getAction() & MotionEvent.ACTION_MASK;
            // For pointer down and up events this gives the index of the finger that changed; for
            // ordinary down, up and move events it is 0.
            pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_ID_MASK)
                    >> MotionEvent.ACTION_POINTER_ID_SHIFT;
            pointerId = ev.getPointerId(pointerIndex);
            pointerCount = ev.getPointerCount();

            tempX = (int) (ev.getX(pointerIndex) * scaleX);
            tempY = (int) (ev.getY(pointerIndex) * scaleY);

            switch (action & MotionEvent.ACTION_MASK) {


                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:

                    // Releasing a finger clears only the control that the same finger pressed, so
                    // lifting the brake finger keeps the throttle held.
                    if (cars[myCar].pointerId == pointerId) {
                        cars[myCar].pointerId = -1;
                        cars[myCar].thrust = false;
                    }

                    if ( cars[myCar].brakeId ==  pointerId) {
                        cars[myCar].brakeId = -1;
                        cars[myCar].brake  = false;
                    }

                    // Type 1 drops its grip and lets the wheel spring back in updatePhysics; type
                    // 2 recentres at once by zeroing rot and turns.
                    switch ( wheelType ) {
                        case 1:
                            if (steerId == pointerId) {
                                steerId = -1;
                            }
                            break;

                        case 2:
                            if (steerId == pointerId) {
                                rot = 0;
                                turns = 0;
                            }
                            break;

                    }
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_DOWN:
                    if (gameOver == true) {
                        // Menu taps count only below the top 100 rows, after 50 ticks from the
                        // finish and while no countdown is running, so a touch held at the finish
                        // does not press a menu button.
                        if (tempY > 100 && adTimer > 50) {
                            if (startGame == 0) {
                                // Bottom-right area: cycles the player's car 0→1→2→3→0 and loads
                                // the matching controls bitmap by its resource name.
                                if (tempY > 635 && tempX > 240) {
                                    if (myCar < 3) {
                                        myCar++;
                                    } else {
                                        myCar = 0;
                                    }
                                    controls = BitmapFactory.decodeResource(getResources(),
                                            getResources().getIdentifier("drawable/controls"+ myCar, null, getContext().getPackageName()));
                                }

                                // This area overlaps the left steering area, so a tap here also
                                // steers.
                                if (tempY > 550 && tempX < 240) {
                                    if (wheelType == 2) {
                                        wheelType = 1;
                                    } else {
                                        wheelType++;
                                    }
                                }
                                if (tempX < 240 && tempY > 180 && tempY < 280) {
                                    if (level < 3) {
                                        level++;
                                    } else {
                                        level = 1;
                                    }
                                }

                                // The checks run from the largest count down, so each tap moves
                                // just one step: 1→3→5→10→20→50→100→1. Example: 100 becomes 101 in
                                // the first check, passes the middle checks, and the last check
                                // turns 101 into 1.
                                if (tempX > 240 && tempY > 430 && tempY < 530) {
                                    if(track1.laps == 100)track1.laps= 101;
                                    if (track1.laps == 50) track1.laps = 100;
                                    if (track1.laps == 20) track1.laps = 50;
                                    if (track1.laps == 10) track1.laps = 20;
                                    if (track1.laps == 5) track1.laps = 10;
                                    if (track1.laps == 3) track1.laps = 5;
                                    if (track1.laps == 1) track1.laps = 3;
                                    if(track1.laps == 101)track1.laps= 1;
                                }

                                // Opens the store page with an ACTION_VIEW intent; if starting the
                                // activity throws, the no-network dialog is shown instead.
                                if (tempX > 240 && tempY > 150 && tempY < 280) {
                                    if (amazonVersion) {
                                        try {
                                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                                    Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=com.example.game&showAll=1"));
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            noNetwork();
                                        }
                                    } else {
                                        try {
                                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                                    Uri.parse("https://play.google.com/store/apps/developer?id=example_developer"));
                                            startActivity(intent);
                                        }catch (Exception e) {
                                            noNetwork();
                                        }
                                    }
                                }

                                if (tempX < 240 && tempY > 430 && tempY < 530) {
                                    // The game thread updates and draws holding holder, so the
                                    // new game is set up under it too.
                                    synchronized (holder) {
                                        setUpnewGame();
                                        // 63 ticks of countdown, about 1.9 s at 30 ms per tick.
                                        startGame = 63;
                                    }
                                }
                            }
                        }
                    }
                    switch ( wheelType ) {
                        case 1:
                            if (tempX < 240) {
                                // Angle of the finger around the wheel centre in degrees. Example:
                                // a touch straight below the centre gives atan2(+dy, 0) = 90; one
                                // to the left gives 180; one above gives -90, which becomes 270.
                                downAngle = (int) Math.toDegrees(Math.atan2(tempY - steerCentY, tempX - steerCentX));
                                if (downAngle < 0) downAngle += 360;
                                moveAngle = 0;
                                totalAngle = rot;
                                steerId = pointerId;
                            }

                            break;

                        case 2:
                            // Worked through move(): a left tap sets turns=-1 and rot=-100, giving
                            // ((360-(-100))*-1)/40 = -11 degrees per tick; a right tap gives
                            // rot=460 and turns=0, so 460/40 = 11 degrees per tick the other way.
                            if (tempX < 120) {
                                steerId = pointerId;
                                turns = -1;
                                rot -= 100;
                            } else if (tempX < 240) {
                                steerId = pointerId;
                                turns = 0;
                                rot += 460;
                            }

                            break;

                    }

                    // The right edge past x=360 is the throttle and 270 to 360 is the brake; each
                    // stores its finger's id so release can find it.
                    if ( tempX >360) { cars[myCar].pointerId = pointerId;
                        cars[myCar].thrust = true;
                    }

                    if (tempX>270 && tempX<360){
                        cars[myCar].brakeId = pointerId;
                        cars[myCar].brake = true;
                    }
                    // falls through so the new touch also updates the steering wheel

                case MotionEvent.ACTION_MOVE:

                    // Only the finger that grabbed the wheel is tracked; every pointer in the
                    // event is checked because the wheel finger need not be at index 0.
                    if ( wheelType == 1 ) {
                        for (iTouch = 0; iTouch < pointerCount; iTouch++) {
                            pointerId = ev.getPointerId(iTouch);
                            tempX = (int) (ev.getX(iTouch) * scaleX);
                            tempY = (int) (ev.getY(iTouch) * scaleY);
                            if (steerId == pointerId) {
                                moveAngle = (int) Math.toDegrees(Math.atan2(tempY - steerCentY, tempX - steerCentX));
                                if (moveAngle < 0) {
                                    moveAngle += 360;
                                }

                                oldRot = rot;
                                // Wheel rotation is the angle at grab time plus how far the finger
                                // has swept since. Example: grabbed at 90 with totalAngle 0, then
                                // dragged to 120, gives rot=30.
                                rot = totalAngle + (moveAngle - downAngle);
                                if (rot < 0) {
                                    rot += 360;
                                }
                                if (rot > 360) {
                                    rot -= 360;
                                }

                                // count full turns of the wheel across the 0/360 boundary
                                if (oldRot < 45 && rot > 315) {
                                    turns--;
                                }
                                if (oldRot > 315 && rot < 45) {
                                    turns++;
                                }
                            }
                        } break;
                    }

                    break;

            }

            return true;
        }


        /**
         * Resets the race state for all four cars, the wheel and the finish order, then applies
         * the difficulty level to the player's car. It must run before the countdown starts.
         */
        public void setUpnewGame() {
            millis_per_tick =30;
            first =-1;
            second=-1;
            third=-1;
            points=0;
            rot= 0;
            steerMatrix.reset();
            steerMatrix.postRotate(rot,125,125);
            steerMatrix.postTranslate(steerX, steerY);

            for (iLoop=0 ; iLoop<numCars; iLoop++) {
                // Cars line up at x=200, 25 rows apart from y=140, just left of the finish line at
                // corner 0 (x 240–270), so driving right crosses it first.
                cars[iLoop].x = 200;
                cars[iLoop].y = 140+ iLoop*25;
                cars[iLoop].oldX = cars[iLoop].x;
                cars[iLoop].oldY = cars[iLoop].y;

                cars[iLoop].angle = 0;
                cars[iLoop].forSpeed = 0;
                // Starts at -1 so that first crossing of the finish line counts lap 0, not lap 1.
                cars[iLoop].laps = -1;
                cars[iLoop].passedCorner = -1;
                cars[iLoop].bounce = 0;
                cars[iLoop].health = 100;
                cars[iLoop].live = true;
                cars[iLoop].cornerPoints=0;
                cars[iLoop].position= 0;
                cars[iLoop].maxSpeed = 4;

            }

            // Each computer car gets slightly different side probes, so the four do not steer in
            // lockstep.
            cars[0].origScanner[0] =  60;
            cars[0].origScanner[1] =  -10;
            cars[0].origScanner[2] = 60;
            cars[0].origScanner[3]= 25;

            cars[1].origScanner[0] =  58;
            cars[1].origScanner[1] =  -8;
            cars[1].origScanner[2] = 58;
            cars[1].origScanner[3]= 23;


            cars[2].origScanner[0] =  62;
            cars[2].origScanner[1] =  -12;
            cars[2].origScanner[2] = 62;
            cars[2].origScanner[3]= 27;


            cars[3].origScanner[0] =  61;
            cars[3].origScanner[1] =  -11;
            cars[3].origScanner[2] =63;
            cars[3].origScanner[3]= 26;

            // The player's probes sit closer to the car, so the track edge nudges the player later
            // than the computer cars.
            cars[myCar].origScanner[0] =  32;
            cars[myCar].origScanner[1] =  1;
            cars[myCar].origScanner[2] = 32;
            cars[myCar].origScanner[3]= 14;

            cars[0].live = true;
            cars[1].live = true;
            cars[2].live = true;
            cars[3].live = true;


            finishRect.top=0;
            finishRect.left = 0;
            finishRect.bottom = finishPic.getHeight();
            finishRect.right = finishPic.getWidth();

            // Places each car bitmap at its start spot so it draws correctly before its first
            // move().
            for (iUpdate=0;iUpdate<numCars; iUpdate++) {
                cars[iUpdate].steerMatrix.reset();
                cars[iUpdate].steerMatrix.postRotate((float) cars[iUpdate].angle, cars[iUpdate].rotX, cars[iUpdate].rotY);
                cars[iUpdate].steerMatrix.postTranslate((int) cars[iUpdate].x, (int) cars[iUpdate].y);
            }

            cars[myCar].brakeId = -1;
            cars[myCar].brake = false;
            // Easy: maxSpeed 5.3 and health 300. Hard: maxSpeed 3.7, health 50 and a shorter 25 ms
            // tick, which also speeds up the whole game.
            if ( level == 1 ) {
                cars[myCar].maxSpeed = cars[myCar].maxSpeed + 1.3 ;
                cars[myCar].health = 300;
            }

            if ( level == 3 ) {
                cars[myCar].maxSpeed = cars[myCar].maxSpeed - .3 ;
                cars[myCar].health = 50;
                millis_per_tick=25;
            }

        }



        /**
         * Runs one game tick under the holder lock before each draw. It also drives the timed
         * sequence after a finish: results at tick 1, the ad at tick 150, the menu from tick 200.
         */
        public void updatePhysics() {
            adTimer++;
            toolTimer--;

            if (startGame >0) {
                startGame--;
                // The start sound plays 10 ticks before the race begins, during the "1" of the
                // countdown.
                if ( startGame == 10 ) soundPool.play(startSound, 1f, 1f, 0, 0, 1f);
                if ( startGame == 0 ) gameOver = false;
            }

            if ( gameOver == false ) {
                for (iUpdate = 0; iUpdate < numCars; iUpdate++) {
                    // A car whose health is below 0 stops moving; the player's car is healed by
                    // the helicopter respawn.
                    if (cars[iUpdate].health >= 0) cars[iUpdate].move();
              }

                // Only nextInt returning 999 passes, so a pickup spawns with a 1 in 1000 chance
                // per tick, and only after the last one has expired.
                if (rand.nextInt(1000) > 998 && toolTimer < 0) {
                    if (rand.nextInt(2)  == 0 ) {
                        toolX = 380;
                        toolY = rand.nextInt(400)+151;
                    } else {
                        toolX = 55 ;
                        toolY = rand.nextInt(400)+155;
                    }
                    toolRect.top = toolY;
                    toolRect.bottom = toolY + toolPic.getHeight();
                    toolRect.left = toolX;
                    toolRect.right = toolX + toolPic.getWidth();
                    toolTimer = 200 + rand.nextInt(200);
                }
            }



            // let the wheel spring back to centre when it is not held
            if (steerId == -1) {
                if (turns >= 0) {
                    if (turns > 0) {
                        rot -= steerReturnSpeed;
                        if (rot < 0) {
                            turns--;
                            rot += 360;
                        }
                    } else {
                        rot -= steerReturnSpeed;
                        if (rot < 0) {
                            rot = 0;
                        }
                    }
                }
                if (turns < 0 && turns <= -1) {
                    rot += steerReturnSpeed;
                    if (rot > 360) {
                        rot -= 360;
                        turns++;
                        if (turns == 0) {
                            rot = 0;
                        }
                    }
                }
            }

            // The helicopter starts off-screen at x=-200 and flies right 7 px a tick. The car
            // vanishes when the helicopter reaches it and respawns once the helicopter passes
            // x=520.
            if ( chopTimer >0) {
                if (chopTimer ==1) {
                    chopperX = -200;
                    soundPool.play(crashSound, 1f, 1f, 0, 0, 1f);
                    chopperY = (int) cars[myCar].y - 40;
                }
                chopTimer++;
                chopperX = chopperX + 7;
                if (chopperX + 30 > cars[myCar].x) {
                    cars[myCar].live = false;
                }
                // Respawn places the car on the top straight, pointing right and stopped, with
                // health reset (600 on easy).
                if (chopperX > 520) {
                    chopTimer = 0;
                    cars[myCar].x = 290;
                    cars[myCar].y = 140;
                    cars[myCar].oldX = cars[myCar].x;
                    cars[myCar].oldY = cars[myCar].y;
                    cars[myCar].forSpeed = 0;
                    cars[myCar].angle = 0;
                    // Clearing the old readings stops the respawned car from bumping on samples
                    // taken at its crash site.
                    cars[myCar].pixCol = Color.BLACK;
                    cars[myCar].pixCol1 = Color.BLACK;
                    cars[myCar].pixCol2 = Color.BLACK;
                    cars[myCar].health = 100;
                    if ( level == 1 ) cars[myCar].health = 600;
                    rot = 0;
                    // move() uses iUpdate to choose the player logic, so it is pointed at the
                    // player's car before this single call, which also sets the car's matrix and
                    // probe points.
                    iUpdate = myCar;
                    cars[myCar].move();
                    // Corner tracking resumes expecting corner 2, so this respawn does not change
                    // the lap count.
                    cars[myCar].cornerPoints=2;
                    cars[myCar].live = true;
                }
            }



                if ( gameOver == true ) {
                    if (adTimer==150){
                        showInterstitial();
                    }
                    if (adTimer == 1) {
                        soundPool.play(finishSound, 1f, 1f, 0, 0, 1f);
                        draw = false;

                        // Score is laps×20 plus the last corner passed. A car with laps≥0 and
                        // passedCorner -1 has cleared every corner and counts as 6. Example: 2
                        // laps, corner 3 gives 43.
                        for (iUpdate = 0; iUpdate < numCars; iUpdate++) {
                            if (cars[iUpdate].laps >=0  && cars[iUpdate].passedCorner==-1) {
                                cars[iUpdate].passedCorner =  track1.numCorners;
                            }
                            cars[iUpdate].position = cars[iUpdate].position+(cars[iUpdate].laps*20)+cars[iUpdate].passedCorner;
                        }

                        // The winner's score is set to -100 so the two max searches below find
                        // second and third among the rest.
                        cars[first].position = -100;
                        second = 0;
                        for (iUpdate = 0; iUpdate < numCars; iUpdate++) {
                            if (cars[iUpdate].position > cars[second].position) {
                                second = iUpdate;
                            }
                        }
                        checkDraw = cars[second].position;
                        cars[second].position = -100;

                        third = 0;
                        for (iUpdate = 0; iUpdate < numCars; iUpdate++) {
                            if (cars[iUpdate].position > cars[third].position) {
                                third = iUpdate;
                            }
                        }
                        // A tie between second and third is shown as two second places.
                        if (checkDraw == cars[third].position) draw= true;
                    }
                }

        }

        /**
         * Builds the frame in frame1 and then scales it onto the screen canvas. Collision works by
         * sampling frame1 partway through, so the drawing order matters.
         */
        public void myDraw(Canvas canvas) {
            paint.setTextSize(30);
            // The track comes first so its pixels are the ones the probes read.
            canvas1.drawBitmap(trackPic, 0, 0, null);
            canvas1.drawBitmap(controls, 0, 635, null);


            // The cars are drawn before sampling, so a probe over another car reads that car's
            // colour as non-black and move() treats it as a bump.
            for (iDraw =0; iDraw < numCars; iDraw++) {
                if(cars[iDraw].live ==true) {
                    canvas1.drawBitmap(carPics[cars[iDraw].pic], cars[iDraw].steerMatrix, paint);
                }
            }

            // read the track colour under each car's collision and scanner points
            for (iDraw =0; iDraw < numCars; iDraw++) {
                // Samples only inside the 480x800 frame; a point outside keeps its previous
                // reading. RGB_565 still stores pure black exactly, so the check against
                // Color.BLACK matches.
                if( cars[iDraw].colission[0] > 0 && cars[iDraw].colission[0]<480 && cars[iDraw].colission[1] > 0 & cars[iDraw].colission[1]<800) {
                    cars[iDraw].pixCol = frame1.getPixel((int) cars[iDraw].colission[0], (int) cars[iDraw].colission[1]);
                }
                // Black is open track. The current position is saved as the last
                // clear spot, and move() jumps back to it after a bump.
                if (cars[iDraw].pixCol == Color.BLACK) {
                    cars[iDraw].oldX = cars[iDraw].x;
                    cars[iDraw].oldY = cars[iDraw].y;
                }

                if( cars[iDraw].colisScanner[0] > 0 && cars[iDraw].colisScanner[0]<480 && cars[iDraw].colisScanner[1] > 0 & cars[iDraw].colisScanner[1]<800) {
                    cars[iDraw].pixCol1 = frame1.getPixel((int) cars[iDraw].colisScanner[0], (int) cars[iDraw].colisScanner[1]);
                }
                if( cars[iDraw].colisScanner[2] > 0 && cars[iDraw].colisScanner[2]<480 && cars[iDraw].colisScanner[3] > 0 & cars[iDraw].colisScanner[3]<800) {
                    cars[iDraw].pixCol2 = frame1.getPixel((int) cars[iDraw].colisScanner[2], (int) cars[iDraw].colisScanner[3]);
                }
              }

            // The arrow is drawn after sampling, so it never counts as an obstacle.
            if(gameOver == false)canvas1.drawBitmap(arrowPic,285,432,paint);

            if (toolTimer>0)canvas1.drawBitmap(toolPic,toolX,toolY,paint);
            // The finish bitmap is stretched to fill corner 0's rectangle, the lap-counting line.
            canvas1.drawBitmap(finishPic,finishRect,track1.cornRect[0],paint);


            // The cars are drawn again so they show above the arrow, the pickup and the finish
            // line.
            for (iDraw =0; iDraw < numCars; iDraw++) {
                if(cars[iDraw].live ==true) {
                    canvas1.drawBitmap(carPics[cars[iDraw].pic], cars[iDraw].steerMatrix, paint);
                }
            }

            if ( chopTimer >0) {
                // The fire flickers, drawn on about 5 of 6 frames with a jitter of -4..3 px.
                if (cars[myCar].live ==true && rand.nextInt(6) <5) canvas1.drawBitmap(firePic,(int)cars[myCar].x + (rand.nextInt(8) - 4),
                        (int) (cars[myCar].y - firePic.getHeight()* 0.8) + rand.nextInt(8) - 4, paint);
                canvas1.drawBitmap(chopperPic, chopperX, chopperY, paint);
            }

            paint.setColor(Color.YELLOW );
            paint.setTextSize( 45);
            canvas1.drawText("Lap :", 15, 75, paint);
            // Each car's lap count is drawn in that car's colour; the -1 before the first crossing
            // shows as 0.
            for (iDraw =0; iDraw < numCars; iDraw++) {
                paint.setColor(cols[iDraw]);
                if ( cars[iDraw].laps<0){
                    canvas1.drawText("0" , 150 + (iDraw*85),75 , paint);
                } else {
                    canvas1.drawText("" + cars[iDraw].laps, 150 + (iDraw*85),75 , paint);
                }

            }




            switch ( wheelType ) {
                case 1:

                    steerMatrix.reset();
                    // Rotates the wheel about its own centre before moving it into place, so it
                    // turns in place.
                    steerMatrix.postRotate(rot, wheelPic.getWidth()/2 , wheelPic.getHeight()/2 );
                    steerMatrix.postTranslate(steerX, steerY);
                    canvas1.drawBitmap(wheelPic, steerMatrix, null);
                    break;

                 case 2:

                     canvas1.drawBitmap(wheelPic2,30 , 670, null);
                    break;

            }

            paint.setColor(Color.YELLOW);

            // "Game Over" shows from tick 11 to 139 after the finish, before the ad at 150 and the
            // menu after 200.
            if (gameOver ==true && adTimer >  10 && adTimer< 140)  {
                paint.setTextSize( 60 );
                canvas1.drawText("Game Over", 90, 400,paint);
             }

            // overlay
            if (gameOver ==true && adTimer>200 && startGame ==0) {
                paint.setTextSize(40);
                if (first != -1) {
                    canvas1.drawText("1st  " + carColors[first], 150, 340, paint);
                    canvas1.drawText("2nd  " + carColors[second], 150, 380, paint);
                    if (draw == true) {
                        canvas1.drawText("2nd  " + carColors[third], 150, 420, paint);
                    } else {
                        canvas1.drawText("3rd  " + carColors[third], 150, 420, paint);
                    }
                }
                paint.setTextSize(60);
                canvas1.drawText("Start", 30, 515, paint);
                paint.setTextSize(40);
                canvas1.drawText("laps : "+ track1.laps, 300, 515, paint);

                canvas1.drawBitmap(pickCarPic,20 , 755, paint);
                if ( level == 1 ) canvas1.drawText("Easy", 40, 240, paint);
                if ( level == 2 ) canvas1.drawText("Normal", 40, 240, paint);
                if ( level == 3 ) canvas1.drawText("Hard", 40, 240, paint);
                canvas1.drawText("More", 280, 200, paint);
                canvas1.drawText("Games", 280, 240, paint);
            }


            // 63 down to 44 shows "3", 43 to 24 "2", 23 to 4 "1", and the last three ticks "GO",
            // in the player's car colour.
            if ( startGame > 0 )  {
                paint.setTextSize(350);
                if ( myCar == 0 ) paint.setColor(Color.YELLOW );
                if ( myCar == 1 ) paint.setColor(Color.BLUE );
                if ( myCar == 2 ) paint.setColor(Color.RED );
                if ( myCar == 3 ) paint.setColor(Color.GREEN );
                if (startGame> 43) canvas1.drawText("3", 150, 520,paint);
                if (startGame>23 && startGame<=43) canvas1.drawText("2", 150, 520,paint);
                if (startGame>3 && startGame<=23) canvas1.drawText("1", 150, 520,paint);
                if (startGame<= 3) canvas1.drawText("GO", 1, 520,paint);
            }

            // Scales the whole 480x800 frame to fill the display.
            canvas.drawBitmap(frame1,fromrec,torec,null);
        }


        /**
         * One car's state. move() advances it once per tick, using the track colours that myDraw
         * sampled on the previous frame.
         */
        class carObject {



            private double x=0, y=0;
            private int pic =0;
            private double angle=0;
            private double oldX=x, oldY=y;
            private int pixCol=Color.BLACK;
            private int pixCol1=Color.BLACK;
            private int pixCol2=Color.BLACK;
            private int rotX=22,rotY=7;
            boolean thrust=false;
            private int pointerId=-1;
            private Matrix steerMatrix;
            private double forSpeed=0;
            /**
             * Two points in the car bitmap's own coordinates. Only the first pair, mapped into
             * colission, is sampled; it is the point that detects bumps and pickups.
             */
            private float[] orig = {31, 7, 5, 7};
            private float[] colission = {0, 0, 0, 0};
            /**
             * Two probe points ahead of and to each side of the car; move() steers away from
             * whichever one lands off the black track.
             */
            private float[] origScanner={60,-10,60,25};
            private float[] colisScanner= {0, 0, 0, 0}; //top x, top y, bottom x , bottom y
            private double accel=0.4;
            private double maxSpeed = 4;
            private double realyMaxSpeed = 6;
            /**
             * Index of the last corner rectangle the car passed; -1 before the first corner and
             * after the last.
             */
            private int passedCorner=-1;
            /**
             * Ticks left in a U-turn; each one adds 30 degrees, so 6 ticks turn the car by 180.
             */
            private int uTurn=0;
            /**
             * Bumps in a row. The player resets it on any clear tick; computer cars reset it only
             * when running above 75% of max speed.
             */
            private int bounce=0;
            boolean live= false;
            private int health=100;
            /**
             * Player only: the index of the next corner that must be entered for it to count.
             */
            private int cornerPoints =0;
            private int laps=0;
            private int position =0;
            private int brakeId=-1;
            private boolean brake=false;

            public carObject() {
                steerMatrix= new Matrix();
                forSpeed=0;

            }

       /**
        * Advances this car one tick. It reads iUpdate and myCar to choose player control from the
        * wheel and pedals, or computer driving from the probes and corner turn angles. It ends by
        * rebuilding the matrix and probe points.
        */
       public void move() {

                if  (iUpdate == myCar) {
                    if ( forSpeed > 0.5 || thrust  == true ) {
                            // Integer division gives whole degrees per tick. Example with wheel
                            // type 1: rot=90 and turns=0 gives 2; rot=90 and turns=1 gives 450/40
                            // = 11; rot=270 and turns=-1 gives -90/40 = -2.
                            if ( turns >= 0 ) angle += (turns * 360 + rot) / steerSpeed;
                        if ( turns < 0 ) angle += ((360-rot)*turns) / steerSpeed;
                    }
                    // A bump puts the car back at its last clear spot, throws it into reverse,
                    // shakes its heading by -15..14 degrees and takes health. Example: at speed 4
                    // that is up to 12 plus up to 9 more.
                    if ( pixCol != Color.BLACK ) {
                        soundPool.play(bumpSound, 1f, 1f, 0, 0, 1f);
                        health -= rand.nextInt((int) forSpeed + 10);
                        x = oldX;
                        y = oldY;
                        forSpeed = -2;
                        angle = angle +rand.nextInt(30) - 15;
                        bounce++;
                        health -= rand.nextInt(10);
                        if (health < 0) {
                            chopTimer = 1;
                        }
                    } else {
                        bounce = 0;
                    }

                    // Fifty bumps in a row, such as being stuck against a wall, also calls the
                    // helicopter.
                    if ( bounce == 50 ) chopTimer = 1;
                    if ( pixCol1 != Color.BLACK ) angle = angle +4;
                    if ( pixCol2 != Color.BLACK ) angle = angle -4;

                    if (brake  == true) {
                        forSpeed= forSpeed * .9;
                    }

                    // Friction takes 0.01 a tick off forward speed; reverse decays by 0.1, so a -2
                    // bounce fades in about 19 ticks. Anything within ±0.1 snaps to 0.
                    if ( forSpeed > 0.1) forSpeed = forSpeed - .01;
                    if ( forSpeed < -0.1) forSpeed = forSpeed + .1;
                    if ( forSpeed > -0.1 && forSpeed < 0.1  )forSpeed = 0;

                    if (thrust ==true)  {
                        if (forSpeed< maxSpeed) {
                            // The go sound plays only when accelerating from a full stop.
                            if ( forSpeed == 0) soundPool.play(goSound, 1f, 1f, 0, 0, 1f);
                            forSpeed = forSpeed + accel;
                        }
                    }


                    // Only the expected corner counts, so staying inside a rectangle for several
                    // ticks scores once. When cornerPoints reaches 5 it wraps to 0, so the
                    // sequence is 0,1,2,3,4 and then the finish line again.
                    for (mUpdate=0; mUpdate < track1.numCorners; mUpdate++) {
                        if (track1.cornRect[mUpdate].contains((int) x, (int) y)) {
                            if ( mUpdate == cornerPoints ) {
                                points= points +10;
                                cornerPoints++;
                                passedCorner = mUpdate;
                                if ( mUpdate == 0 ) {
                                    laps++;
                                    // The first car to reach the set lap count ends the race for
                                    // everyone and becomes first.
                                    if (laps == track1.laps) {
                                        gameOver = true;
                                        adTimer = 0;
                                        first = iUpdate;
                                    }
                                }
                                if (cornerPoints == track1.numCorners-1) cornerPoints=0;
                            }
                        }
                    }

                    // Only the player's car collects pickups: +100 health, +100 points and +1 max
                    // speed, capped at 6. The timer set to 0 hides the pickup.
                    if (toolTimer > 1) {
                        if (toolRect.contains((int) colission[0], (int) colission[1])) {
                            health +=100;
                            points= points +100;
                            toolTimer = 0;
                            maxSpeed++;
                            if ( maxSpeed > realyMaxSpeed ) maxSpeed = realyMaxSpeed;
                            soundPool.play(toolSound, 1f, 1f, 0, 0, 1f);
                        }
                    }


                    if ( angle > 360)  angle = angle -360;

                    // sin(angle+90) equals cos(angle), so angle 0 heads right along +x and 90
                    // heads down the screen along +y.
                    x = x + (Math.sin(Math.toRadians(angle +90)) * forSpeed);
                    y = y + (Math.sin(Math.toRadians(angle )) * forSpeed);

                    // The rotation is about (rotX, rotY) in the bitmap before it is moved to (x,
                    // y). The same matrix positions the drawn bitmap and maps the probe points, so
                    // they stay lined up.
                    steerMatrix.reset();
                    steerMatrix.postRotate((float) angle, rotX, rotY);
                    steerMatrix.postTranslate((int)x  ,(int)y );
                    steerMatrix.mapPoints(colission ,orig);
                    steerMatrix.mapPoints(colisScanner ,origScanner);



                }

                    else {

                    // A stopped computer car starts with a 29 in 100 chance each tick, from
                    // nextInt values 71 to 99; once moving it accelerates to maxSpeed.
                    if (forSpeed !=0 ||rand.nextInt(100)> 70) {
                        if (forSpeed < maxSpeed) forSpeed = forSpeed + accel;
                    }

                    if (forSpeed >  maxSpeed * 0.75) bounce = 0;
                    if ( pixCol1 != Color.BLACK ) angle = angle +10;
                    if ( pixCol2 != Color.BLACK ) angle = angle -10;

                    // Adds 30 degrees a tick for 6 ticks; the sound plays on the first.
                    if ( uTurn > 0 ) {
                        angle = angle + 30;
                        if ( uTurn == 6  ) soundPool.play(uturnSound, 1f, 1f, 0, 0, 1f);
                        uTurn--;
                    }

                    if ( pixCol != Color.BLACK ) {
                        soundPool.play(bumpSound, 1f, 1f, 0, 0, 1f);
                        x = oldX;
                        y = oldY;
                        forSpeed = -2;
                        // A computer car's bounce turns it between -25 and +4 degrees, leaning it
                        // one way so it works free of a wall.
                        angle = (angle + rand.nextInt(30))-25;
                        bounce++;

                            // The 8th and 16th bumps in a row start a U-turn.
                            if (bounce == 8 || bounce == 16) uTurn = 6;

                    }


                    for (mUpdate=0; mUpdate < track1.numCorners; mUpdate++) {
                        if (track1.cornRect[mUpdate].contains((int) x, (int) y)) {
                            // Entering a lower-numbered corner than the last one means the car is
                            // heading backwards, so it U-turns.
                            if ( mUpdate < passedCorner ){
                                uTurn = 6;
                                passedCorner = mUpdate;
                            }
                            // The corner's turn angle is added on every tick the car is inside it,
                            // which guides computer cars around the bend.
                            angle = angle + track1.turnAngle[mUpdate];
                            // A lap counts only when the finish line is entered after the last
                            // corner has reset passedCorner to -1; the next tick sets it to 0, so
                            // one crossing counts once.
                            if ( mUpdate == 0 && passedCorner == -1 ) {
                                laps++;
                                if (laps == track1.laps) {
                                    gameOver = true;
                                    adTimer = 0;
                                    first = iUpdate;
                                }
                            }
                            passedCorner = mUpdate;
                            if (passedCorner == track1.numCorners-1) passedCorner = -1;

                        }
                    }



                    if ( angle > 360)  angle = angle -360;
                    x = x + (Math.sin(Math.toRadians(angle +90)) * forSpeed);
                    y = y + (Math.sin(Math.toRadians(angle )) * forSpeed);

                    steerMatrix.reset();
                    steerMatrix.postRotate((float) angle, rotX, rotY);
                    steerMatrix.postTranslate((int)x  ,(int)y );
                    steerMatrix.mapPoints(colission ,orig);
                    steerMatrix.mapPoints(colisScanner ,origScanner);


                }




            }




        }



        /**
         * The racing line: six corner rectangles in frame coordinates, in driving order, each with
         * the degrees per tick that computer cars turn while inside it.
         */
        class track1Object {
            Rect[] cornRect;
            int[] turnAngle;
            int numCorners;
            int laps;

            track1Object() {
                numCorners = 6;
                laps = 3;
                cornRect=new Rect[numCorners];
                turnAngle = new int[numCorners];
                // Uses the panel's shared iUpdate as its loop index; this runs while the panel is
                // being built, before the game thread starts.
                for(iUpdate=0; iUpdate < numCorners; iUpdate++) {
                    cornRect[iUpdate] =  new Rect();
                }

                // Corner 0 is the start/finish line; entering it counts the laps, and the finish
                // bitmap is drawn over it.
                cornRect[0].top=118;
                cornRect[0].bottom=250;
                cornRect[0].left=240;
                cornRect[0].right=270;
                turnAngle[0]=0;

                cornRect[1].top=118;
                cornRect[1].bottom=250;
                cornRect[1].left=300;
                cornRect[1].right=375;
                turnAngle[1]=3;

                cornRect[2].top=475;
                cornRect[2].bottom=570;
                cornRect[2].left=327;
                cornRect[2].right=470;
               turnAngle[2]=+4;

                cornRect[3].top=270;
                cornRect[3].bottom=395;
                cornRect[3].left=165;
                cornRect[3].right=225;
               turnAngle[3]=-6;

                cornRect[4].top=480;
                cornRect[4].bottom=600;
                cornRect[4].left=45;
                cornRect[4].right=200;
                turnAngle[4]=5;

                cornRect[5].top=130;
                cornRect[5].bottom=255;
                cornRect[5].left=20;
                cornRect[5].right=133;
               turnAngle[5]=4;
            }
        }

    }

}
