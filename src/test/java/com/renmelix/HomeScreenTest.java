/*
 * Drives the home screen by tapping its buttons at fixed screen points. More Games opens a store
 * developer page and Play starts the story. Help turns through its pages, and its back button
 * returns to the same home layer with a rebuilt Play button.
 */
package com.renmelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

public class HomeScreenTest extends GameTestBase {

    @Test
    public void moreGamesOpensDeveloperPageAndPlayStartsStory() {
        startToHome();
        tap(890, 102);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Studio&start=0&num=12",
                intent.getDataString());

        tap(898, 312);
        run(1);
        assertTrue(layer() instanceof VideoLayer);
    }

    @Test
    public void helpTurnsSixPagesAndBackRebuildsHome() {
        startToHome();
        HomeScreen home = layer();
        Object play = home.btnPlay;
        tap(914, 201);
        run(1);
        Help help = layer();
        for (int page = 1; page <= 7; page ++) {
            tap(500, 400);
            run(0.02f);
            // touchCount goes 1 to 5, wraps to 0 on the sixth tap and is 1 again on the seventh,
            // so the pages cycle in sixes.
            assertEquals(page % 6, help.touchCount);
        }

        // Back resets touchCount to 1 and keeps the HomeScreen object itself, but gives it a new
        // Play button.
        tap(86, 545);
        run(1);
        assertEquals(1, help.touchCount);
        assertSame(home, layer());
        assertNotSame(play, home.btnPlay);
        tap(914, 201);
        run(1);
        assertTrue(layer() instanceof Help);
    }
}
