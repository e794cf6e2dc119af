package com.renmelix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Debug;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.time.Duration;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDebug;

/**
 * Starts the game as a player does, from SplashActivity on a 1024x768 landscape screen, and drives
 * it with frames and touches.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi", shadows = GameTestBase.QuietDebug.class)
public abstract class GameTestBase {

    /** On a device stopMethodTracing only logs when no trace runs; Robolectric's shadow throws. */
    @Implements(Debug.class)
    public static class QuietDebug extends ShadowDebug {
        @Implementation
        protected static void stopMethodTracing() {
        }
    }

    ActivityController<SplashActivity> controller;
    SplashActivity activity;

    @Before
    public void resetStatics() {
        // statics outlive an activity, as in a process that starts the game again
        Achievement.list = null;
        ShareFragment.ThisAchievement = null;
        com.facebook.Session.setActiveSession(null);
    }

    @After
    public void stopGame() {
        if (controller != null) {
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    /** Starts the app and runs the director until the splash has faded to the home screen. */
    void startToHome() {
        start();
        run(1.5f);
    }

    void start() {
        stopGame();
        controller = Robolectric.buildActivity(SplashActivity.class).setup();
        activity = controller.get();
        run(0.02f);
    }

    void run(float seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    /** The layer of the running scene. */
    @SuppressWarnings("unchecked")
    <T extends CCNode> T layer() {
        return (T) CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
    }

    /** A touch at a point of the 1024x768 screen in cocos2d coordinates (origin bottom-left). */
    void touch(int action, float x, float y) {
        CCGLSurfaceView view = (CCGLSurfaceView) activity.relativeLayout.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 768 - y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** A drag from one point to another in a few moves, then release. */
    void drag(float x0, float y0, float x1, float y1) {
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        for (int i = 1; i <= 4; i ++) {
            touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4);
        }
        touch(MotionEvent.ACTION_UP, x1, y1);
    }
}
