package com.renmelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.sound.SoundEngine;
import org.junit.Test;

/** The level (Game, Play, Thrower, Crane, throwingBody, Paddle) played through touches and frames. */
public class GameTest extends GameTestBase {

    Game game;
    Game.Play play;
    List<Game.Zombie> zombies; // as the level made them

    /** Opens level n from the levels screen; the thrower stands on lane 3 (y 281). */
    private void level(int n) {
        startToHome();
        Global.GAME_INFO_isShowVideo = false;
        Global.GAME_INFO_maxLevelNum = n;
        activity.ShowLevelsScreen();
        run(1);
        tap(152 + 144 * ((n - 1) % 6), 620 - 120 * ((n - 1) / 6));
        run(1);
        game = layer();
        play = game.play;
        zombies = new ArrayList<>(play.zombies);
    }

    /** Grabs the thrower on lane 3, pulls it dx to the left and lets go. */
    private void pull(int dx) {
        drag(340, 281, 340 - dx, 281);
    }

    /** Moves zombie i to x on a lane. */
    private Game.Zombie put(int i, float x, int lane) {
        Game.Zombie z = zombies.get(i);
        z.setPosition(x, Global.LANE_POS[lane]);
        return z;
    }

    private int lastEffect() {
        return SoundEngine.sharedEngine().getLastEffect();
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences("Info", 0);
    }

    @Test
    public void thrownRockFliesToTheAimedLaneWithTheCameraAndHitsAZombieThere() {
        level(1);
        drag(340, 281, 40, 346); // up to lane 2, pulled 300 to the left
        assertEquals(2, Global.currentThrowerLayer);
        throwingBody rock = play.flying.get(0);
        assertEquals(346, rock.launchPosY, 0);
        assertEquals(1, Global.GAME_INFO_RocksUsed);

        run(0.8f);
        assertTrue(play.getPosition().x < 0);
        run(1);
        assertTrue(play.flying.isEmpty());
        assertEquals(0, play.getPosition().x, 0);
        assertEquals(346, rock.getPosition().y, 0);
        assertNull(rock.getParent());

        // the same throw again at a zombie put where the rock fell (it walks ~30 meanwhile)
        Game.Zombie z = put(0, rock.getPosition().x + 20, 2);
        drag(340, 346, 40, 346);
        run(2);
        assertEquals(2, Global.GAME_INFO_RocksUsed);
        assertEquals(1, Global.GAME_INFO_ZombiesKilled);
        assertFalse(play.zombies.contains(z));
        assertNull(z.getParent());
    }

    @Test
    public void throwerSnapsToTheNearestLaneShowsPullFramesAndNeedsAPull() {
        level(1);
        Thrower t = play.thrower;
        touch(MotionEvent.ACTION_DOWN, 340, 281);
        touch(MotionEvent.ACTION_MOVE, 340, 330); // nearer lane 2 (346) than lane 3 (281)
        assertEquals(346, t.getPosition().y, 0);
        assertEquals(2, Global.currentThrowerLayer);
        assertEquals(346, Global.gameHudArrow.getPosition().y, 0);
        assertTrue(Global.gameHudArrow.getVisible());

        // pull (DELTA1..5 = 50..250) -> frame
        int[] frames = { 49, 1, 50, 2, 100, 3, 150, 4, 200, 5, 249, 5, 250, 6, 0, 1 };
        for (int i = 0; i < frames.length; i += 2) {
            touch(MotionEvent.ACTION_MOVE, 340 - frames[i], 346);
            assertEquals(frames[i + 1], t.showIndex);
        }
        touch(MotionEvent.ACTION_UP, 340, 346);
        assertTrue(play.flying.isEmpty());
        assertEquals(0, Global.GAME_INFO_RocksUsed);
    }

