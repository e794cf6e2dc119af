// A plain stand-in for cocos2d-android written for this project (no OpenGL, no drawing); not the library's code.
package org.cocos2d.menus;

import android.view.MotionEvent;

import java.util.ArrayList;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

/**
 * Holds menu items. While running it is a swallowing targeted touch delegate (priority -128): a
 * touch that starts on an item selects it, and releasing it over that item activates it.
 */
public class CCMenu extends CCLayer {
    private static final int kCCMenuTouchPriority = -128;

    private CCMenuItem pressed;

    private CCMenu() {
        CGSize win = CCDirector.sharedDirector().winSize();
        setPosition(win.width / 2, win.height / 2);
    }

    public static CCMenu menu(CCMenuItem... items) {
        CCMenu menu = new CCMenu();
        for (CCMenuItem item : items) {
            menu.addChild(item);
        }
        return menu;
    }

    @Override
    public void onEnter() {
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, kCCMenuTouchPriority, true);
        super.onEnter();
    }

    @Override
    public void onExit() {
        CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
        if (pressed != null) {
            pressed.unselected();
            pressed = null;
        }
        super.onExit();
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        if (!getVisible()) {
            return CCTouchDispatcher.kEventIgnored;
        }
        CGPoint p = convertTouchToNodeSpace(event);
        for (CCNode n : new ArrayList<>(getChildren())) {
            if (n instanceof CCMenuItem) {
                CCMenuItem item = (CCMenuItem) n;
                if (item.getVisible() && item.isEnabled() && CGRect.containsPoint(item.rect(), p)) {
                    pressed = item;
                    item.selected();
                    return CCTouchDispatcher.kEventHandled;
                }
            }
        }
        return CCTouchDispatcher.kEventIgnored;
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent event) {
        if (pressed == null) {
            return CCTouchDispatcher.kEventIgnored;
        }
        // Only the item first pressed is selected or unselected here; cocos2d's CCMenu moves the
        // selection to whichever enabled item is now under the touch, and that item is the one
        // activated on release.
        if (over(pressed, event)) {
            pressed.selected();
        } else {
            pressed.unselected();
        }
        return CCTouchDispatcher.kEventHandled;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        CCMenuItem item = pressed;
        if (item == null) {
            return CCTouchDispatcher.kEventIgnored;
        }
        pressed = null;
        item.unselected();
        if (over(item, event)) {
            item.activate();
        }
        return CCTouchDispatcher.kEventHandled;
    }

    @Override
    public boolean ccTouchesCancelled(MotionEvent event) {
        if (pressed != null) {
            pressed.unselected();
            pressed = null;
        }
        return CCTouchDispatcher.kEventHandled;
    }

    private boolean over(CCMenuItem item, MotionEvent event) {
        return item.getParent() == this && CGRect.containsPoint(item.rect(), convertTouchToNodeSpace(event));
    }
}
