// A plain stand-in for cocos2d-android written for this project (no OpenGL, no drawing); not the library's code.
package org.cocos2d.layers;

import android.view.MotionEvent;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.protocols.CCTouchDelegateProtocol;

/**
 * A window-sized node, its anchor ignored. With touch enabled it is a standard touch delegate
 * (priority 0) while it runs.
 */
public class CCLayer extends CCNode implements CCTouchDelegateProtocol {
    private boolean touchEnabled;

    public CCLayer() {
        setContentSize(CCDirector.sharedDirector().winSize());
    }

    public void setIsTouchEnabled(boolean enabled) {
        if (touchEnabled == enabled) {
            return;
        }
        touchEnabled = enabled;
        if (isRunning()) {
            if (enabled) {
                CCTouchDispatcher.sharedDispatcher().addDelegate(this, 0);
            } else {
                CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
            }
        }
    }

    @Override
    public void onEnter() {
        if (touchEnabled) {
            CCTouchDispatcher.sharedDispatcher().addDelegate(this, 0);
        }
        super.onEnter();
    }

    @Override
    public void onExit() {
        if (touchEnabled) {
            CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
        }
        super.onExit();
    }

    public boolean ccTouchesBegan(MotionEvent event) {
        return CCTouchDispatcher.kEventIgnored;
    }

    public boolean ccTouchesMoved(MotionEvent event) {
        return CCTouchDispatcher.kEventIgnored;
    }

    public boolean ccTouchesEnded(MotionEvent event) {
        return CCTouchDispatcher.kEventIgnored;
    }

    public boolean ccTouchesCancelled(MotionEvent event) {
        return CCTouchDispatcher.kEventIgnored;
    }
}
