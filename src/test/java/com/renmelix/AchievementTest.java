/*
 * Tests the achievement flow around the levels screen, where reaching a goal opens the share panel
 * in place of the ad and its button. Sharing hides the panel and marks the achievement claimed,
 * and the claim is read back from storage after a fresh start. Closing leaves it unclaimed so the
 * next visit offers it again, while with nothing to claim the ad shows until its button is
 * pressed. Separate tests check each goal type against its running total and the save and load
 * round trip of the list.
 */
package com.renmelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.ArrayList;

import org.junit.Test;

public class AchievementTest extends GameTestBase {

    /** ShowLevelsScreen as the game calls it, with 10 kills: the share panel offers the first one. */
    private ShareFragment offer() {
        // Ten kills reach the first achievement of the default list, whose text the assertion
        // below expects.
        Global.GAME_INFO_ZombiesKilled = 10;
        activity.ShowLevelsScreen();
        // A second of looper time lets the scene change and the panel's UI updates run before
        // anything is asserted.
        run(1);
        ShareFragment f = SplashActivity.mainFragment;
        assertFalse(f.isHidden());
        assertEquals("I killed 10 zombies!", f.myText.getText().toString());
        assertEquals(View.INVISIBLE, activity.myButton.getVisibility());
        // While the panel is up the ad takes no space, so its height is 0.
        assertEquals(0, activity.mAdView.getHeight());
        assertTrue(layer() instanceof Levels);
        return f;
    }

    @Test
    public void shareClaimsAndTheClaimSurvivesARestart() {
        startToHome();
        ShareFragment f = offer();
        f.getView().findViewById(R.id.shareButton).performClick();
        run(0.1f);
        assertTrue(f.isHidden());
        // Clearing the in-memory list makes start() load it again, so the claim must come from
        // storage.
        Achievement.list = null;
        start();
        assertEquals(1, Achievement.list.get(0).Claimed);
    }

    @Test
    public void closeLeavesItForTheNextLevelsScreen() {
        startToHome();
        offer().getView().findViewById(R.id.closeButton).performClick();
        run(0.1f);
        assertTrue(SplashActivity.mainFragment.isHidden());
        // Closing leaves Claimed at 0, which is why the offer() call below can show the same
        // achievement again.
        assertEquals(0, Achievement.list.get(0).Claimed);
        offer();
    }

    @Test
    public void withNothingToClaimAnAdShowsUntilDismissed() {
        startToHome();
        activity.ShowLevelsScreen();
        run(1);
        assertTrue(SplashActivity.mainFragment.isHidden());
        assertTrue(layer() instanceof Levels);
        assertEquals(View.VISIBLE, activity.mAdView.getVisibility());
        assertTrue(activity.mAdView.getHeight() > 0);
        assertEquals(View.VISIBLE, activity.myButton.getVisibility());
        activity.myButton.performClick();
        assertEquals(View.INVISIBLE, activity.mAdView.getVisibility());
        assertEquals(View.INVISIBLE, activity.myButton.getVisibility());
    }

    @Test
    public void eachGoalCountsFromItsTotalAndClaimedOnesAreSkipped() throws Exception {
        String[] goals = {"Rocks", "DividedRocks", "Bombs", "DividedBombs", "Mines", "FreezingMines",
                "WreckingBalls", "MiniNukes", "CraneCars", "CraneBoulders", "Zombies"};
        for (String g : goals) {
            boolean z = g.equals("Zombies");
            // Field names come from the goal name, for example Mines gives MinesToUse and
            // GAME_INFO_MinesUsed, while Zombies gives ZombiesToKill and GAME_INFO_ZombiesKilled.
            java.lang.reflect.Field goal = Achievement.class.getField(g + (z ? "ToKill" : "ToUse"));
            java.lang.reflect.Field total = Global.class.getField("GAME_INFO_" + g + (z ? "Killed" : "Used"));
            Achievement a = new Achievement(), claimed = new Achievement();
            goal.setInt(a, 5);
            goal.setInt(claimed, 5);
            claimed.Claimed = 1;
            // A total of 4 against a goal of 5 is not yet claimable, and the total of exactly 5
            // set below is.
            total.setInt(null, 4);
            a.Check();
            assertEquals(g, 0, a.CanBeClaimed);
            total.setInt(null, 5);
            a.Check();
            claimed.Check();
            assertEquals(g, 1, a.CanBeClaimed);
            assertEquals(g, 0, claimed.CanBeClaimed);
            // The totals are statics, so each one is put back to 0 before the next goal's
            // Achievement is checked.
            total.setInt(null, 0);
        }
    }

    @Test
    public void defaultsAreWrittenOnFirstRunAndAChangedListRoundTrips() {
        start();
        // The first run writes the default list of 14 to the "achievements" file.
        assertTrue(activity.getFileStreamPath("achievements").exists());
        assertEquals(14, Achievement.list.size());
        ArrayList<Achievement> list = Achievement.list;
        // Removing the first entry moves the 50-kill one to the front, so the reload must restore
        // this changed list rather than the defaults.
        list.remove(0);
        list.get(0).Claimed = 1;
        list.get(0).CanBeClaimed = 1;
        Achievement.save(activity);
        Achievement.list = null;
        Achievement.load(activity);
        assertEquals(13, Achievement.list.size());
        assertEquals("I killed 50 zombies!", Achievement.list.get(0).Name);
        assertEquals(1, Achievement.list.get(0).Claimed);
        assertEquals(1, Achievement.list.get(0).CanBeClaimed);
        assertEquals(50, Achievement.list.get(0).ZombiesToKill);
    }
}
