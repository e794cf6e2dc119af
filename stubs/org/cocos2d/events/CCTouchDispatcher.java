// A plain stand-in for cocos2d-android written for this project (no OpenGL, no drawing); not the library's code.
package org.cocos2d.events;

import android.view.MotionEvent;

import java.util.ArrayList;

import org.cocos2d.protocols.CCTouchDelegateProtocol;

/**
 * Targeted delegates see a touch first, by ascending priority; those returning true from
 * ccTouchesBegan get the rest of that touch. When a claimer swallows, nobody after it sees the
 * touch, standard delegates included.
 */
public class CCTouchDispatcher {
    public static final boolean kEventHandled = true;
    public static final boolean kEventIgnored = false;

    private static CCTouchDispatcher sharedDispatcher;

    private static class Handler {
        final CCTouchDelegateProtocol delegate;
        final int priority;
        final boolean swallows;

        Handler(CCTouchDelegateProtocol delegate, int priority, boolean swallows) {
            this.delegate = delegate;
            this.priority = priority;
            this.swallows = swallows;
        }
    }

    private final ArrayList<Handler> standard = new ArrayList<>();
    private final ArrayList<Handler> targeted = new ArrayList<>();
    private final ArrayList<Handler> claimed = new ArrayList<>();
    private boolean swallowed;

    public static CCTouchDispatcher sharedDispatcher() {
        if (sharedDispatcher == null) {
            sharedDispatcher = new CCTouchDispatcher();
        }
        return sharedDispatcher;
    }

    public void addDelegate(CCTouchDelegateProtocol delegate, int priority) {
        insert(standard, new Handler(delegate, priority, false));
    }

    public void addTargetedDelegate(CCTouchDelegateProtocol delegate, int priority, boolean swallowsTouches) {
        insert(targeted, new Handler(delegate, priority, swallowsTouches));
    }

    /** Removes the delegate from both lists (and from the current touch). */
    public void removeDelegate(CCTouchDelegateProtocol delegate) {
        remove(standard, delegate);
        remove(targeted, delegate);
        remove(claimed, delegate);
    }

    public void removeAllDelegates() {
        standard.clear();
        targeted.clear();
        claimed.clear();
        swallowed = false;
    }

    /**
     * Delegates are called at once on the calling thread here; cocos2d-android queues motion
     * events and hands them to delegates from its GL thread.
     */
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            claimed.clear();
            swallowed = false;
            for (Handler h : new ArrayList<>(targeted)) {
                if (!targeted.contains(h)) {
                    continue;
                }
                if (h.delegate.ccTouchesBegan(event)) {
                    claimed.add(h);
                    if (h.swallows) {
                        swallowed = true;
                        break;
                    }
                }
            }
        } else if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL) {
            for (Handler h : new ArrayList<>(claimed)) {
                if (claimed.contains(h)) {
                    send(h.delegate, action, event);
                }
            }
        } else {
            return false;
        }
        boolean handled = !claimed.isEmpty();
        if (!swallowed) {
            for (Handler h : new ArrayList<>(standard)) {
                if (standard.contains(h)) {
                    handled |= send(h.delegate, action, event);
                }
            }
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            claimed.clear();
            swallowed = false;
        }
        return handled;
    }

    private static boolean send(CCTouchDelegateProtocol d, int action, MotionEvent event) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                return d.ccTouchesBegan(event);
            case MotionEvent.ACTION_MOVE:
                return d.ccTouchesMoved(event);
            case MotionEvent.ACTION_UP:
                return d.ccTouchesEnded(event);
            default:
                return d.ccTouchesCancelled(event);
        }
    }

    /** Keeps the list sorted by priority, in order of addition for equal priority; adding twice is a no-op. */
    private static void insert(ArrayList<Handler> list, Handler h) {
        for (Handler o : list) {
            if (o.delegate == h.delegate) {
                return;
            }
        }
        int i = 0;
        while (i < list.size() && list.get(i).priority <= h.priority) {
            i++;
        }
        list.add(i, h);
    }

    private static void remove(ArrayList<Handler> list, CCTouchDelegateProtocol d) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).delegate == d) {
                list.remove(i);
            }
        }
    }
}
