// A plain stand-in for cocos2d-android written for this project (no OpenGL, no drawing); not the library's code.
package org.cocos2d.nodes;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Scheduled selectors: the node's public method name(float dt), called by the director each frame
 * while the node is running. Entries may be added or removed from inside a call.
 */
final class CCScheduler {
    private static final class Entry {
        final CCNode target;
        final String name;
        final Method method;
        boolean dead;

        Entry(CCNode target, String name, Method method) {
            this.target = target;
            this.name = name;
            this.method = method;
        }
    }

    private static final ArrayList<Entry> entries = new ArrayList<>();

    private CCScheduler() {
    }

    static void schedule(CCNode target, String name) {
        for (Entry e : entries) {
            if (e.target == target && e.name.equals(name)) {
                return;
            }
        }
        entries.add(new Entry(target, name, CCNode.selector(target, name, float.class)));
    }

    static void unschedule(CCNode target, String name) {
        for (int i = entries.size() - 1; i >= 0; i--) {
            Entry e = entries.get(i);
            if (e.target == target && e.name.equals(name)) {
                e.dead = true;
                entries.remove(i);
            }
        }
    }

    static void unscheduleAll(CCNode target) {
        for (int i = entries.size() - 1; i >= 0; i--) {
            Entry e = entries.get(i);
            if (e.target == target) {
                e.dead = true;
                entries.remove(i);
            }
        }
    }

    static void clear() {
        for (Entry e : entries) {
            e.dead = true;
        }
        entries.clear();
    }

    static void tick(float dt) {
        for (Entry e : new ArrayList<>(entries)) {
            if (e.dead || !e.target.isRunning()) {
                continue;
            }
            CCNode.perform(e.method, e.target, dt);
        }
    }
}
