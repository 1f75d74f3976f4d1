/*
 * Checks attaching photos to a schedule. A real PNG is written into the public Pictures folder,
 * picked through the photo picker, and the saved piclist must point at the test server's uploads.
 * One test creates a schedule by voice, and the other edits a schedule that already has a picture.
 * urls pulls the pic values out of the stored JSON. get downloads a URL so that the bytes served
 * back can be compared with the file.
 */
package com.gartavan.app.schedule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.ViewGroup;

import com.gartavan.app.MainActivity;
import com.gartavan.app.R;
import com.gartavan.app.ui.schedule.activity.AddScheduleActivity;
import com.gartavan.app.ui.schedule.activity.AddScheduleImageActivity;
import com.gartavan.app.ui.schedule.activity.EditScheduleActivity;
import com.gartavan.app.ui.schedule.activity.ScheduleDetailActivity;
import com.gartavan.server.Store;

import org.junit.After;
import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import me.iwf.photopicker.PhotoPickerActivity;

/** Attach photos from the phone's pictures to a new schedule and to one being edited. */
public class SchedulePhotosTest extends ScheduleTestBase {

    /**
     * Clears the dictated title after every test, even one that fails.
     */
    @After
    public void silence() {
        System.clearProperty("asr.text");
    }

    /** A real PNG in the phone's Pictures folder. */
    private File picture(String name, int rgb) throws Exception {
        // mkdirs makes the folder if needed; its result is ignored because the folder may already
        // exist.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // A one-colour 16 by 12 image is enough for ImageIO to write a valid PNG.
        BufferedImage image = new BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 12; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        File file = new File(dir, name);
        ImageIO.write(image, "png", file);
        return file;
    }

    /** Taps the "+" tile (the last one), picks the named picture and uploads what is chosen. */
    private void pick(String name) {
        ViewGroup grid = (ViewGroup) app.require("recyclerView");
        // The grid's last child is the add tile. Clicking the photo view inside it opens the
        // picker.
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.schedule_detail_photo).performClick();
        app.settle();
        assertTrue(app.describe(), app.waitForActivity(PhotoPickerActivity.class, 3000));
        app.tap(name);
        app.tap("完成");
        assertTrue(app.describe(), app.waitForActivity(AddScheduleImageActivity.class, 3000));
        app.tap("tvNegative");
    }

    private static String[] urls(String piclist) {
        Matcher m = Pattern.compile("\"pic\":\"([^\"]*)\"").matcher(piclist);
        java.util.List<String> out = new java.util.ArrayList<>();
        while (m.find()) {
            out.add(m.group(1));
        }
        return out.toArray(new String[0]);
    }

    private static byte[] get(String url) throws Exception {
        // Reads the whole body, and try-with-resources closes the stream.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void aPickedPictureIsUploadedSavedWithTheNewScheduleAndServedBack() throws Exception {
        File beach = picture("beach.png", 0x3366CC);
        signIn("13900000701");
        app.tap("today_schedule");
        System.setProperty("asr.text", "海边拍照");
        hold("speak_iv");
        assertTrue(app.waitForActivity(AddScheduleActivity.class, 3000));
        app.tap("tv5");
        assertTrue(app.waitForActivity(AddScheduleImageActivity.class, 3000));
        pick("beach.png");
        assertTrue(app.describe(), app.waitForActivity(AddScheduleActivity.class, 3000));
        app.tap("notify_set_time");
        app.tap("tv_finish");
        app.tap("save_tv");
        assertTrue(app.describe(), app.waitForActivity(MainActivity.class, 3000));

        String[] pics = urls(server.store().schedules.get(0).piclist);
        assertEquals(1, pics.length);
        assertTrue(pics[0], pics[0].startsWith("http://") && pics[0].contains("/uploads/"));
        // The bytes served back must equal the file on disk exactly.
        assertArrayEquals(Files.readAllBytes(beach.toPath()), get(pics[0]));
    }

    @Test
    public void aPictureAddedWhileEditingJoinsTheOnesAlreadyThere() throws Exception {
        picture("cake.png", 0xCC3333);
        Store.User me = user("13900000711", "小林");
        Store.Schedule s = schedule(me, me.defaultplanid, "生日会", "18:00");
        synchronized (server.store()) {
            // The existing picture points at the test server's own port and is set under the store
            // lock.
            s.piclist = "[{\"pic\":\"http://localhost:" + server.port() + "/uploads/old.png\"}]";
        }
        signIn("13900000711");
        app.tap("生日会");
        assertTrue(app.waitForActivity(ScheduleDetailActivity.class, 3000));
        app.settle();
        app.tap("更多");
        app.tap("编辑日程");
        assertTrue(app.waitForActivity(EditScheduleActivity.class, 3000));
        app.tap("添加图片");
        assertTrue(app.waitForActivity(AddScheduleImageActivity.class, 3000));
        pick("cake.png");
        assertTrue(app.describe(), app.waitForActivity(EditScheduleActivity.class, 3000));
        app.tap("right_tv");
        assertTrue(app.describe(), app.waitForActivity(ScheduleDetailActivity.class, 3000));

        String[] pics = urls(s.piclist);
        // Two pictures in order: the old one first, then the new upload, with the add tile not
        // saved into the list.
        assertEquals(s.piclist, 2, pics.length);
        assertTrue(pics[0].endsWith("/uploads/old.png"));
        assertTrue(pics[1].contains("/uploads/") && !pics[1].endsWith("old.png"));
        assertFalse("no add tile saved", s.piclist.contains("添加"));
    }
}
