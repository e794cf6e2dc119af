// A plain stand-in for cocos2d-android written for this project (no OpenGL, no drawing); not the library's code.
package org.cocos2d.nodes;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.ArrayList;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCScene;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * Scene stack and frame loop. Scene changes wait for the start of the next frame. Each frame, on
 * the main looper every animation interval: the pending scene, the scheduled selectors, then
 * visit(null) of the running scene.
 */
public class CCDirector {
    private static CCDirector sharedDirector;

    private Context context;
    private double animationInterval = 1 / 60.0;

    private final ArrayList<CCScene> scenes = new ArrayList<>();
    private CCScene runningScene;
    private CCScene nextScene;
    private boolean cleanupOutgoing;

    private Handler handler;
    private boolean looping;
    private long lastFrame;
    private final Runnable frame = new Runnable() {
        public void run() {
            if (!looping) {
                return;
            }
            drawScene();
            if (looping) {
                handler.removeCallbacks(frame);
                handler.postDelayed(frame, intervalMillis());
            }
        }
    };

    public static CCDirector sharedDirector() {
        if (sharedDirector == null) {
            sharedDirector = new CCDirector();
        }
        return sharedDirector;
    }

    public void attachInView(View view) {
        this.context = view.getContext();
    }

    public Context getActivity() {
        return context;
    }

    /**
     * Ignored here; in cocos2d-android this sets the requested orientation of the activity the
     * view belongs to.
     */
    public void setDeviceOrientation(int orientation) {
        // no device here to turn
    }

    /**
     * Ignored here; in cocos2d-android a true value makes the director draw a frames-per-second
     * label over the scene.
     */
    public void setDisplayFPS(boolean value) {
        // nothing is drawn
    }

    public void setAnimationInterval(double seconds) {
        animationInterval = seconds;
    }

    /** The display size of the attached view's context in pixels (0 x 0 before attachInView). */
    public CGSize winSize() {
        if (context == null) {
            return CGSize.make(0, 0);
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return CGSize.make(dm.widthPixels, dm.heightPixels);
    }

    public CGPoint convertToGL(CGPoint viewPt) {
        return CGPoint.make(viewPt.x, winSize().height - viewPt.y);
    }

    // scenes

    public void runWithScene(CCScene scene) {
        pushScene(scene);
        startAnimation();
    }

    public void replaceScene(CCScene scene) {
        if (scenes.isEmpty()) {
            scenes.add(scene);
        } else {
            scenes.set(scenes.size() - 1, scene);
        }
        nextScene = scene;
        cleanupOutgoing = true;
    }

    public void pushScene(CCScene scene) {
        scenes.add(scene);
        nextScene = scene;
        cleanupOutgoing = false;
    }

    /** Popping the last scene ends the director. */
    public void popScene() {
        if (scenes.isEmpty()) {
            return;
        }
        scenes.remove(scenes.size() - 1);
        if (scenes.isEmpty()) {
            end();
            return;
        }
        nextScene = scenes.get(scenes.size() - 1);
        cleanupOutgoing = true;
    }

    public CCScene getRunningScene() {
        return runningScene;
    }

    // frame loop

    public void onResume() {
        if (runningScene != null || nextScene != null) {
            startAnimation();
        }
    }

    public void onPause() {
        stopAnimation();
    }

    /** Stops the loop and forgets the scenes, the scheduled selectors and the touch delegates. */
    public void end() {
        stopAnimation();
        CCScene outgoing = runningScene;
        runningScene = null;
        nextScene = null;
        scenes.clear();
        if (outgoing != null) {
            outgoing.onExit();
            outgoing.cleanup();
        }
        CCScheduler.clear();
        CCTouchDispatcher.sharedDispatcher().removeAllDelegates();
    }

    private void startAnimation() {
        if (handler != null) {
            handler.removeCallbacks(frame);
        }
        // Frames run on the main looper here; cocos2d-android renders and ticks its scheduler from
        // the GLSurfaceView render thread.
        handler = new Handler(Looper.getMainLooper());
        looping = true;
        lastFrame = SystemClock.uptimeMillis();
        handler.postDelayed(frame, intervalMillis());
    }

    private void stopAnimation() {
        looping = false;
        if (handler != null) {
            handler.removeCallbacks(frame);
        }
    }

    private long intervalMillis() {
        return Math.max(1, Math.round(animationInterval * 1000));
    }

    private void drawScene() {
        long now = SystemClock.uptimeMillis();
        float dt = (now - lastFrame) / 1000f;
        lastFrame = now;
        if (nextScene != null) {
            setNextScene();
        }
        CCScheduler.tick(dt);
        if (runningScene != null) {
            runningScene.visit(null);
        }
    }

    private void setNextScene() {
        CCScene outgoing = runningScene;
        CCScene incoming = nextScene;
        boolean cleanup = cleanupOutgoing;
        nextScene = null;
        if (outgoing != null) {
            outgoing.onExit();
            if (cleanup) {
                outgoing.cleanup();
            }
        }
        runningScene = incoming;
        incoming.onEnter();
        incoming.onEnterTransitionDidFinish();
    }
}
