// A plain stand-in for cocos2d-android written for this project (no OpenGL, no drawing); not the library's code.
package org.cocos2d.nodes;

import android.view.MotionEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * A node of the scene graph. In its parent's space a local point p sits at
 * position + scale * (p - anchor * contentSize); layers and scenes ignore their anchor.
 */
public class CCNode {
    private final ArrayList<CCNode> children = new ArrayList<>();
    private CCNode parent;
    private int zOrder;
    private int tag = -1;
    private final CGPoint position = CGPoint.make(0, 0);
    private final CGPoint anchorPoint = CGPoint.make(0, 0);
    private final CGSize contentSize = CGSize.make(0, 0);
    private float scaleX = 1, scaleY = 1;
    private boolean visible = true;
    private boolean running;

    public CCNode() {
    }

    // children

    public void addChild(CCNode child) {
        addChild(child, child.zOrder, child.tag);
    }

    public void addChild(CCNode child, int z) {
        addChild(child, z, child.tag);
    }

    /** Children stay ordered by z; equal z keeps the order of addition. */
    public void addChild(CCNode child, int z, int tag) {
        if (child.parent != null) {
            throw new IllegalStateException("child already added to a parent");
        }
        child.zOrder = z;
        child.tag = tag;
        child.parent = this;
        int i = 0;
        while (i < children.size() && children.get(i).zOrder <= z) {
            i++;
        }
        children.add(i, child);
        if (running) {
            child.onEnter();
        }
    }

    public void removeChild(CCNode child, boolean cleanup) {
        if (child == null || child.parent != this) {
            return;
        }
        if (running) {
            child.onExit();
        }
        if (cleanup) {
            child.cleanup();
        }
        child.parent = null;
        children.remove(child);
    }

    public void removeFromParentAndCleanup(boolean cleanup) {
        if (parent != null) {
            parent.removeChild(this, cleanup);
        }
    }

    public void removeAllChildren(boolean cleanup) {
        for (CCNode c : new ArrayList<>(children)) {
            removeChild(c, cleanup);
        }
    }

    /** The live list of children, ordered by z. */
    public List<CCNode> getChildren() {
        return children;
    }

    public CCNode getParent() {
        return parent;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }

    // geometry

    public void setPosition(CGPoint p) {
        setPosition(p.x, p.y);
    }

    public void setPosition(float x, float y) {
        position.x = x;
        position.y = y;
    }

    public CGPoint getPosition() {
        return CGPoint.make(position.x, position.y);
    }

    public void setAnchorPoint(CGPoint p) {
        anchorPoint.x = p.x;
        anchorPoint.y = p.y;
    }

    public CGPoint getAnchorPoint() {
        return CGPoint.make(anchorPoint.x, anchorPoint.y);
    }

    public void setScale(float s) {
        scaleX = s;
        scaleY = s;
    }

    public void setScaleX(float s) {
        scaleX = s;
    }

    public void setScaleY(float s) {
        scaleY = s;
    }

    public float getScale() {
        return scaleX;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setVisible(boolean v) {
        visible = v;
    }

    public boolean getVisible() {
        return visible;
    }

    public void setContentSize(CGSize s) {
        contentSize.width = s.width;
        contentSize.height = s.height;
    }

    public CGSize getContentSize() {
        return CGSize.make(contentSize.width, contentSize.height);
    }

    // life cycle

    public boolean isRunning() {
        return running;
    }

    public void onEnter() {
        for (CCNode c : new ArrayList<>(children)) {
            if (c.parent == this) {
                c.onEnter();
            }
        }
        running = true;
    }

    public void onEnterTransitionDidFinish() {
        for (CCNode c : new ArrayList<>(children)) {
            if (c.parent == this) {
                c.onEnterTransitionDidFinish();
            }
        }
    }

    public void onExit() {
        for (CCNode c : new ArrayList<>(children)) {
            if (c.parent == this) {
                c.onExit();
            }
        }
        running = false;
    }

    /** Unschedules every selector of this node and its children. */
    public void cleanup() {
        CCScheduler.unscheduleAll(this);
        for (CCNode c : new ArrayList<>(children)) {
            c.cleanup();
        }
    }

    /** Calls this node's public method selector(float dt) every frame while the node runs. */
    public void schedule(String selector) {
        CCScheduler.schedule(this, selector);
    }

    public void unschedule(String selector) {
        CCScheduler.unschedule(this, selector);
    }

    // drawing

    /** If visible: children with z below 0, then draw, then the other children. */
    public void visit(GL10 gl) {
        // Nothing is transformed or drawn here; in cocos2d-android visit also pushes the GL matrix
        // and applies the node's position, anchor, scale and rotation before drawing.
        if (!visible) {
            return;
        }
        ArrayList<CCNode> list = new ArrayList<>(children);
        int i = 0;
        for (; i < list.size() && list.get(i).zOrder < 0; i++) {
            if (list.get(i).parent == this) {
                list.get(i).visit(gl);
            }
        }
        draw(gl);
        for (; i < list.size(); i++) {
            if (list.get(i).parent == this) {
                list.get(i).visit(gl);
            }
        }
    }

    public void draw(GL10 gl) {
    }

    // coordinates

    public CGPoint convertToNodeSpace(CGPoint worldPoint) {
        ArrayList<CCNode> chain = new ArrayList<>();
        for (CCNode n = this; n != null; n = n.parent) {
            chain.add(0, n);
        }
        CGPoint p = CGPoint.make(worldPoint.x, worldPoint.y);
        for (CCNode n : chain) {
            float ax = n.ignoresAnchor() ? 0 : n.anchorPoint.x * n.contentSize.width;
            float ay = n.ignoresAnchor() ? 0 : n.anchorPoint.y * n.contentSize.height;
            p = CGPoint.make((p.x - n.position.x) / n.scaleX + ax, (p.y - n.position.y) / n.scaleY + ay);
        }
        return p;
    }

    public CGPoint convertTouchToNodeSpace(MotionEvent event) {
        CGPoint gl = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
        return convertToNodeSpace(gl);
    }

    /** Node space relative to the anchor point. */
    public CGPoint convertTouchToNodeSpaceAR(MotionEvent event) {
        CGPoint p = convertTouchToNodeSpace(event);
        return CGPoint.make(p.x - anchorPoint.x * contentSize.width, p.y - anchorPoint.y * contentSize.height);
    }

    // selectors, for scheduled methods and menu items

    /** The target's public method name(argType), made callable. */
    protected static Method selector(Object target, String name, Class<?> argType) {
        try {
            Method m = target.getClass().getMethod(name, argType);
            m.setAccessible(true);
            return m;
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("no public method " + name + "(" + argType.getSimpleName() + ") in "
                    + target.getClass().getName(), e);
        }
    }

    /** Calls the selector, throwing on what it threw. */
    protected static void perform(Method selector, Object target, Object arg) {
        try {
            selector.invoke(target, arg);
        } catch (InvocationTargetException e) {
            Throwable c = e.getCause();
            if (c instanceof RuntimeException) {
                throw (RuntimeException) c;
            }
            if (c instanceof Error) {
                throw (Error) c;
            }
            throw new RuntimeException(c);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private boolean ignoresAnchor() {
        return this instanceof CCLayer || this instanceof CCScene;
    }
}
