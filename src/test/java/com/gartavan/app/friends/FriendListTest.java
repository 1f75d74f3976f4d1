/*
 * Tests the contacts screen reached from the shared tab: befriend puts friendships straight into
 * the store, the list must show only those, and delete() opens a row's swipe menu with Swipe.swipe
 * and clicks its delete label twice, the first click only asking to confirm. The fixed 360dp by
 * 740dp screen sets the sizes the swipes are measured against, and areFriends checks the server
 * after each deletion.
 */
package com.gartavan.app.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.gartavan.app.console.Swipe;
import com.gartavan.app.ui.home.activity.FriendInfoActivity;
import com.gartavan.app.ui.home.activity.FriendListActivity;
import com.gartavan.server.FriendApi;
import com.gartavan.server.Store;
import com.gartavan.server.Views;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** My contacts, and taking someone off them with the row's swipe menu. */
@Config(qualifiers = "w360dp-h740dp")
public class FriendListTest extends FriendsTestBase {

    private void openContacts() {
        openSharedTab();
        app.tap("通讯录");
        assertTrue(app.describe(), app.waitForActivity(FriendListActivity.class, 3000));
    }

    /** Swipes the row open and taps its delete button twice (it asks to confirm). */
    private void delete(String name) {
        // A left swipe drags across the row from 90% to 10% of its width, which must bring the
        // delete label into view; inRow then finds it by walking up from the name.
        Swipe.swipe(app, name, "left");
        TextView del = (TextView) inRow(name, "delete_member_tv");
        assertTrue(del.isShown());
        assertEquals("删除", del.getText().toString());
        // The first click turns the label into the confirm text; only the second click deletes.
        del.performClick();
        assertEquals("确认删除", del.getText().toString());
        del.performClick();
        app.settle();
    }

    @Test
    public void contactsListMyFriendsOnlyAndDeletingOneTakesThemOffBothWays() {
        Store.User me = user("13900194001", "阿明");
        Store.User fang = user("13900194002", "小芳");
        Store.User li = user("13900194003", "小李");
        user("13900194004", "路人");
        befriend(me, fang);
        // This pair is stored the other way round, so the list must show friends from either side
        // of a friendship; the stranger with no friendship must not appear.
        befriend(li, me);
        signIn(me);
        openContacts();
        assertTrue(app.describe(), app.waitFor(() -> app.find("小芳") != null && app.find("小李") != null, 3000));
        assertNull(app.find("路人"));

        delete("小芳");
        assertTrue(app.describe(), app.waitFor(() -> app.find("小芳") == null, 3000));
        app.require("小李");
        // The check is made from the friend's side, so the friendship must be gone both ways.
        assertFalse(areFriends(fang, me));

        delete("小李");
        // With no friends left the empty message shows and the list view is GONE.
        assertTrue(app.describe(), app.waitFor(() -> app.find("暂无数据") != null, 3000));
        assertEquals(View.GONE, app.current().findViewById(com.gartavan.app.R.id.recyclerView).getVisibility());
        assertFalse(areFriends(li, me));
    }

    @Test
    public void anotherRowAsksAgainBeforeDeleting() {
        Store.User me = user("13900194021", "阿明");
        Store.User fang = user("13900194022", "小芳");
        Store.User li = user("13900194023", "小李");
        befriend(me, fang);
        befriend(me, li);
        signIn(me);
        openContacts();
        assertTrue(app.describe(), app.waitFor(() -> app.find("小芳") != null && app.find("小李") != null, 3000));
        Swipe.swipe(app, "小芳", "left");
        inRow("小芳", "delete_member_tv").performClick();
        Swipe.swipe(app, "小李", "left");
        TextView del = (TextView) inRow("小李", "delete_member_tv");
        del.performClick();
        app.settle();
        assertEquals("确认删除", del.getText().toString());
        assertTrue(areFriends(li, me));
    }

    @Test
    public void loadingMoreAfterTheLastPageAddsNoRowTwice() {
        Store.User me = user("13900194031", "阿明");
        for (int i = 1; i <= Views.PAGE_SIZE + 1; i++) {
            // The format gives eleven-digit phones, for example 13900200001 for i = 1.
            befriend(me, user(String.format("139002%05d", i), "朋友" + i));
        }
        signIn(me);
        openContacts();
        assertTrue(app.describe(), app.waitFor(() -> rows(com.gartavan.app.R.id.recyclerView) == Views.PAGE_SIZE, 3000));
        for (int i = 0; i < 8; i++) {
            Swipe.swipe(app, "recyclerView", "up");
        }
        assertEquals(Views.PAGE_SIZE + 1, rows(com.gartavan.app.R.id.recyclerView));
    }

    @Test
    public void aDeletedFriendCanBeAskedAgain() {
        Store.User me = user("13900194011", "阿明");
        Store.User fang = user("13900194012", "小芳");
        befriend(fang, me);
        synchronized (server.store()) {                      // the request that made us friends
            Store.FriendRequest f = new Store.FriendRequest();
            f.id = server.store().nextId("friendRequest");
            f.fromUid = fang.uid;
            f.toUid = me.uid;
            f.note = "我是小芳";
            // An accepted request from the friend is stored beside the friendship, so asking again
            // meets an old request already in the store.
            f.status = FriendApi.ACCEPTED;
            f.createdAt = System.currentTimeMillis();
            server.store().friendRequests.add(f);
        }
        signIn(me);
        openContacts();
        assertTrue(app.describe(), app.waitFor(() -> app.find("小芳") != null, 3000));
        delete("小芳");
        assertTrue(app.describe(), app.waitFor(() -> app.find("暂无数据") != null, 3000));

        // The empty contacts screen offers this entry, which leads to the same member search as
        // elsewhere.
        app.tap("添加朋友");
        app.tap("search_rl");
        search("etSearch", fang.username);
        assertTrue(app.describe(), app.waitForActivity(FriendInfoActivity.class, 3000));
        assertTrue(app.describe(), app.waitFor(() -> app.find("添加到通讯录") != null, 3000));
        app.tap("添加到通讯录");
        app.tap("发送");
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // The old accepted request must be replaced, not joined: one request remains, now pending
        // and sent by me.
        synchronized (server.store()) {
            assertEquals(1, server.store().friendRequests.size());
            assertEquals(FriendApi.PENDING, server.store().friendRequests.get(0).status);
            assertEquals(me.uid, server.store().friendRequests.get(0).fromUid);
        }
    }
}
