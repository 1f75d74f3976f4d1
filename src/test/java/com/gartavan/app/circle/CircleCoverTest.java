/*
 * Checks the cover change end to end. It writes a 20×10 PNG into the emulated public Pictures
 * folder, signs in, opens the circle from the discover tab and picks that file through the photo
 * picker. It then checks that three places agree: the success toast, the store's user record
 * (whose cover URL under /uploads/ serves the same bytes as the file), and the user cache that the
 * circle screen holds after going back.
 */
package com.gartavan.app.circle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.gartavan.app.cache.AppCache;
import com.gartavan.app.schedule.ScheduleTestBase;
import com.gartavan.app.ui.schedule.activity.ScheduleCircleScrollingActivity;
import com.gartavan.app.ui.schedule.activity.UpdateScheduleCircleCoverActivity;
import com.gartavan.server.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import me.iwf.photopicker.PhotoPickerActivity;

/** A picture from the phone becomes the cover of my schedule circle. */
public class CircleCoverTest extends ScheduleTestBase {

    @Test
    public void aPickedPictureIsUploadedAndBecomesTheCoverTheCircleShowsOnReturn() throws Exception {
        // The picture is written here and later tapped by its file name in the picker; mkdirs
        // creates the folder when the emulated storage starts without it.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File lake = new File(dir, "lake.png");
        // A blank image is enough, because only its bytes are compared later.
        ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), "png", lake);
        signIn("13900000621");
        app.tap("tab_discover");
        app.tap("item_rv1");
        assertTrue(app.describe(), app.waitForActivity(ScheduleCircleScrollingActivity.class, 3000));

        app.tap("更换封面");
        app.tap("更换日程圈封面");
        assertTrue(app.describe(), app.waitForActivity(UpdateScheduleCircleCoverActivity.class, 3000));
        app.tap("从手机相册选择");
        assertTrue(app.describe(), app.waitForActivity(PhotoPickerActivity.class, 3000));
        app.tap("lake.png");
        app.tap("完成");
        assertTrue(app.describe(), app.waitForActivity(UpdateScheduleCircleCoverActivity.class, 3000));
        // The toast appears only after the upload returns, so this polls for up to 3000 ms; the
        // assert after it shows the actual toast text if the toast never came.
        app.waitFor(() -> "日程圈封面更新成功！".equals(ShadowToast.getTextOfLatestToast()), 3000);
        assertEquals("日程圈封面更新成功！", ShadowToast.getTextOfLatestToast());

        Store.User me = server.store().userByMobile("13900000621");
        assertTrue(me.schquanlogo, me.schquanlogo.startsWith("http://") && me.schquanlogo.contains("/uploads/"));
        // Fetching the saved URL from the test server and comparing it with the file shows that
        // the upload carried the picked picture unchanged.
        try (InputStream in = new URL(me.schquanlogo).openStream()) {
            assertArrayEquals(Files.readAllBytes(lake.toPath()), in.readAllBytes());
        }

        app.tap("left_iv");
        assertTrue(app.describe(), app.waitForActivity(ScheduleCircleScrollingActivity.class, 3000));
        // settle lets the circle screen finish refreshing before the cache is read; the cache must
        // hold the same URL the store saved.
        app.settle();
        assertEquals(me.schquanlogo, AppCache.Companion.getUserCache().getUserinfo().getSchquanlogo());
    }
}
