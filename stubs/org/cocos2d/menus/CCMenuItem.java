// A plain stand-in for cocos2d-android written for this project (no OpenGL, no drawing); not the library's code.
package org.cocos2d.menus;

import java.lang.reflect.Method;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

/** A menu entry that calls target.selector(Object sender) when activated. */
public class CCMenuItem extends CCNode {
    private final Object target;
    private final Method invocation;
    private boolean enabled = true;
    private boolean selected;

    CCMenuItem(Object target, String selector) {
        this.target = target;
        setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        invocation = target == null || selector == null ? null : selector(target, selector, Object.class);
    }

    public void setIsEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void selected() {
        selected = true;
    }

    public void unselected() {
        selected = false;
    }

    public boolean isSelected() {
        return selected;
    }

    public void activate() {
        if (!enabled || invocation == null) {
            return;
        }
        perform(invocation, target, this);
    }

    /** The item's scaled box in its parent's space. */
    public CGRect rect() {
        CGPoint p = getPosition();
        CGPoint a = getAnchorPoint();
        CGSize s = getContentSize();
        float w = s.width * getScaleX();
        float h = s.height * getScaleY();
        return CGRect.make(p.x - w * a.x, p.y - h * a.y, w, h);
    }
}
