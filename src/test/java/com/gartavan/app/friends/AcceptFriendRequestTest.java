/*
 * Drives two users through the friend-request flow on one app: ask() goes from the shared tab's
 * "+" through member search and the verification form to send a request, and switchTo from
 * FriendsTestBase ends every screen and signs the other user in, so each side is checked in turn.
 * The red dot is the view "red_msg_iv", and server.store() is locked around every read of its
 * lists, as the base class does for each store access.
 */
package com.gartavan.app.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.gartavan.app.MainActivity;
import com.gartavan.app.ui.home.activity.AddFriendRecordActivity;
import com.gartavan.app.ui.home.activity.AddFriendVerificationActivity;
import com.gartavan.app.ui.home.activity.AddNewFriendActivity;
import com.gartavan.app.ui.home.activity.FriendInfoActivity;
import com.gartavan.app.ui.home.activity.SearchFriendActivity;
import com.gartavan.server.Store;

import org.junit.Test;

/** Accept friend requests from the shared tab's "new friends" (and its red dot). */
public class AcceptFriendRequestTest extends FriendsTestBase {

    /** The signed-in user asks the other one, by account number, with the note. */
    private void ask(Store.User other, String note) {
        // openSharedTab casts app.current() to MainActivity, so ask() must be called from the main
        // screen, as it is right after signIn or switchTo.
        openSharedTab();
        app.tap("right_iv");
        assertTrue(app.describe(), app.waitForActivity(AddNewFriendActivity.class, 3000));
        app.tap("search_rl");
        assertTrue(app.describe(), app.waitForActivity(SearchFriendActivity.class, 3000));
        // The search goes by username; the wait on the add button covers the profile loading after
        // the Enter key.
        search("etSearch", other.username);
        assertTrue(app.describe(), app.waitFor(() -> app.find("添加到通讯录") != null, 3000));
        app.tap("添加到通讯录");
        assertTrue(app.describe(), app.waitForActivity(AddFriendVerificationActivity.class, 3000));
        // The note field's text is replaced before sending, and reaching FriendInfoActivity again
        // is taken as the request having gone out.
        app.type("friend_name_et", note);
        app.tap("发送");
        assertTrue(app.describe(), app.waitForActivity(FriendInfoActivity.class, 3000));
    }

    /**
     * A missing view counts as no dot, so the check also works on screens that lack it.
     */
    private boolean redDotShown() {
        View dot = app.find("red_msg_iv");
        return dot != null && dot.getVisibility() == View.VISIBLE;
    }

    @Test
    public void theOneAskedSeesTheRedDotAndAgreesThenBothSeeTheyAreFriends() {
        Store.User asker = user("13900193001", "阿明");
        Store.User asked = user("13900193002", "小芳");
        signIn(asker);
        ask(asked, "我是阿明，周末一起爬山");
        // ask() leaves three screens above the main one, so this backs out one at a time until
        // MainActivity is current again.
        while (!(app.current() instanceof MainActivity)) {
            app.back();
        }
        app.tap("新的朋友");
        assertTrue(app.describe(), app.waitForActivity(AddFriendRecordActivity.class, 3000));
        assertTrue(app.describe(), app.waitFor(() -> app.find("小芳") != null, 3000));
        // The asker's own list shows the request as still waiting, found through inRow in the same
        // row as the name; the asker gets no dot for a request they sent.
        assertEquals("等待验证", String.valueOf(((android.widget.TextView) inRow("小芳", "user_status_tv")).getText()));
        assertFalse(redDotShown());

        // switchTo signs the asked user in on a fresh AppDriver, so the dot seen next comes from
        // the server's data, not from the asker's screens.
        switchTo(asked);
        openSharedTab();
        assertTrue(app.describe(), app.waitFor(this::redDotShown, 3000));
        app.tap("新的朋友");
        assertTrue(app.describe(), app.waitForActivity(AddFriendRecordActivity.class, 3000));
        assertTrue(app.describe(), app.waitFor(() -> app.find("阿明") != null, 3000));
        app.require("我是阿明，周末一起爬山");
        // The agree view is found through the row holding the name and clicked directly;
        // afterwards it is gone from the list and the server holds the friendship.
        inRow("阿明", "agree_tv").performClick();
        assertTrue(app.describe(), app.waitFor(() -> app.find("已添加") != null, 3000));
        assertNull(app.find("agree_tv"));
        assertTrue(areFriends(asker, asked));

        app.back();                                         // the dot is gone once the requests were seen
        assertTrue(app.describe(), app.waitFor(() -> app.current() instanceof MainActivity && !redDotShown(), 3000));

        // Back as the asker, their own list now shows the same request as added.
        switchTo(asker);
        openSharedTab();
        app.tap("新的朋友");
        assertTrue(app.describe(), app.waitFor(() -> app.find("已添加") != null, 3000));
    }

    @Test
    public void askingAgainRenewsTheOneRequestAndRaisesTheDotAgain() {
        Store.User asker = user("13900193003", "阿明");
        Store.User asked = user("13900193004", "小芳");
        signIn(asker);
        ask(asked, "第一次");

        switchTo(asked);
        openSharedTab();
        app.tap("新的朋友");                               // seen
        app.back();
        assertTrue(app.describe(), app.waitFor(() -> app.current() instanceof MainActivity && !redDotShown(), 3000));

        switchTo(asker);
        ask(asked, "第二次");
        switchTo(asked);
        openSharedTab();
        assertTrue(app.describe(), app.waitFor(this::redDotShown, 3000));
        app.tap("新的朋友");
        assertTrue(app.describe(), app.waitFor(() -> app.find("第二次") != null, 3000));
        assertNull(app.find("第一次"));
        // The size is read under the same lock the base class takes, so no other store access
        // changes the list while it is counted.
        synchronized (server.store()) {
            assertEquals(1, server.store().friendRequests.size());
        }
    }
}
