/*
 * Tests what Play leads to. The story video shows on the first play only, holds still while the
 * activity is paused and shows its captions in turn before handing over to the levels screen. On
 * that screen a tap opens only levels up to the highest unlocked one, saving the level number and
 * the stage type it belongs to.
 */
package com.renmelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.cocos2d.sound.SoundEngine;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LevelsTest extends GameTestBase {

    SharedPreferences info() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Info", 0);
    }

    /** Starts with the story seen and levels up to max open, and taps Play. */
    void toLevels(int max) {
        // A stageType of -1 is a marker that only the game can overwrite. commit() writes
        // synchronously, so the values are in place before start() reads them.
        info().edit().putBoolean("isShowVideo", false).putInt("maxLevelNum", max).putInt("stageType", -1).commit();
        startToHome();
        tap(898, 312);
        run(1);
        assertTrue(layer() instanceof Levels);
    }

    @Test
    public void storyShowsOnFirstPlayOnly() {
        startToHome();
        tap(898, 312);
        run(1);
        VideoLayer story = layer();
        assertEquals(R.raw.game_story_wind_man_speaking, SoundEngine.sharedEngine().getPlayingSound());
        // While paused, 30 seconds pass without the story moving on and its sound stays paused.
        controller.pause();
        run(30);
        assertSame(story, layer());
        assertTrue(SoundEngine.sharedEngine().isSoundPaused());
        controller.resume();
        assertFalse(SoundEngine.sharedEngine().isSoundPaused());
        boolean[][] captions = { { true, false, false }, { false, true, false }, { false, false, true } };
        // Each run adds to the last, so the captions are checked 4.5, 9.5 and 17.5 seconds after
        // resuming.
        float[] at = { 4.5f, 5, 8 };
        for (int i = 0; i < 3; i ++) {
            run(at[i]);
            assertEquals(captions[i][0], story.text1.getVisible());
            assertEquals(captions[i][1], story.text2.getVisible());
            assertEquals(captions[i][2], story.text3.getVisible());
        }
        // By now the first background has moved past the right edge of the 1024-wide screen.
        assertTrue(story.back1.getPosition().x > 1024);

        // At 25 seconds the story has ended, paused its sound and saved that it has been seen.
        run(7.5f);
        assertTrue(SoundEngine.sharedEngine().isSoundPaused());
        assertFalse(info().getBoolean("isShowVideo", true));
        run(1);
        assertTrue(layer() instanceof Levels);

        startToHome();
        tap(898, 312);
        run(1);
        assertTrue(layer() instanceof Levels);
    }

    @Test
    public void levelOneOpensStreetGameAndLockedLevelDoesNothing() {
        toLevels(1);
        // Level buttons sit at x 152 + 144 * column and y 620 - 120 * row, so (296, 620) is level
        // 2, still locked when the maximum is 1.
        tap(296, 620);
        run(1);
        assertTrue(layer() instanceof Levels);
        assertFalse(info().contains("curLevelNum"));

        tap(152, 620);
        run(1);
        assertTrue(layer() instanceof Game);
        assertEquals(1, info().getInt("curLevelNum", 0));
        assertEquals(Global.STAGE_TYPE_street, info().getInt("stageType", -1));
    }

    @Test
    public void levelsUpToMaxOpenWithTheirStage() {
        toLevels(21);
        // (584, 260) is column 3 of row 3, so level 22, one above the maximum.
        tap(584, 260);
        run(1);
        assertTrue(layer() instanceof Levels);
        tap(440, 260);
        run(1);
        assertTrue(layer() instanceof Game);
        assertEquals(21, info().getInt("curLevelNum", 0));
        assertEquals(Global.STAGE_TYPE_desert, info().getInt("stageType", -1));

        toLevels(21);
        // (728, 500) is column 4 of row 1, so level 11, whose stage is the park.
        tap(728, 500);
        run(1);
        assertEquals(11, info().getInt("curLevelNum", 0));
        assertEquals(Global.STAGE_TYPE_park, info().getInt("stageType", -1));
    }
}
