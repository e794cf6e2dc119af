// A plain stand-in for cocos2d-android written for this project (no OpenGL, no drawing); not the library's code.
package org.cocos2d.transitions;

import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;

/**
 * Shows nothing; once it has run for its duration it puts its scene in its own place on the
 * director's stack.
 */
public class CCFadeTransition extends CCScene {
    private final float duration;
    private final CCScene inScene;
    private long start;
    private boolean done;

    public CCFadeTransition(float duration, CCScene scene) {
        this.duration = duration;
        this.inScene = scene;
    }

    @Override
    public void onEnter() {
        super.onEnter();
        start = SystemClock.uptimeMillis();
        done = false;
    }

    @Override
    public void visit(GL10 gl) {
        super.visit(gl);
        if (!done && isRunning() && SystemClock.uptimeMillis() - start >= duration * 1000) {
            done = true;
            CCDirector.sharedDirector().replaceScene(inScene);
        }
    }
}
