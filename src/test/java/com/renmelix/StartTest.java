package com.renmelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends GameTestBase {

    @Test
    public void splashFadesToHomeWithSettingsAndAchievementsLoaded() {
        start();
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
}
