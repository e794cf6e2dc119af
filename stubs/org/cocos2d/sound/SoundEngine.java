// A plain stand-in for cocos2d-android written for this project (no OpenGL, no drawing); not the library's code.
package org.cocos2d.sound;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

/** Plays nothing; keeps what was asked of it. */
public class SoundEngine {
    private static SoundEngine sharedEngine;

    private final Set<Integer> preloadedEffects = new LinkedHashSet<>();
    private int lastEffect;
    private int playingSound;
    private boolean soundPaused;
    private Float effectsVolume = 1f;
    private Float soundVolume = 1f;

    public static SoundEngine sharedEngine() {
        if (sharedEngine == null) {
            sharedEngine = new SoundEngine();
        }
        return sharedEngine;
    }

    public void preloadEffect(Context ctx, int resId) {
        preloadedEffects.add(resId);
    }

    public void playEffect(Context ctx, int resId) {
        lastEffect = resId;
    }

    /**
     * Empty here, so nothing is loaded and nothing is recorded, unlike preloadEffect; the
     * library's version prepares a MediaPlayer for the resource ahead of playSound.
     */
    public void preloadSound(Context ctx, int resId) {
    }

    public void playSound(Context ctx, int resId, boolean loop) {
        playingSound = resId;
        soundPaused = false;
    }

    public void pauseSound() {
        soundPaused = true;
    }

    public void resumeSound() {
        soundPaused = false;
    }

    public void setEffectsVolume(Float volume) {
        effectsVolume = volume;
    }

    public void setSoundVolume(Float volume) {
        soundVolume = volume;
    }

    public Float getEffectsVolume() {
        return effectsVolume;
    }

    public Float getSoundVolume() {
        return soundVolume;
    }

    public int getLastEffect() {
        return lastEffect;
    }

    public int getPlayingSound() {
        return playingSound;
    }

    public boolean isSoundPaused() {
        return soundPaused;
    }
}
