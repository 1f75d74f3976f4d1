/*
 * Walks the profile editor from the mine tab and checks each saved field on the Store.User object
 * the test holds. openProfile signs up through the real screens and waits until the nickname row
 * shows the server's nickname, so each test starts from loaded data. The tests cover text fields
 * with a guard against empty values, and an account id change that fails on a taken value,
 * succeeds on a free one and is then not offered again. They also cover sex, a solar or lunar
 * birthday, and an area picked from the list or from a position passed in system properties.
 */
package com.gartavan.app.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gartavan.app.ui.mine.activity.ChangeMyAreaCityActivity;
import com.gartavan.app.ui.mine.activity.ChangeMyAreadActivity;
import com.gartavan.app.ui.mine.activity.ChangeMyBrithdayActivity;
import com.gartavan.app.ui.mine.activity.ChangeMySexTypeActivity;
import com.gartavan.app.ui.mine.activity.MineEditNameOrSignActivity;
import com.gartavan.app.ui.mine.activity.MineInfoActivity;
import com.gartavan.app.ui.mine.activity.MineUpdateUsernameActivity;
import com.gartavan.server.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Nickname, signature and the one-time account id; sex, birthday and area. */
public class ProfileEditTest extends MineTestBase {

    private Store.User openProfile(String phone) {
        Store.User me = signInToMineTab(phone);
        app.tap("user_rl");
        assertTrue(app.waitForActivity(MineInfoActivity.class, 5000));
        // Waiting for the server's nickname ensures the profile data is on screen before any row
        // is tapped.
        assertTrue(app.describe(), shows("user_nick_et", me.nickname));
        return me;
    }

    @Test
    public void nicknameAndSignatureAreEditedFromTheirCurrentText() {
        Store.User me = openProfile("13900000201");
        app.tap("user_nick_et");
        assertTrue(app.waitForActivity(MineEditNameOrSignActivity.class, 5000));
        // The editor opens prefilled with the current nickname.
        assertEquals(me.nickname, text("bottom_et"));
        app.type("bottom_et", "小明");
        app.tap("right_tv");
        assertTrue(app.describe(), app.waitForActivity(MineInfoActivity.class, 5000));
        assertTrue(app.describe(), shows("user_nick_et", "小明"));
        assertEquals("小明", me.nickname);

        app.tap("user_signname_et");
        assertTrue(app.waitForActivity(MineEditNameOrSignActivity.class, 5000));
        // An empty signature is refused with a toast, and the screen stays open for another try.
        app.type("bottom_et", "");
        app.tap("right_tv");
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        app.type("bottom_et", "早起的鸟儿");
        app.tap("right_tv");
        assertTrue(app.describe(), shows("user_signname_et", "早起的鸟儿"));
        assertEquals("早起的鸟儿", me.introduce);
    }

    @Test
    public void accountIdChangesOnceAndOnlyToAFreeOne() {
        // other is created straight in the store and given taken01, so the first change attempt
        // collides with an existing username.
        Store.User other = server.store().createUser("13900000298", "别人", "");
        other.username = "taken01";
        Store.User me = openProfile("13900000202");
        app.tap("user_note_et");
        assertTrue(app.waitForActivity(MineUpdateUsernameActivity.class, 5000));
        assertEquals(me.username, text("name_et"));
        app.type("name_et", "taken01");
        app.tap("right_tv");
        // The failed change keeps the user on the username screen.
        assertTrue(app.current() instanceof MineUpdateUsernameActivity);
        assertEquals("秘书号修改失败！", ShadowToast.getTextOfLatestToast());

        app.type("name_et", "xiaoming01");
        app.tap("right_tv");
        assertTrue(app.describe(), app.waitForActivity(MineInfoActivity.class, 5000));
        assertTrue(app.describe(), shows("user_note_et", "xiaoming01"));
        app.tap("user_note_et");
        assertTrue("a second change is not offered", app.current() instanceof MineInfoActivity);
    }

