/*
 * Creates a package owned by the signed-in user straight in the store, with one template in its
 * first day group and a second, empty day group. It then deletes the package from the 我创建的 list of
 * the mine tab through the confirm dialog. The final store checks prove that the package, its day
 * groups and its templates are all gone.
 */
package com.gartavan.app.timepackage;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gartavan.app.R;
import com.gartavan.app.ui.home.activity.TimePackageManageActivity;
import com.gartavan.server.Store;

import org.junit.Test;

/** My time packages, from the mine tab; deleting one I created. */
public class ManageTimePackagesTest extends TimePackageTestBase {

    @Test
    public void deletesMyCreatedPackageThroughTheDialog() {
        Store.User me = signIn("13810000041");
        Store.TimePackage p;
        Store.TimePackageSchedule task;
        synchronized (server.store()) {
            p = server.store().createTimePackage(me.uid, "番茄工作法", "", "专注二十五分钟", 4, 1);
            // createTimePackage makes the first day group itself, so the template goes into
            // daysOf(...).get(0).
            task = server.store().addTimePackageSchedule(server.store().daysOf(p.tpid).get(0).tpdayid, "专注", "09:00");
            p.finished = true;
        }
        addDay(p, 1, 1, 1);

        app.tap("tab_mine");
        app.tap("我的时间包");
        assertTrue(app.describe(), app.waitForActivity(TimePackageManageActivity.class, 5000));
        // The list shown first is empty, since this user has not imported any package.
        assertTrue(app.describe(), shows("暂无时间包"));
        app.tap("我创建的");
        assertTrue(app.describe(), shows("番茄工作法"));
        tap(inRow("番茄工作法", R.id.delete_tv));
        assertTrue(app.describe(), shows("确定删除该时间包？"));
        app.tap("删除");
        // The row leaves the list only after the delete round trip, so the test polls for up to
        // five seconds.
        assertTrue(app.describe(), app.waitFor(() -> app.find("番茄工作法") == null, 5000));
        assertTrue(app.describe(), shows("暂无时间包"));
        synchronized (server.store()) {
            assertNull(server.store().timePackage(p.tpid));
            assertTrue(server.store().daysOf(p.tpid).isEmpty());
            // The template id was captured before deletion so its removal can be checked by id.
            assertNull(server.store().timePackageSchedule(task.tpscheduleid));
        }
    }
}
