/*
 * Checks the member search reached from the shared tab's "+": openMemberSearch brings up
 * SearchFriendActivity, search() from the base class types and presses Enter, and the tests read
 * the profile that opens, the verification form's toasts and the server's friendRequests list.
 * Each test makes its own users with distinct phone numbers.
 */
package com.gartavan.app.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.gartavan.app.ui.home.activity.AddFriendVerificationActivity;
import com.gartavan.app.ui.home.activity.AddNewFriendActivity;
import com.gartavan.app.ui.home.activity.FriendInfoActivity;
import com.gartavan.app.ui.home.activity.SearchFriendActivity;
import com.gartavan.server.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Add a friend by searching their account number or phone, and the profile of someone not yet a friend. */
public class AddFriendBySearchTest extends FriendsTestBase {

    /** From the shared tab's "+" to the member search. */
    private void openMemberSearch() {
        openSharedTab();
        app.tap("right_iv");
        assertTrue(app.describe(), app.waitForActivity(AddNewFriendActivity.class, 3000));
        app.tap("search_rl");
        assertTrue(app.describe(), app.waitForActivity(SearchFriendActivity.class, 3000));
    }

    @Test
    public void searchingAnAccountNumberOpensTheProfileAndSendsARequestWithTheNote() {
        Store.User me = user("13900190001", "阿明");
        Store.User other = user("13900190002", "小芳");
        signIn(me);
        openMemberSearch();

        // A username match opens FriendInfoActivity; the name is filled in later, hence the wait
        // on user_name_tv.
        search("etSearch", other.username);
        assertTrue(app.describe(), app.waitForActivity(FriendInfoActivity.class, 3000));
        assertTrue(app.describe(), app.waitFor(() -> "小芳".equals(text("user_name_tv")), 3000));
        assertEquals("秘书号：" + other.username, text("user_gartavan_name"));
        app.tap("添加到通讯录");
        assertTrue(app.describe(), app.waitForActivity(AddFriendVerificationActivity.class, 3000));
        // The note comes prefilled with the nickname; clearing it must block the send with a toast
        // and keep the form open.
        assertEquals("我是阿明", text("friend_name_et"));
        app.type("friend_name_et", "");                     // a note is needed
        app.tap("发送");
        assertEquals("请输入申请的留言", ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() instanceof AddFriendVerificationActivity);
        app.type("friend_name_et", "我是阿明，一起跑步");
        app.tap("发送");

        // With a note the toast confirms, the profile comes back and the store's first request
        // holds sender, receiver and note; a sent request alone must not make the two friends.
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertTrue(app.describe(), app.waitForActivity(FriendInfoActivity.class, 3000));
        synchronized (server.store()) {
            Store.FriendRequest f = server.store().friendRequests.get(0);
            assertEquals(me.uid, f.fromUid);
            assertEquals(other.uid, f.toUid);
            assertEquals("我是阿明，一起跑步", f.note);
        }
        assertFalse(areFriends(me, other));
    }

    @Test
    public void aPhoneNumberFindsThePersonTooAndAnUnknownOneSaysSo() {
        Store.User me = user("13900190003", "阿明");
        user("13900190004", "小芳");
        signIn(me);
        openMemberSearch();

        // A number with no user keeps the search screen open and shows the not-found message
        // instead of moving on.
        search("etSearch", "13999999999");
        assertTrue(app.current() instanceof SearchFriendActivity);
        assertEquals(View.VISIBLE, app.require("该用户不存在").getVisibility());

        // The second user's phone, not their username, finds them as well.
        search("etSearch", "13900190004");
        assertTrue(app.describe(), app.waitForActivity(FriendInfoActivity.class, 3000));
        assertTrue(app.describe(), app.waitFor(() -> "小芳".equals(text("user_name_tv")), 3000));
    }

    @Test
    public void myOwnNumberOffersToAddMeButTheRequestIsRefused() {
        Store.User me = user("13900190005", "阿明");
        signIn(me);
        openMemberSearch();

        // Searching my own username still opens a profile with the add button; the refusal comes
        // only at sending, with a toast, the form left open and nothing stored.
        search("etSearch", me.username);
        assertTrue(app.describe(), app.waitForActivity(FriendInfoActivity.class, 3000));
        assertTrue(app.describe(), app.waitFor(() -> app.find("添加到通讯录") != null, 3000));
        app.tap("添加到通讯录");
        // The prefilled note is sent as it is, so this refusal cannot be the empty-note one.
        app.tap("发送");
        assertEquals("不能添加自己为好友", ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() instanceof AddFriendVerificationActivity);
        synchronized (server.store()) {
            assertTrue(server.store().friendRequests.isEmpty());
        }
    }
}
