/*
 * Checks the LimitDialog shown over the game activity: which buttons it shows for a two-button or
 * single-button setup, and what its cancel, verify and confirm buttons do. The stored
 * isChannelVerfy flag and LimitUtils' channel-verify callback decide between opening the user
 * centre and running the channel verification. setUp clears that callback so each test starts
 * without one. Views are looked up by the small numeric ids the dialog gives them.
 */
package com.ixtenix.talkingfriends.bradedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;
import android.widget.TextView;

import com.evlato.sdk.SdkTestSupport;
import com.evlato.sdk.ui.activity.WebBrowsingActivity;
import com.vallavel.line.Origin;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class LimitDialogTest {
    private Origin origin;

    @Before
    public void setUp() throws Exception {
        new SdkTestSupport();
        origin = Robolectric.buildActivity(Origin.class).setup().get();
        LimitUtils.getInstance().setChannelVerifyInterface(null);
    }

    /**
     * Builds and shows a dialog with a fixed title and message. A null confirm text with single
     * false gives the cancel and verify pair; single true shows only the confirm button, labelled
     * with the given text.
     */
    private LimitDialog show(String confirm, boolean single) {
        LimitDialog dialog = new LimitDialog(origin).setTitleText("Play time").setMessageText("Time for a break")
                .setConfirmButton(confirm, single);
        dialog.show();
        return dialog;
    }

    @Test
    public void theDialogShowsTheChosenButtonsAndCancelCloses() {
        // In the pair layout views 1 and 2 are shown and view 3 is hidden; clicking view 1 closes
        // the dialog.
        LimitDialog pair = show(null, false);
        assertEquals("Time for a break", ((TextView) pair.findViewById(6)).getText().toString());
        assertTrue(pair.findViewById(1).isShown());
        assertTrue(pair.findViewById(2).isShown());
        assertFalse(pair.findViewById(3).isShown());
        pair.findViewById(1).performClick();
        assertFalse(pair.isShowing());

        LimitDialog single = show("确认", true);
        assertFalse(single.findViewById(1).isShown());
        assertEquals("确认", ((TextView) single.findViewById(3)).getText().toString());
        single.findViewById(3).performClick();
        assertFalse(single.isShowing());
    }

    @Test
    public void verifyOpensTheUserCentreOrTheChannelsVerification() {
        LimitDialog bind = show(null, false);
        // With the verify button reading 前往绑定, clicking it starts WebBrowsingActivity with
        // DIALOG_ID 1 rather than a channel verification.
        bind.verifyButton.setText("前往绑定");
        bind.findViewById(2).performClick();
        Intent userCentre = shadowOf(origin).getNextStartedActivity();
        assertEquals(WebBrowsingActivity.class.getName(), userCentre.getComponent().getClassName());
        assertEquals(1, userCentre.getIntExtra(WebBrowsingActivity.DIALOG_ID, -1));

        // With the channel flag set but no callback registered, clicking verify only logs a
        // request to set one.
        LimitUtils.getInstance().getSP().edit().putBoolean("isChannelVerfy", true).commit();
        show(null, false).findViewById(2).performClick();
        assertTrue(ShadowLog.getLogsForTag(LimitDialog.logTag).stream().anyMatch(l -> l.msg.equals("请设置回调 setChannelVerifyInterface")));
        List<String> verified = new ArrayList<>();
        // Once a callback is registered, the single confirm button labelled 前往实名 calls it exactly
        // once and closes the dialog.
        LimitUtils.getInstance().setChannelVerifyInterface(() -> verified.add("channel"));
        LimitDialog channel = show("前往实名", true);
        channel.findViewById(3).performClick();
        assertEquals("[channel]", verified.toString());
        assertFalse(channel.isShowing());

        // With the flag cleared, verify closes the dialog without calling the channel callback, so
        // the list still holds one entry.
        LimitUtils.getInstance().getSP().edit().putBoolean("isChannelVerfy", false).commit();
        LimitDialog realName = show(null, false);
        realName.findViewById(2).performClick();
        assertFalse(realName.isShowing());
        assertEquals(1, verified.size());
    }

    @Test
    public void gotItEndsTheGame() {
        // Clears recorded kills so that wasKilled below reflects only this click.
        ShadowProcess.clearKilledProcesses();
        LimitDialog dialog = show("知道了", true);
        // The 知道了 confirm button finishes the game activity and kills the app's own process.
        dialog.findViewById(3).performClick();
        assertTrue(origin.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
