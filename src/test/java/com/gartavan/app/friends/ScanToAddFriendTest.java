/*
 * Drives adding a friend by scanning, end to end. One user's QR card is read off the mine tab and
 * saved as a PNG. A second signed-in user then opens the scan row from the shared tab's
 * add-friends screen, with that picture path or a raw code text placed in the capture.image or
 * capture.text system property. The three tests cover a friend's card (profile, then a stored
 * request), a calendar invitation link and a token the server never issued.
 */
package com.gartavan.app.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.gartavan.app.ui.home.activity.AddFriendVerificationActivity;
import com.gartavan.app.ui.home.activity.AddNewFriendActivity;
import com.gartavan.app.ui.home.activity.CalendarQrcodeResultInfoActivity;
import com.gartavan.app.ui.home.activity.FriendInfoActivity;
import com.gartavan.app.ui.home.activity.QrCodeShareActivity;
import com.gartavan.server.Store;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Add a friend by scanning the QR card they show. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanToAddFriendTest extends FriendsTestBase {

    @After
    public void forgetTheCameraPicture() {
        // System properties are JVM-wide, so a path or text left set here would be picked up by
        // the next test's scan.
        System.clearProperty("capture.image");
        System.clearProperty("capture.text");
    }

    /** The card the user shows on the mine tab, as a picture the other phone's camera sees. */
    private File pictureOfMyCard() throws Exception {
        // The card is taken while its owner is signed in, because the mine tab's code belongs to
        // the signed-in user.
        app.tap("tab_mine");
        app.tap("user_qrcode_iv");
        assertTrue(app.describe(), app.waitForActivity(QrCodeShareActivity.class, 3000));
        ImageView qr = (ImageView) app.require("qr_iv");
        // Waits up to 3 s for the drawable to become a BitmapDrawable; before that, the cast in
        // the compress line would fail.
        assertTrue(app.describe(), app.waitFor(() -> qr.getDrawable() instanceof BitmapDrawable, 3000));
        // The file name is fixed, so each call overwrites the previous card; PNG keeps the code's
        // pixels exact.
        File file = new File(Environment.getExternalStorageDirectory(), "card.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            ((BitmapDrawable) qr.getDrawable()).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** From the shared tab's "+": the add-friends screen's scan row. */
    private void scanFromAddFriends() {
        openSharedTab();
        app.tap("right_iv");
        assertTrue(app.describe(), app.waitForActivity(AddNewFriendActivity.class, 3000));
        // zxing_rl starts the scan, so the capture property must already be set before this helper
        // is called.
        app.tap("zxing_rl");
    }

    @Test
    public void scanningSomeonesCardOpensTheirProfileAndSendsARequest() throws Exception {
        Store.User shower = user("13900192001", "小芳");
        Store.User scanner = user("13900192002", "阿明");
        signIn(shower);
        File picture = pictureOfMyCard();

        switchTo(scanner);
        // Set after switchTo and before the scan row is tapped, so it is in place when the scan
        // starts.
        System.setProperty("capture.image", picture.getAbsolutePath());
        scanFromAddFriends();
        assertTrue(app.describe(), app.waitForActivity(FriendInfoActivity.class, 3000));
        assertTrue(app.describe(), app.waitFor(() -> "小芳".equals(text("user_name_tv")), 3000));
        // The profile shows the id as 秘书号： followed by the store's username.
        assertEquals("秘书号：" + shower.username, text("user_gartavan_name"));
        app.tap("添加到通讯录");
        assertTrue(app.describe(), app.waitForActivity(AddFriendVerificationActivity.class, 3000));
        // Nothing is typed, so the note stored below is the one the screen fills in: 我是 plus the
        // scanner's nickname 阿明.
        app.tap("发送");
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // The store is read under its own lock, as every store access in these tests is; get(0)
        // relies on no other friend request existing in this test.
        synchronized (server.store()) {
            Store.FriendRequest f = server.store().friendRequests.get(0);
            assertEquals(scanner.uid, f.fromUid);
            assertEquals(shower.uid, f.toUid);
            assertEquals("我是阿明", f.note);
        }
    }

    @Test
    public void aCalendarsCodeScannedThereOpensTheCalendarInvitation() {
        Store.User owner = user("13900192004", "小芳");
        Store.User scanner = user("13900192005", "阿明");
        Store.Plan plan = plan(owner, "读书会");
        // A Plan invite for the owner's calendar, valid for 60 s from now, goes straight into the
        // store; the scanned link below carries its token as encdata.
        Store.InviteToken t = new Store.InviteToken();
        synchronized (server.store()) {
            t.token = server.store().newToken();
            t.kind = "Plan";
            t.targetId = plan.planid;
            t.inviterUid = owner.uid;
            t.expiresAt = System.currentTimeMillis() + 60000;
            server.store().invites.add(t);
        }
        signIn(scanner);
        // A scanned text instead of a picture: an InviteForPlan link on localhost.
        System.setProperty("capture.text", "http://localhost/Invite/InviteForPlan?encdata=" + t.token);
        scanFromAddFriends();
        assertTrue(app.describe(), app.waitForActivity(CalendarQrcodeResultInfoActivity.class, 3000));
        assertTrue(app.describe(), app.waitFor(() -> app.find("读书会") != null, 3000));
    }

    @Test
    public void aCardWhoseCodeTheServerDoesNotKnowShowsNobody() {
        Store.User scanner = user("13900192003", "阿明");
        signIn(scanner);
        // No token with this encdata value was ever added to the store, so the lookup finds
        // nothing.
        System.setProperty("capture.text", "http://localhost/Invite/InviteForFriend?encdata=0123456789abcdef");
        scanFromAddFriends();
        // The profile screen still opens, but shows the expiry toast, an empty name and no 添加到通讯录
        // button.
        assertTrue(app.describe(), app.waitForActivity(FriendInfoActivity.class, 3000));
        assertTrue(app.describe(), app.waitFor(() -> "二维码已失效".equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertEquals("", text("user_name_tv"));
        assertNull(app.find("添加到通讯录"));
    }
}
