/*
 * Tests startup and exit. The splash scene sizes the screen globals and loads the defaults and 14
 * achievements before fading to home, and a larger screen scales the lengths. Returning to the app
 * keeps its scene and counts as no new launch. Back asks before exiting, and every GAME_INFO_
 * setting survives a save and a restart.
 */
package com.renmelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.Process;

import java.lang.reflect.Field;

import org.cocos2d.sound.SoundEngine;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

public class StartTest extends GameTestBase {

    @Test
    public void splashFadesToHomeWithSettingsAndAchievementsLoaded() {
        start();
        // Right after start() the splash scene is still running, and 1.5 seconds later it has
        // faded to home.
        assertTrue(layer() instanceof SplashActivity.MainScene);
        assertEquals(1024f, Global.SCREEN_WIDTH, 0);
        assertEquals(768f, Global.SCREEN_HEIGHT, 0);
        assertEquals(1f, Global.scaleX, 0);
        assertEquals(1, Global.GAME_INFO_maxLevelNum);
        assertTrue(Global.GAME_INFO_isShowVideo);
        assertEquals(14, Achievement.list.size());

        run(1.5f);
        assertTrue(layer() instanceof HomeScreen);
    }

    @Test
    public void aReturnToTheAppKeepsItsSceneAndIsNoLaunch() {
        startToHome();
        Object home = layer();
        for (int i = 0; i < 2; i ++) {
            // Two returns would bring the rating prompt if each counted as a launch, so its
            // absence shows they don't.
            controller.pause().stop().restart().start().resume();
            run(1.5f);
        }
        assertSame(home, layer());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    @Config(qualifiers = "w2048dp-h1536dp-land-mdpi")
    public void aScreenTwiceTheBaseSizeDoublesTheScaledLengths() {
        start();
        assertEquals(2f, Global.scaleX, 0);
        assertEquals(4096f, Global.GAME_SCREEN_WIDTH, 0);
        assertEquals(2560f, Global.VELOCITY_6, 0);
        assertEquals(700f, Global.VELOCITY_Y, 0);
    }

    @Test
    public void backKeyAsksBeforeExit() {
        startToHome();
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The negative button keeps the process alive, and the positive one kills it.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        run(0.1f);
        assertFalse(dialog.isShowing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(layer() instanceof HomeScreen);

        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        run(0.1f);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** A value of k for the field: k itself, k/64 or, for the flag, k < 0. */
    private static Object value(Field f, int k) {
        // Dividing by 64 gives floats that are exact in binary, so zero-delta equality holds, for
        // example k 2 gives 0.03125. A flag is false for every k from 2 and true for -1, so the
        // overwrite below changes every field.
        return f.getType() == int.class ? (Object) k : f.getType() == float.class ? (Object) (k / 64f) : (Object) (k < 0);
    }

    @Test
    public void everySavedSettingComesBackAfterRestart() throws Exception {
        start();
        Field[] fields = Global.class.getFields();
        int n = 0;
        for (Field f : fields) {
            if (f.getName().startsWith("GAME_INFO_")) {
                // Each field gets its own k starting at 2, and the array reused below keeps the
                // same order.
                f.set(null, value(f, 2 + n ++));
            }
        }
        // There are 17 persisted settings, and adding one to Global changes this count.
        assertEquals(17, n);
        Global.saveUserInfo();
        for (Field f : fields) {
            if (f.getName().startsWith("GAME_INFO_")) {
                // Overwriting with -1 makes sure the values checked after restart come from
                // storage, not from the statics.
                f.set(null, value(f, -1));
            }
        }

        start();
        n = 0;
        for (Field f : fields) {
            if (f.getName().startsWith("GAME_INFO_")) {
                assertEquals(f.getName(), value(f, 2 + n ++), f.get(null));
            }
        }
        // Start also applies the loaded volumes to the sound engine.
        assertEquals(Global.GAME_INFO_soundVolume, SoundEngine.sharedEngine().getEffectsVolume(), 0);
        assertEquals(Global.GAME_INFO_musicVolume, SoundEngine.sharedEngine().getSoundVolume(), 0);
    }
}