    @Test
    public void sexAndSolarOrLunarBirthdayAreSaved() {
        Store.User me = openProfile("13900000203");
        app.tap("user_sex_rl");
        assertTrue(app.waitForActivity(ChangeMySexTypeActivity.class, 5000));
        app.tap("女");
        app.tap("right_tv");
        assertTrue(app.describe(), shows("user_sex_et", "女"));
        assertEquals("2", me.sex);

        // Taken from the clock, so the tapped labels, lastYear + "年" and one year earlier for the
        // lunar pick, change with the year the test runs.
        int lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
        app.tap("user_birth_rl");
        assertTrue(app.waitForActivity(ChangeMyBrithdayActivity.class, 5000));
        app.tap("brith_day_tv");
        app.tap(lastYear + "年");
        String solar = text("brith_day_tv");
        // A solar pick is formatted as the year followed by "-", and saving it sets islunar to 2.
        assertTrue(solar, solar.startsWith(lastYear + "-"));
        app.tap("right_tv");
        assertTrue(app.describe(), shows("user_birth_et", solar));
        assertEquals(2, me.islunar);

        app.tap("user_birth_rl");
        assertTrue(app.waitForActivity(ChangeMyBrithdayActivity.class, 5000));
        app.tap("brith_day_tv");
        // lunar_open switches the picker to the lunar calendar; the text then starts with the year
        // and 年, and saving sets islunar to 1 and shows the stored birthday on the row.
        app.tap("lunar_open");
        app.tap((lastYear - 1) + "年");
        String lunar = text("brith_day_tv");
        assertTrue(lunar, lunar.startsWith((lastYear - 1) + "年"));
        app.tap("right_tv");
        assertTrue(app.waitForActivity(MineInfoActivity.class, 5000));
        assertEquals(1, me.islunar);
        assertTrue(app.describe(), shows("user_birth_et", me.birthday));
    }

    @Test
    public void areaIsPickedFromTheListOrTheCurrentLocation() {
        Store.User me = openProfile("13900000204");
        app.tap("user_area_rl");
        assertTrue(app.waitForActivity(ChangeMyAreadActivity.class, 5000));
        app.tap("广东省");
        assertTrue(app.waitForActivity(ChangeMyAreaCityActivity.class, 5000));
        app.tap("tvRight");
        // Confirming before any city is chosen keeps the city screen open and saves nothing.
        assertTrue("nothing picked, nothing saved", app.current() instanceof ChangeMyAreaCityActivity);
        app.tap("深圳市");
        app.tap("tvRight");
        assertTrue(app.describe(), app.waitForActivity(MineInfoActivity.class, 5000));
        assertTrue(app.describe(), shows("user_area_et", "广东省深圳市"));
        assertEquals(440300, me.cityid);

        // a municipality lists its districts
        app.tap("user_area_rl");
        assertTrue(app.waitForActivity(ChangeMyAreadActivity.class, 5000));
        app.tap("北京市");
        assertTrue(app.waitForActivity(ChangeMyAreaCityActivity.class, 5000));
        // The municipality's second level lists districts, and the row joins the two names.
        app.tap("海淀区");
        app.tap("tvRight");
        assertTrue(app.describe(), shows("user_area_et", "北京市海淀区"));

        // The position is passed through system properties and cleared in finally, so a failed
        // assertion cannot leave it set for later tests.
        System.setProperty("location.lat", "31.2400");
        System.setProperty("location.lng", "121.4904");
        try {
            app.tap("user_area_rl");
            assertTrue(app.waitForActivity(ChangeMyAreadActivity.class, 5000));
            // The located entry repeats the city name, yet saving it stores a district, and
            // provinceid is set to the province's id.
            assertTrue(app.describe(), shows("location_tv", "上海市上海市"));
            app.tap("location_tv");
            app.tap("tvRight");
            assertTrue(app.describe(), shows("user_area_et", "上海市黄浦区"));
            assertEquals(310000, me.provinceid);
        } finally {
            System.clearProperty("location.lat");
            System.clearProperty("location.lng");
        }
    }
}
