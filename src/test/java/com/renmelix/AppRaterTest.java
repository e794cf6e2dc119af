/*
 * Tests the rating prompt across app launches. It stays away on the first two starts and shows on
 * the third with a title, a message and three buttons. Never stops it for good, and Later brings
 * it back on the next start. Rate Now opens the store page with a view intent, and no prompt
 * follows on the next start.
 */
package com.renmelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class AppRaterTest extends GameTestBase {

    /** Starts the app twice more without a prompt, then a third time: the prompt must show. */
    private AlertDialog thirdLaunch() {
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        start();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void press(AlertDialog d, int which) {
        d.getButton(which).performClick();
        run(0.1f);
        // Clearing the latest dialog lets a later null check see only dialogs from later starts.
        ShadowAlertDialog.reset();
    }

    @Test
    public void promptsFromTheThirdLaunchUntilNever() {
        AlertDialog d = thirdLaunch();
        assertEquals("Zombies of the Wasteland", shadowOf(d).getTitle());
        assertEquals("Please rate this game", shadowOf(d).getMessage());
        assertEquals("Rate Now", d.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        assertEquals("Later", d.getButton(AlertDialog.BUTTON_NEUTRAL).getText());
        assertEquals("Never", d.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        press(d, AlertDialog.BUTTON_NEGATIVE);
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void laterAsksAgainAndRateNowOpensTheStoreOnce() {
        press(thirdLaunch(), AlertDialog.BUTTON_NEUTRAL);
        start();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(d);
        press(d, AlertDialog.BUTTON_POSITIVE);
        Intent i = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        // The store intent names this app's package in its data.
        assertEquals("market://details?id=com.renmelix", i.getDataString());
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
