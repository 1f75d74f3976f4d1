/*
 * Checks my QR card screens and the WeChat share: qrText decodes the card image with ZXing,
 * shownQrText polls until a code can be read, and myInviteToken finds the store's Friend invite
 * for the user so the decoded link can be matched against it. NATIVE graphics mode makes
 * Robolectric draw real pixels, which the decoder needs, and ShareSDK.getShared() is read as the
 * list of maps each share sent.
 */
package com.gartavan.app.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.gartavan.app.ui.home.activity.AddNewFriendActivity;
import com.gartavan.app.ui.home.activity.QrCodeShareActivity;
import com.gartavan.app.ui.home.activity.ShowMyQrcodeInfoActivity;
import com.gartavan.server.Store;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.ShareSDK;

/** Show my QR card (from the mine tab and from "add friends"), send my card to WeChat. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyQrCardTest extends FriendsTestBase {

    /** The text of the QR code the ImageView shows, or null before one is drawn. */
    static String qrText(ImageView qr) throws Exception {
        // Anything other than a BitmapDrawable, an empty ImageView included, counts as not drawn
        // yet.
        if (!(qr.getDrawable() instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // The pixels are copied row by row, with the width as stride, into the int array that
        // RGBLuminanceSource reads.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        try {
            // PURE_BARCODE tells the reader the image is only the code; a NotFoundException
            // becomes null so the caller keeps waiting.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                    Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        } catch (com.google.zxing.NotFoundException e) {
            return null;
        }
    }

    /** Waits for the card's QR code to be drawn and reads it. */
    private String shownQrText() {
        // The one-slot array lets the lambda hand out the last text it read.
        String[] read = new String[1];
        app.waitFor(() -> {
            try {
                read[0] = qrText((ImageView) app.require("qr_iv"));
            } catch (Exception e) {
                // Any failure, such as the view not found yet, counts as no code read.
                read[0] = null;
            }
            // True ends the wait at once; if no code is read within 5 seconds, null comes back.
            return read[0] != null;
        }, 5000);
        return read[0];
    }

    private String myInviteToken(Store.User me) {
        synchronized (server.store()) {
            for (Store.InviteToken t : server.store().invites) {
                // The first Friend invite aimed at this user is used; having none fails the test.
                if (t.kind.equals("Friend") && t.targetId == me.uid) {
                    return t.token;
                }
            }
        }
        throw new AssertionError("no invite of " + me.nickname);
    }

    @Test
    public void mineTabQrIconShowsMyCardEvenWithoutAnAvatar() throws Exception {
        Store.User me = user("13900191001", "阿明");
        signIn(me);
        app.tap("tab_mine");
        app.tap("user_qrcode_iv");
        assertTrue(app.describe(), app.waitForActivity(QrCodeShareActivity.class, 3000));
        assertTrue(app.describe(), app.waitFor(() -> "阿明".equals(text("user_name_tv")), 3000));
        assertEquals("秘书号：" + me.username, text("user_gartavan_name"));
        String read = shownQrText();
        // The link must point at the test server's port and end with the stored token, so the card
        // carries this user's own Friend invite.
        assertTrue(read, read != null && read.startsWith("http://localhost:" + server.port() + "/Invite/InviteForFriend?encdata="));
        assertTrue(read, read.endsWith("encdata=" + myInviteToken(me)));

        app.back();                                         // the same card every time
        app.tap("user_qrcode_iv");
        assertTrue(app.describe(), app.waitFor(() -> app.find("qr_iv") != null, 3000));
        // Opening the card again must decode to exactly the same link.
        assertEquals(read, shownQrText());
    }

    @Test
    public void myAccountRowOnAddFriendsOpensTheCardWindow() throws Exception {
        Store.User me = user("13900191002", "阿明");
        signIn(me);
        openSharedTab();
        app.tap("right_iv");
        assertTrue(app.describe(), app.waitForActivity(AddNewFriendActivity.class, 3000));
        // The row is found by its text, which contains my username.
        app.tap("我的秘书号：" + me.username);
        assertTrue(app.describe(), app.waitForActivity(ShowMyQrcodeInfoActivity.class, 3000));
        assertTrue(app.describe(), app.waitFor(() -> "阿明".equals(text("user_name_tv")), 3000));
        String read = shownQrText();
        assertTrue(read, read != null && read.endsWith("/Invite/InviteForFriend?encdata=" + myInviteToken(me)));
        // Closing must return to the add-friends screen below it.
        app.tap("关闭");
        assertTrue(app.describe(), app.waitForActivity(AddNewFriendActivity.class, 3000));
    }

    @Test
    public void shareToWechatSendsAMiniProgramCardWithMyInviteCode() {
        Store.User me = user("13900191003", "阿明");
        signIn(me);
        openSharedTab();
        app.tap("right_iv");
        // Counting before and after proves the tap sends exactly one share.
        int before = ShareSDK.getShared().size();
        app.tap("share_wx_rl");
        List<HashMap<String, Object>> shared = ShareSDK.getShared();
        assertEquals(before + 1, shared.size());
        HashMap<String, Object> card = shared.get(shared.size() - 1);
        // The newest map must hold share type 11, a path with my invite token and detailId=3, and
        // the card's title.
        assertEquals(11, card.get("shareType"));
        assertEquals("/pages/addnewFriend/addnewFriend?encdata=" + myInviteToken(me) + "&detailId=3", card.get("wxPath"));
        assertEquals("您的好友分享了个人名片", card.get("title"));
    }
}