    @Test
    public void dividedShotsSplitInThreeAndAWeaponReloads() {
        level(30);
        for (int t = 0; t <= throwingBody.TT_crane_bomb; t ++) {
            assertTrue(game.weaponButtons[t] != null);
        }
        tap(368, 725); // divided rocks
        assertEquals(throwingBody.TT_dividedRocks, play.loaded.type);
        pull(200);
        List<throwingBody> f = play.flying;
        assertEquals(3, f.size());
        assertEquals(1, Global.GAME_INFO_DividedRocksUsed);
        assertEquals(Global.VELOCITY_DEVIDED, f.get(1).velocity.x - f.get(0).velocity.x, 0.01);
        assertEquals(-Global.VELOCITY_DEVIDED, f.get(2).velocity.x - f.get(0).velocity.x, 0.01);

        // reloading for LOADING_TIME_ROCKS (5 s): disabled, the rock loaded instead
        assertFalse(game.weaponButtons[1].isEnabled());
        assertEquals(throwingBody.TT_rock, game.curWeapon);
        assertEquals(throwingBody.TT_rock, play.loaded.type);
        run(4.9f);
        tap(368, 725);
        assertEquals(throwingBody.TT_rock, game.curWeapon);
        run(0.2f);
        assertTrue(game.weaponButtons[1].isEnabled());

        tap(504, 725); // divided bombs
        pull(200);
        assertEquals(3, play.flying.size());
        assertEquals(1, Global.GAME_INFO_DividedBombsUsed);
    }

    @Test
    public void bombAndMiniNukeBlowUpZombiesAroundWhereTheyFall() {
        level(30); // zombie i: type i % 3 (3, 6, 10 hp)
        pull(200); // a rock shows where this pull lands (every thrown weapon flies alike)
        throwingBody rock = play.flying.get(0);
        run(2);
        float x = rock.getPosition().x;
        Game.Zombie near = put(0, x + 100, 4); // neighbour lane, 65 below
        Game.Zombie high = put(3, x, 1); // two lanes up: beyond EXP_HEIGHT
        Game.Zombie wide = put(6, x + 400, 3); // its lane, beyond EXP_WIDTH
        tap(436, 725); // bomb (5)
        pull(200);
        run(2);
        assertEquals(1, Global.GAME_INFO_BombsUsed);
        assertFalse(play.zombies.contains(near));
        assertEquals(3, high.hp);
        assertEquals(3, wide.hp);

        Game.Zombie tough = put(2, x + 100, 2);
        tap(776, 725); // mini nuke (10)
        pull(200);
        run(2);
        assertEquals(1, Global.GAME_INFO_MiniNukesUsed);
        assertFalse(play.zombies.contains(tough));
    }

    @Test
    public void minesWaitForAZombieOfTheirLaneAndAFreezingMineStopsThoseAround() {
        level(30);
        tap(572, 725); // mine
        pull(200);
        run(2);
        throwingBody mine = play.mines.get(0);
        float x = mine.getPosition().x;
        put(0, x, 4); // on the mine but another lane
        run(0.5f);
        assertTrue(play.mines.contains(mine));
        Game.Zombie z = put(3, x + 60, 3);
        run(1);
        assertFalse(play.mines.contains(mine));
        assertNull(mine.getParent());
        assertFalse(play.zombies.contains(z));
        assertEquals(1, Global.GAME_INFO_MinesUsed);

        tap(640, 725); // freezing mine
        pull(200);
        run(2);
        x = play.mines.get(0).getPosition().x;
        Game.Zombie a = put(12, x + 60, 3), b = put(6, x + 40, 4), c = put(9, x + 40, 5);
        run(1); // a has reached it: a and b (65 away) freeze, c (130 away) walks on
        assertTrue(play.mines.isEmpty());
        float ax = a.getPosition().x, bx = b.getPosition().x, cx = c.getPosition().x;
        run(3);
        assertEquals(ax, a.getPosition().x, 0);
        assertEquals(bx, b.getPosition().x, 0);
        assertTrue(c.getPosition().x < cx);
        assertEquals(3, a.hp);
        run(2); // FREEZE_TIME over
        assertTrue(a.getPosition().x < ax);
    }

    @Test
    public void rollingBallHitsEachZombieOfItsLaneOnce() {
        level(30);
        tap(708, 725); // rolling ball (5)
        pull(100);
        run(1.5f);
        throwingBody ball = play.rolling.get(0);
        float x = ball.getPosition().x;
        Game.Zombie six = put(1, x + 100, 3), ten = put(2, x + 250, 3), other = put(0, x + 100, 4);
        run(1);
        assertEquals(1, six.hp);
        assertTrue(play.zombies.contains(six));
        assertEquals(5, ten.hp);
        assertEquals(3, other.hp);
        assertEquals(1, Global.GAME_INFO_WreckingBallsUsed);
        run(3); // past the field's end
        assertTrue(play.rolling.isEmpty());
        assertNull(ball.getParent());
    }

