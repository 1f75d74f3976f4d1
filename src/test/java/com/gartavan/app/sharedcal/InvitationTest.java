/*
 * Covers the ways a calendar is shared: a saved QR image, the shared tab's row button, and the
 * invite path from the drawer. The saveQrCode helper reaches the QR screen through the detail page
 * and saves the picture. The switchTo helper closes every screen and restarts the app as another
 * user. The scan helper points the scanner at a file through a system property. The @After hook
 * clears that property, so the order is fixed: save the image, switch user, then scan. The QR
 * tests also decode the image with ZXing to find the server's invite token.
 */
package com.gartavan.app.sharedcal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.gartavan.app.AppDriver;
import com.gartavan.app.MainActivity;
import com.gartavan.app.bean.PhoneRegSucBean;
import com.gartavan.app.cache.AppCache;
import com.gartavan.app.ui.home.activity.CalendarQrcodeActivity;
import com.gartavan.app.ui.home.activity.CalendarQrcodeResultInfoActivity;
import com.gartavan.app.ui.login.StartActivity;
import com.gartavan.server.Store;
import com.gartavan.server.Views;
import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;

import cn.sharesdk.framework.ShareSDK;

/**
 * Show and save a calendar's QR code, join by scanning it (the scanner reads the saved
 * image), invite with a mini-program card from the shared tab.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InvitationTest extends SharedCalendarTestBase {

    /**
     * The property would otherwise carry a stale picture path into the next test's scanner.
     */
    @After
    public void forgetTheCameraPicture() {
        System.clearProperty("capture.image");
    }

    /** The saved QR picture, as the owner saves it from the calendar's QR screen. */
    private File saveQrCode() {
        openDetail("读书会");
        app.tap("qrcode_rl");
        assertTrue(app.describe(), app.waitForActivity(CalendarQrcodeActivity.class, 3000));
        // The calendar name fills in after the screen opens, so the check waits for it rather than
        // reading at once.
        assertTrue(app.describe(), app.waitFor(() -> "读书会".equals(text("user_name_tv")), 3000));
        assertTrue(text("qr_tips_tv"), text("qr_tips_tv").startsWith("该二维码七天内("));
        app.tap("qr_iv");
        app.tap("保存图片");
        // The saved image is expected at this fixed name in the public Pictures folder.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "saveqr.jpg");
        assertTrue(app.describe(), file.exists());
        return file;
    }

    /** Signs another user in on a fresh start of the app. */
    private void switchTo(Store.User u) {
        String token;
        synchronized (server.store()) {
            token = server.store().login(u);
        }
        // Each finish and settle removes one screen, and the loop ends once no activity is
        // current.
        while (app.current() != null) {                    // the first user's screens close
            app.current().finish();
            app.settle();
        }
        // The new user's login is cached the same way the base class's signIn does it, so the
        // restart below opens straight into that account.
        AppCache.Companion.putUserCache(new Gson().fromJson(Views.login(u, token), PhoneRegSucBean.class));
        // A new driver replaces the app field, so later calls in the test act on the restarted
        // app.
        app = new AppDriver().start(StartActivity.class);
        assertTrue(app.describe(), app.waitForActivity(MainActivity.class, 5000));
    }

    private void scan(File picture) {
        // The scanner reads the picture named by this property instead of a camera frame.
        System.setProperty("capture.image", picture.getAbsolutePath());
        app.tap("tab_discover");
        app.tap("扫一扫");
    }

    @Test
    public void savedQrCodeLetsAnotherUserJoin() throws Exception {
        Store.User owner = user("13700000701", "甲");
        Store.User guest = user("13700000702", "乙");
        Store.Plan plan = plan(owner, "读书会");
        signIn(owner);
        File picture = saveQrCode();

        BufferedImage image = ImageIO.read(picture);
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        // PURE_BARCODE tells ZXing the image holds only the code, which suits a saved QR picture
        // with no background.
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        // The token is everything after encdata= in the decoded text.
        String token = read.substring(read.indexOf("encdata=") + "encdata=".length());
        Store.InviteToken invite = server.store().invites.stream()   // the screen asks twice as it opens
                .filter(t -> t.token.equals(token)).findFirst().orElse(null);
        assertNotNull(read, invite);
        assertEquals(plan.planid, invite.targetId);

        switchTo(guest);
        scan(picture);
        assertTrue(app.describe(), app.waitForActivity(CalendarQrcodeResultInfoActivity.class, 3000));
        assertTrue(app.describe(), app.waitFor(() -> "确认加入该日历".equals(text("status_tips_tv")), 3000));
        assertEquals("读书会", text("calendar_name_tv"));
        // One member is counted, the owner, because the guest has not joined yet.
        assertEquals("(1)人", text("calendar_num_tv"));
        app.tap("加入");
        assertTrue(app.describe(), app.waitForActivity(MainActivity.class, 3000));
        // Role 1 is the value the base class's plan helper gives plain members, filed under the
        // guest's default category.
        assertEquals(1, server.store().planMember(plan.planid, guest.uid).roletype);
        assertEquals(guest.defaultcateid, server.store().planMember(plan.planid, guest.uid).cateid);

        scan(picture);                                     // a second scan: already in
        assertTrue(app.describe(), app.waitFor(() -> app.current() instanceof CalendarQrcodeResultInfoActivity
                && "您已加入该日历".equals(text("status_tips_tv")), 3000));
        // A missing submit_tv means the screen offers no join button.
        assertNull(app.find("submit_tv"));
    }

    @Test
    public void expiredCodeCannotBeJoined() throws Exception {
        Store.User owner = user("13700000711", "甲");
        Store.User guest = user("13700000712", "乙");
        Store.Plan plan = plan(owner, "读书会");
        signIn(owner);
        File picture = saveQrCode();
        // Every invite is pushed one millisecond into the past, so whichever token the image holds
        // has expired.
        server.store().invites.forEach(t -> t.expiresAt = System.currentTimeMillis() - 1);

        switchTo(guest);
        scan(picture);
        assertTrue(app.describe(), app.waitForActivity(CalendarQrcodeResultInfoActivity.class, 3000));
        // The expiry message arrives as a toast, so the check polls the latest toast for up to ten
        // seconds.
        assertTrue(app.describe(), app.waitFor(() -> "二维码已失效".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNull(app.find("submit_tv"));
        // A null membership shows the guest was never added.
        assertNull(server.store().planMember(plan.planid, guest.uid));
    }

    @Test
    public void sharedTabRowSendsAMiniProgramInvite() {
        Store.User me = user("13700000721", "甲");
        Store.Plan plan = plan(me, "读书会");
        signIn(me);
        openSharedTab();
        // Counting beforehand proves that the row tap shares exactly one card.
        int before = ShareSDK.getShared().size();
        tapInRow("读书会", "rili_inform_rl");
        List<HashMap<String, Object>> shared = ShareSDK.getShared();
        assertEquals(before + 1, shared.size());
        HashMap<String, Object> card = shared.get(shared.size() - 1);
        Store.InviteToken invite = server.store().invites.get(server.store().invites.size() - 1);
        assertEquals(plan.planid, invite.targetId);
        assertEquals("/pages/addcalendar/addcalendar?encdata=" + invite.token + "&detailId=4", card.get("wxPath"));
        assertEquals("邀您一起加入群日历【读书会】", card.get("title"));
        // The card must carry image data as well as its path and title.
        assertNotNull(card.get("imageData"));
    }

    @Test
    public void inviteFromTheHubNamesTheCalendar() {
        Store.User me = user("13700000731", "甲");
        plan(me, "读书会");
        signIn(me);
        android.support.v4.widget.DrawerLayout dl = ((MainActivity) app.current()).getDL();
        dl.openDrawer(android.view.Gravity.LEFT, false);
        app.settle();
        // This route goes from the drawer row's top button through the invite menus to the friend
        // picker, whose share button sends the card.
        tapInRow("读书会", "btnTop");
        app.tap("邀请成员");
        app.tap("从App内添加");
        app.tap("从好友中添加");
        assertTrue(app.describe(), app.waitForActivity(com.gartavan.app.ui.home.activity.InsertFriendPeopleActivity.class, 3000));
        app.tap("分享到微信邀请");
        HashMap<String, Object> card = ShareSDK.getShared().get(ShareSDK.getShared().size() - 1);
        assertEquals("邀您一起加入群日历【读书会】", card.get("title"));
        // The card's text is just the calendar name, while its title wraps the name in the invite
        // phrase.
        assertEquals("读书会", card.get("text"));
    }
}
