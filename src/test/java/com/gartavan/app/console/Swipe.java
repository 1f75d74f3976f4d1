package com.gartavan.app.console;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.gartavan.app.AppDriver;

import java.lang.reflect.Method;

/**
 * A finger dragged across a view, for the console's swipe command and the tests. The touch goes in
 * at the window's root, at the view's place on the screen, so the views on the way (a drawer
 * layout's edge, a swipe-menu row, a pull-to-refresh list, a page's fling detector) see it as they
 * would on a phone. Afterwards the windows are drawn for a while: drawers slide and flung lists
 * scroll in their draw pass, which Robolectric does not run by itself.
 */
public final class Swipe {

    private Swipe() {
    }

    /**
     * Swipes across the view found by id or text, toward "left", "right", "up" or "down" (the
     * way the finger moves). A horizontal swipe runs across the view's row (the view, or its
     * nearest parent at least 200dp wide); a swipe to the right starts at the row's very edge,
     * where a drawer is pulled out from.
     */
    public static void swipe(AppDriver app, String idOrText, String direction) {
        View v = app.require(idOrText);
        View row = v;
        while (row.getWidth() < 200 * row.getResources().getDisplayMetrics().density && row.getParent() instanceof View) {
            row = (View) row.getParent();
        }
        float w = v.getWidth();
        float h = v.getHeight();
        switch (direction) {
            case "right":
                drag(app, row, 2, row.getHeight() / 2f, row.getWidth() * 0.9f, row.getHeight() / 2f, 300);
                break;
            case "left":
                drag(app, row, row.getWidth() * 0.9f, row.getHeight() / 2f, row.getWidth() * 0.1f, row.getHeight() / 2f, 300);
                break;
            case "down":
                drag(app, v, w / 2, h * 0.05f, w / 2, Math.max(h * 0.95f, 400), 400);
                break;
            case "up":
                drag(app, v, w / 2, h * 0.95f, w / 2, h * 0.05f, 300);
                break;
            default:
                throw new IllegalArgumentException("swipe <id|text> left|right|up|down");
        }
        if (direction.equals("down")) {
            startRefresh(v);
        }
        frames(app, 800);
    }

    /** Drags a finger from (x1, y1) to (x2, y2), in the view's own coordinates, over ms. */
    public static void drag(AppDriver app, View view, float x1, float y1, float x2, float y2, long ms) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = view.getRootView();
        long down = SystemClock.uptimeMillis();
        int steps = 10;
        touch(root, down, down, MotionEvent.ACTION_DOWN, at[0] + x1, at[1] + y1);
        for (int i = 1; i <= steps; i++) {
            float f = i / (float) steps;
            touch(root, down, down + ms * i / steps, MotionEvent.ACTION_MOVE,
                    at[0] + x1 + (x2 - x1) * f, at[1] + y1 + (y2 - y1) * f);
        }
        touch(root, down, down + ms, MotionEvent.ACTION_UP, at[0] + x2, at[1] + y2);
        app.settle();
    }

    /** Lets the app run for about ms, drawing its windows as the screen would. */
    public static void frames(AppDriver app, long ms) {
        View decor = app.current().getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888));
        app.waitFor(() -> {
            for (View root : app.windows()) {
                root.draw(canvas);
            }
            return false;
        }, ms);
    }

    private static void touch(View root, long down, long time, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, time, action, x, y, 0);
        root.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * A list pulled far enough shows its refresh spinner, which springs to its place; at the end
     * of that animation the framework's draw pass calls the spinner view's onAnimationEnd, which
     * starts the refresh. Robolectric runs view animations without that call, so it is made here.
     */
    private static void startRefresh(View v) {
        SwipeRefreshLayout refresh = null;
        for (View p = v; p != null && refresh == null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p instanceof SwipeRefreshLayout) {
                refresh = (SwipeRefreshLayout) p;
            }
        }
        if (refresh == null && v instanceof ViewGroup && ((ViewGroup) v).getChildAt(0) instanceof SwipeRefreshLayout) {
            refresh = (SwipeRefreshLayout) ((ViewGroup) v).getChildAt(0);
        }
        if (refresh == null || !refresh.isRefreshing()) {
            return;
        }
        for (int i = 0; i < refresh.getChildCount(); i++) {
            View spinner = refresh.getChildAt(i);
            if (spinner.getClass().getSimpleName().equals("CircleImageView") && spinner.getAnimation() == null) {
                try {
                    Method end = spinner.getClass().getMethod("onAnimationEnd");
                    end.setAccessible(true);
                    end.invoke(spinner);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