    @Test
    public void craneDropsItsLoadOnTheLaneUnderItAndTheNukeHitsTheScreen() {
        level(1); // the rock, then the three crane drops
        for (int t = 0; t <= throwingBody.TT_crane_bomb; t ++) {
            assertEquals(t == 0 || t >= throwingBody.TT_crane_car, game.weaponButtons[t] != null);
        }
        tap(368, 725); // crane car
        assertEquals(Crane.TYPE_CRANE_CAR, play.crane.type);
        Game.Zombie z = put(0, 700, 2);
        drag(600, 600, 700, 550); // its shadow over lane 2
        assertEquals(2, Global.currentThrowerLayer);
        assertNull(play.crane);
        assertEquals(1, Global.GAME_INFO_CraneCarsUsed);
        assertFalse(game.weaponButtons[throwingBody.TT_crane_car].isEnabled());
        run(1);
        assertEquals(2, z.hp); // 3 - 1

        Game.Zombie on = put(1, 900, 0), off = put(2, 1500, 5);
        tap(504, 725); // crane nuke
        drag(600, 600, 600, 500);
        run(2);
        assertFalse(play.zombies.contains(z));
        assertFalse(play.zombies.contains(on));
        assertEquals(3, off.hp);
        assertEquals(2, Global.GAME_INFO_ZombiesKilled);
    }

    @Test
    public void zombiesWalkInAndKillingThemAllWinsTheLevel() {
        level(1); // four zombies from x 2048, 200 apart
        Game.Zombie first = zombies.get(0);
        float x = first.getPosition().x;
        assertTrue(x < Global.GAME_SCREEN_WIDTH);
        assertEquals(R.raw.when_first_enemy_shows_up, lastEffect());
        run(8); // the second shows up: half of them, a large wave
        assertEquals(x - 8 * 27, first.getPosition().x, 1);
        assertEquals(R.raw.when_large_wave_of_zombies_show_up, lastEffect());

        for (Game.Zombie z : play.zombies) {
            z.setPosition(800, z.getPosition().y);
        }
        tap(504, 725); // crane nuke
        drag(600, 600, 600, 500);
        run(2);
        assertEquals(Game.GAME_STATE_WON, game.gameState);
        assertEquals(R.raw.zombie_win, lastEffect());
        assertEquals(2, Global.GAME_INFO_curLevelNum);
        assertEquals(2, Global.GAME_INFO_maxLevelNum);
        assertEquals(2, prefs().getInt("maxLevelNum", 0));
        assertEquals(4, prefs().getInt("ZombiesKilled", 0));
        run(1);
        assertTrue(layer() instanceof Levels);
    }

    @Test
    public void aZombieAtTheFenceLosesTheLevelAndTheControlsStop() {
        level(1);
        put(0, Game.FENCE_X + 1, 1);
        while (game.gameState == Game.GAME_STATE_RUNNING) {
            run(0.001f);
        }
        assertEquals(Game.GAME_STATE_LOST, game.gameState);
        assertEquals(R.raw.zombie_lose, lastEffect());
        assertEquals(1, Global.GAME_INFO_curLevelNum);
        assertEquals(1, Global.GAME_INFO_maxLevelNum);

        // before the scene changes, neither the sound knob (at 1.0, x 210) nor the thrower answers
        drag(200, 740, 90, 740);
        pull(300);
        assertEquals(1f, Global.GAME_INFO_soundVolume, 0);
        assertEquals(210, game.soundPaddle.getPosition().x, 0);
        assertTrue(play.flying.isEmpty());
        run(1);
        assertTrue(layer() instanceof Levels);
    }

    @Test
    public void slidersSetAndSaveTheVolumes() {
        level(1);
        drag(210, 740, 90, 740); // the sound knob from 1.0 to a quarter of its 160 track
        assertEquals(90, game.soundPaddle.getPosition().x, 0);
        assertEquals(0.25f, Global.GAME_INFO_soundVolume, 1e-6);
        assertEquals(0.25f, SoundEngine.sharedEngine().getEffectsVolume(), 1e-6);
        assertEquals(0.25f, prefs().getFloat("soundVolume", 0), 1e-6);

        drag(162, 700, 400, 700); // the music knob from 0.7 past the track's end
        assertEquals(210, game.musicPaddle.getPosition().x, 0);
        assertEquals(1f, Global.GAME_INFO_musicVolume, 0);
        assertEquals(1f, SoundEngine.sharedEngine().getSoundVolume(), 0);
        assertEquals(1f, prefs().getFloat("musicVolume", 0), 0);
    }
}
