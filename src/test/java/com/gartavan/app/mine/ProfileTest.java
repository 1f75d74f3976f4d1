/*
 * Checks the mine tab's profile header and the avatar upload through the photo picker against the
 * in-process server's store. The first test adds a notice and changes the stored nickname without
 * going through the app. It then relies on returning to the tab to refresh the header, the notice
 * dot and the cached user info. The second test writes a real PNG into the public pictures
 * directory, picks it, and follows the uploaded file into the store's image map.
 */
package com.gartavan.app.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.ImageView;

import com.gartavan.app.cache.AppCache;
import com.gartavan.app.ui.mine.activity.MineInfoActivity;
import com.gartavan.server.Store;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import me.iwf.photopicker.PhotoPickerActivity;

/** The profile summary on the mine tab, changing the avatar. */
public class ProfileTest extends MineTestBase {

    @Test
    public void mineTabShowsProfileAndRefreshesWithNoticeDotOnReturn() {
        Store.User me = signInToMineTab("13900000101");
        assertTrue(app.describe(), shows("user_name_tv", me.nickname));
        assertEquals("秘书号：" + me.username, text("user_gartavan_name"));
        assertEquals(null, app.find("red_msg_iv"));

        // a notice comes in and the nickname changes elsewhere; back on the tab both show
        Store.Notice notice = new Store.Notice();
        notice.uid = me.uid;
        notice.createdAt = System.currentTimeMillis();
        server.store().notices.add(notice);
        me.nickname = "别处改的名字";
        // Opening another screen and backing out brings the tab to the front again, which is the
        // point at which the checks below expect the new data.
        app.tap("item_rv5");
        app.back();
        assertTrue(app.describe(), shows("user_name_tv", "别处改的名字"));
        assertTrue(app.waitFor(() -> app.find("red_msg_iv") != null, 3000));
        // The app's cached user info must also carry the new nickname, not only the screen.
        assertEquals("别处改的名字", AppCache.Companion.getUserCache().getUserinfo().getNicknameX());
    }

    @Test
    public void pickedPhotoBecomesTheAvatar() throws Exception {
        Store.User me = signInToMineTab("13900000102");
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        assertTrue(pictures.isDirectory() || pictures.mkdirs());
        File photo = new File(pictures, "me.png");
        // A 600×400 black image written with ImageIO gives the picker a real file to list; it is
        // then tapped by its absolute path.
        ImageIO.write(new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB), "png", photo);

        app.tap("user_rl");
        assertTrue(app.waitForActivity(MineInfoActivity.class, 5000));
        app.tap("user_head_iv");
        assertTrue(app.describe(), app.waitForActivity(PhotoPickerActivity.class, 5000));
        app.tap(photo.getAbsolutePath());
        app.tap("完成");
        assertTrue(app.describe(), app.waitForActivity(MineInfoActivity.class, 5000));
        assertTrue(app.describe(), app.waitFor(() -> me.avatar.startsWith("http://"), 5000));
        // The text after the avatar URL's last '/' is the key into the store's images map, and the
        // bytes stored there must be non-empty.
        String name = me.avatar.substring(me.avatar.lastIndexOf('/') + 1);
        assertTrue(server.store().images.get(name).bytes.length > 0);

        // the mine tab loads the new avatar, and the header still opens the profile with it
        app.tap("left_iv");
        assertTrue(app.waitFor(() -> ((ImageView) app.require("user_head_iv")).getDrawable() != null, 5000));
        app.tap("user_rl");
        assertTrue(app.describe(), app.waitForActivity(MineInfoActivity.class, 5000));
    }
}
