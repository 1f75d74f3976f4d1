/*
 * Drives the app under Robolectric to check how an order message is shown. The message either
 * reaches the lock-screen activity as an intent extra, or is posted on the default EventBus while
 * another screen is open. Each test first starts the app at its start screen and builds the
 * message with the order helper. It then checks the labels on screen and the intent that the
 * confirm button fires. The message type picks the target: type 1 opens the order detail page with
 * orderId, type 2 opens the replenishment page with replenishmentId, and type 3 shows nothing.
 */
package com.gartavan.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.gartavan.app.AppTestBase;
import com.gartavan.app.R;
import com.gartavan.app.ui.login.LoginActivity;
import com.gartavan.app.ui.login.StartActivity;
import com.pridador.app.base.bean.OrderMessage;
import com.pridador.app.base.bean.OrderWrapper;
import com.pridador.app.base.ui.NotificationLockActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** An order message shown over the lock screen, or over a screen that is open. */
public class OrderDialogTest extends AppTestBase {

    private final Application context = RuntimeEnvironment.getApplication();

    /**
     * Fills in the message together with its nested wrapper and id holder. Both ids are always
     * set, but the type decides which one the confirm button sends: 42 rather than 7 for an order,
     * 9 for a replenishment.
     */
    private static OrderMessage order(int type, String text, int orderId, int replenishmentId) {
        OrderMessage message = new OrderMessage();
        message.type = type;
        message.text = text;
        message.data = new OrderWrapper();
        message.data.order = new OrderWrapper.OrderIds();
        message.data.order.orderId = orderId;
        message.data.order.replenishmentId = replenishmentId;
        return message;
    }

    /**
     * Starts the activity from the application context, so FLAG_ACTIVITY_NEW_TASK is needed, and
     * passes the message under a fixed extra key. The wait uses app.describe() as its failure
     * message, so a timeout prints the current screen.
     */
    private void openLockScreen(OrderMessage message) {
        Intent intent = new Intent(context, NotificationLockActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("umengMessageEvent", message);
        context.startActivity(intent);
        assertTrue(app.describe(), app.waitForActivity(NotificationLockActivity.class, 5000));
    }

    @Test
    public void lockScreenOrderOpensTheOrderPageWithItsIdAndCloses() {
        app.start(StartActivity.class);
        openLockScreen(order(1, "您有一个新订单", 42, 7));
        app.require("订单");
        app.require("您有一个新订单");
        app.require("确定").performClick();
        // getNextStartedActivity takes the oldest unconsumed started intent from the shadow
        // application, which here is the one the click fired. Its class name is compared with the
        // page name held in a string resource.
        Intent opened = shadowOf(context).getNextStartedActivity();
        assertEquals(context.getString(R.string.pageOrderDetail), opened.getComponent().getClassName());
        assertEquals(42, opened.getIntExtra(context.getString(R.string.extraId), 0));
        // app.current() is still the lock-screen activity, and after confirming it must be
        // finishing.
        assertTrue(app.current().isFinishing());
    }

    @Test
    public void lockScreenReplenishmentCanBeDismissedAndAnUnknownTypeShowsNothing() {
        app.start(StartActivity.class);
        openLockScreen(order(2, "需要补货", 0, 9));
        app.require("补货");
        app.tap("取消");
        // Cancel starts no activity, and the app goes on to the login screen that the start screen
        // leads to.
        assertNull(shadowOf(context).getNextStartedActivity());
        assertTrue(app.describe(), app.waitForActivity(LoginActivity.class, 5000));

        // Type 3 still opens the lock screen, but its text never appears there.
        openLockScreen(order(3, "别的消息", 1, 1));
        assertNull(app.find("别的消息"));
    }

    @Test
    public void orderPostedWhileTheLoginScreenIsOpenShowsOverItAndOpensTheReplenishment() {
        app.start(StartActivity.class);
        assertTrue(app.waitForActivity(LoginActivity.class, 5000));
        // There is no lock screen in this test: the message posted on the default EventBus must
        // make the open login screen show the same dialog. settle lets the event and the layout
        // run before the checks.
        EventBus.getDefault().post(order(2, "仓库缺货", 0, 9));
        app.settle();
        app.require("补货");
        app.require("仓库缺货");
        app.require("确定").performClick();
        Intent opened = shadowOf(context).getNextStartedActivity();
        assertEquals(context.getString(R.string.pageReplenishmentDetail), opened.getComponent().getClassName());
        assertEquals(9, opened.getIntExtra(context.getString(R.string.extraId), 0));
    }
}
