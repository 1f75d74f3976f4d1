/*
 * Drives the app's activities under Robolectric, standing in for a user and for the system's
 * activity handling. A single private step advances the main looper by the real time elapsed since
 * the last step, then pushes an entry for each activity the app started and pops each one that
 * finished, passing results back to the activity that asked for them; run, settle and waitFor are
 * loops over step. The stack field is the shared state: its last entry is the current screen. The
 * view lookups (find, tap, type, enter, back, describe, screenshot) work on the root views that
 * windows() returns for that screen.
 */
package com.gartavan.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Parcel;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the app under Robolectric as a person would, for the console and the tests: it starts the
 * launcher activity, follows the activities the app starts and finishes, taps and types into views,
 * and lets the main looper run in step with real time so network answers and timers arrive.
 */
public class AppDriver {
    /**
     * One started activity. parent is the activity that was on top when this one was started, and
     * requestCode stays -1 unless it was started for a result.
     */
    private static class Entry {
        ActivityController<? extends Activity> controller;
        Activity parent;
        int requestCode = -1;
    }

    /**
     * The driver's back stack, oldest first; the last entry is what current() returns.
     */
    private final List<Entry> stack = new ArrayList<>();
    /**
     * Started intents that do not name an Activity class on the classpath, recorded by
     * followStarted as short strings.
     */
    private final List<String> outside = new ArrayList<>();
    /**
     * When step last ran; the next step idles the looper by the real time since then.
     */
    private long lastTick = System.currentTimeMillis();
    /**
     * The toast that describe() has already reported, so each toast is reported once.
     */
    private android.widget.Toast lastToast;

    /** Grants every permission the manifest asks for, as a user accepting the prompts. */
    public static void grantManifestPermissions() throws PackageManager.NameNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        // requestedPermissions is null when the manifest asks for none.
        if (info.requestedPermissions != null) {
            shadowOf(app).grantPermissions(info.requestedPermissions);
        }
    }

    public AppDriver start(Class<? extends Activity> launcher) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), launcher);
        Entry entry = new Entry();
        // setup() takes the activity through create, start and resume and makes it visible.
        entry.controller = Robolectric.buildActivity(launcher, intent).setup();
        stack.add(entry);
        // Settles before returning, so that the first screen's requests and posted work have
        // landed by the time the caller looks.
        settle();
        return this;
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** Intents the app handed to other apps (dial, share, settings …), oldest first. */
    public List<String> outsideIntents() {
        return outside;
    }

    /** Runs the main looper for about the given time, following activity changes. */
    public void run(long millis) {
        // The do-while makes at least one step even for 0 millis.
        long end = System.currentTimeMillis() + millis;
        do {
            step();
            sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /**
     * Runs until the screen has been quiet for a while: no request to the backend on its way (OkHttp
     * names a thread after the URL while it runs a call) and nothing due on the main looper.
     */
    public void settle() {
        // A short run first, so that freshly posted work, such as a call whose thread is not yet
        // named, gets going before quiet is measured.
        run(150);
        // Capped at 15 s; if the screen is never quiet it just returns, without an error.
        long end = System.currentTimeMillis() + 15000;
        long quietSince = -1;
        while (System.currentTimeMillis() < end) {
            step();
            long now = System.currentTimeMillis();
            // Any request or pending looper work resets the quiet window. For example, if it is
            // quiet at t=1000 ms and still quiet at 1260 ms, it returns; a request at 1100 ms
            // would start the count again.
            if (requestsInFlight() || !shadowOf(Looper.getMainLooper()).isIdle()) {
                quietSince = -1;
            } else if (quietSince < 0) {
                quietSince = now;
            } else if (now - quietSince >= 250) {
                return;
            }
            sleep(20);
        }
    }

    private static boolean requestsInFlight() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Counts any thread whose name has this prefix.
            if (t.getName().startsWith("OkHttp http")) {
                return true;
            }
        }
        return false;
    }

    /** Runs until the condition holds or the time is up; returns whether it holds. */
    public boolean waitFor(java.util.function.BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
            if (condition.getAsBoolean()) {
                return true;
            }
            sleep(20);
        }
        // Checked once more after the deadline, so a condition that came true during the last
        // sleep still counts.
        return condition.getAsBoolean();
    }

    public boolean waitForActivity(Class<? extends Activity> cls, long millis) {
        // current() is null when the stack is empty, and isInstance(null) is false.
        return waitFor(() -> cls.isInstance(current()), millis);
    }

    private void step() {
        long now = System.currentTimeMillis();
        // Idling by the real elapsed time makes postDelayed timers fire at their real pace; max(0,
        // …) keeps a backward clock step from passing a negative duration.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, now - lastTick)));
        lastTick = now;
        // Starts are followed before finishes are popped. A screen that starts another and
        // finishes itself in the same step therefore gets its successor pushed first, and it is no
        // longer top when popped, so it is not restarted.
        followStarted();
        popFinished();
    }

    private void followStarted() {
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        // Drains every intent started since the last step, in order.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            Activity top = current();
            int requestCode = -1;
            if (top != null) {
                // Peeking first means the for-result queue is consumed only when its head is this
                // same intent, compared by filterEquals (action, data, type, class, package,
                // categories; not extras).
                ShadowActivity.IntentForResult forResult = shadowOf(top).peekNextStartedActivityForResult();
                if (forResult != null && forResult.intent.filterEquals(next)) {
                    requestCode = shadowOf(top).getNextStartedActivityForResult().requestCode;
                }
            }
            ComponentName component = next.getComponent();
            if (component == null) {
                // An implicit intent is resolved through the package manager; if it resolves to
                // nothing, it counts as outside.
                component = next.resolveActivity(app.getPackageManager());
            }
            Class<?> cls = null;
            try {
                cls = component == null ? null : Class.forName(component.getClassName());
            } catch (ClassNotFoundException e) {
                cls = null;
            }
            if (cls == null || !Activity.class.isAssignableFrom(cls)) {
                // Gives for example "act=android.intent.action.DIAL dat=tel:123", with " pkg=…"
                // added only when a package is set.
                outside.add("act=" + next.getAction() + " dat=" + next.getDataString()
                        + (next.getPackage() == null ? "" : " pkg=" + next.getPackage()));
                continue;
            }
            // With CLEAR_TASK every existing entry is finished here; popFinished removes them
            // later in this same step, after the new entry is pushed.
            if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                for (Entry e : stack) {
                    e.controller.get().finish();
                }
            }
            // An old top that is already finishing is left for popFinished, which pauses, stops
            // and destroys it.
            if (top != null && !top.isFinishing()) {
                stack.get(stack.size() - 1).controller.pause().stop();
            }
            Entry entry = new Entry();
            entry.parent = top;
            entry.requestCode = requestCode;
            @SuppressWarnings("unchecked")
            Class<? extends Activity> activityClass = (Class<? extends Activity>) cls;
            // The intent goes through a Parcel, so extras reach the new activity as a copy, as
            // between screens on a device.
            entry.controller = Robolectric.buildActivity(activityClass, parceled(next));
            stack.add(entry);
            entry.controller.setup();
        }
    }

    private void popFinished() {
        // Walks from the top down, so removing index i does not shift entries still to be visited.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry entry = stack.get(i);
            Activity activity = entry.controller.get();
            if (!activity.isFinishing()) {
                continue;
            }
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            entry.controller.pause().stop().destroy();
            // A result goes back only to an activity that started this one for a result and is not
            // itself finishing.
            if (entry.parent != null && entry.requestCode >= 0 && !entry.parent.isFinishing()) {
                Intent result = shadowOf(activity).getResultIntent();
                shadowOf(entry.parent).receiveResult(entry.controller.getIntent(),
                        shadowOf(activity).getResultCode(), result == null ? null : parceled(result));
            }
            // Only when the removed entry was the top is the newly exposed one restarted and
            // resumed. If that one is finishing too, the loop reaches it next and pops it as top
            // again.
            if (wasTop && !stack.isEmpty() && !current().isFinishing()) {
                stack.get(stack.size() - 1).controller.restart().resume();
            }
        }
    }

    /** The root views of the current activity's window and of the dialogs and popups over it. */
    public List<View> windows() {
        List<View> roots = new ArrayList<>();
        Activity top = current();
        List<View> decors = new ArrayList<>();
        for (Entry e : stack) {
            // The decor views of every activity on the stack, used below to hide the screens
            // beneath the top.
            decors.add(e.controller.get().getWindow().getDecorView());
        }
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            Activity owner = activityOf(v.getContext());
            // Skips hidden windows and those of activities that are finishing or destroyed;
            // windows with no activity context, such as application-context ones, are kept.
            if (!v.isShown() || owner != null && (owner.isFinishing() || owner.isDestroyed())) {
                continue;
            }
            // Of the activity windows, only the current activity's is kept, while dialogs and
            // popups of any live activity stay. Window-manager order is kept, so later roots count
            // as on top.
            if (decors.contains(v) && (top == null || v != top.getWindow().getDecorView())) {
                continue;
            }
            roots.add(v);
        }
        // Falls back to the top decor when no window is shown, for example before it is laid out.
        if (roots.isEmpty() && top != null) {
            roots.add(top.getWindow().getDecorView());
        }
        return roots;
    }

    /** The activity a window belongs to (a dialog's or popup's context wraps it), if any. */
    private static Activity activityOf(android.content.Context context) {
        // Unwraps the wrapper chain until it finds an Activity; a base that is not a
        // ContextWrapper ends the walk with null.
        while (context instanceof android.content.ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * The view with this id name, or the shown view whose text is exactly this (else contains it);
     * "key#n" takes the n-th such view (from 1), e.g. one row's checkbox.
     */
    public View find(String idOrText) {
        int hash = idOrText.lastIndexOf('#');
        // hash > 0 keeps a key that starts with '#' whole. A suffix that is not all digits, as in
        // "a#b", falls through to the normal lookup using the full string.
        if (hash > 0 && idOrText.substring(hash + 1).matches("\\d+")) {
            List<View> all = new ArrayList<>();
            for (View root : windows()) {
                // For "cbSelect#2", this collects, in window order and tree preorder, every shown
                // view whose id name or whole text is "cbSelect", then returns the second; n = 0
                // or n beyond the count gives null.
                collect(root, idOrText.substring(0, hash), all);
            }
            int n = Integer.parseInt(idOrText.substring(hash + 1));
            return n >= 1 && n <= all.size() ? all.get(n - 1) : null;
        }
        List<View> roots = windows();
        // Pass 0 matches id names, pass 1 exact text and pass 2 contained text. Every window is
        // tried, top first, in each pass before the next pass, so an id match in a lower window
        // beats a text match on top.
        for (int pass = 0; pass < 3; pass++) {
            for (int i = roots.size() - 1; i >= 0; i--) {
                View found = find(roots.get(i), idOrText, pass);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void collect(View v, String key, List<View> out) {
        // A hidden view hides its whole subtree.
        if (!v.isShown()) {
            return;
        }
        if (key.equals(idName(v)) || key.equals(text(v))) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), key, out);
            }
        }
    }

    private View find(View v, String key, int pass) {
        if (!v.isShown()) {
            return null;
        }
        if (pass == 0 && key.equals(idName(v))) {
            return v;
        }
        String text = text(v);
        // A view with empty text never matches by text, even for an empty key.
        if (!text.isEmpty() && (pass == 1 && text.equals(key) || pass == 2 && text.contains(key))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), key, pass);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public View require(String idOrText) {
        View v = find(idOrText);
        if (v == null) {
            // The message carries the describe() dump of the screen, to show what was there
            // instead.
            throw new AssertionError("no view '" + idOrText + "' on " + describe());
        }
        return v;
    }

    /** Taps the view, or the nearest of its parents that takes taps; as on a phone, a disabled one ignores it. */
    public void tap(String idOrText) {
        View v = require(idOrText);
        View target = v;
        // Climbs to the nearest clickable ancestor and stops at the root, whose parent is not a
        // View.
        while (target != null && !target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        // If no ancestor is clickable, the found view itself is tapped.
        tap(target != null && target.isClickable() ? target : v);
    }

    /** Taps this view; as on a phone, a disabled one ignores it. */
    public void tap(View target) {
        if (target.isEnabled()) {
            target.performClick();
        }
        // Settles even when a disabled view ignored the tap.
        settle();
    }

    public void type(String idOrText, String text) {
        View v = require(idOrText);
        if (!(v instanceof EditText)) {
            throw new AssertionError("'" + idOrText + "' is no text field: " + v);
        }
        v.requestFocus();
        // Sets the shadow's focus as well, so that the activity's getCurrentFocus() returns this
        // field.
        shadowOf(current()).setCurrentFocus(v);
        ((EditText) v).setText(text);
        settle();
    }

    /** The keyboard's Enter (search, send) key in a text field. */
    public void enter(String idOrText) {
        View v = require(idOrText);
        v.requestFocus();
        shadowOf(current()).setCurrentFocus(v);
        // Sends down and then up, the pair a real key press delivers.
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        settle();
    }

    /** The back key, to the window on top: a dialog over the screen, else the screen. */
    public void back() {
        List<View> roots = windows();
        // The last root is the topmost window. With no window and no activity, roots is empty and
        // get(-1) throws IndexOutOfBoundsException.
        View top = roots.get(roots.size() - 1);
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    /** An intent as another screen receives it on a phone: a copy, its extras written and read back. */
    private static Intent parceled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            // Rewinds to position 0 before reading back what was just written.
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            // The Parcel is recycled in finally, so it is also returned when reading it back
            // throws.
            parcel.recycle();
        }
    }

    public String describe() {
        StringBuilder sb = new StringBuilder();
        Activity top = current();
        sb.append("== ").append(top == null ? "(no activity)" : top.getClass().getName()).append('\n');
        for (View root : windows()) {
            describe(root, sb, 1);
        }
        android.widget.Toast toast = ShadowToast.getLatestToast();
        // A toast is reported only by the first describe() after it appears.
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            sb.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        return sb.toString();
    }

    private void describe(View v, StringBuilder sb, int depth) {
        if (!v.isShown()) {
            return;
        }
        String id = idName(v);
        String text = text(v);
        // A view with neither id nor text is not printed, but its children still are, at their
        // real depth.
        if (id != null || !text.isEmpty()) {
            for (int i = 0; i < depth; i++) {
                sb.append("  ");
            }
            sb.append(v.getClass().getSimpleName());
            if (id != null) {
                sb.append(" id=").append(id);
            }
            if (!text.isEmpty()) {
                // Newlines become spaces so each view stays on one line.
                sb.append(" text=\"").append(text.replace('\n', ' ')).append('"');
            }
            sb.append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                describe(g.getChildAt(i), sb, depth + 1);
            }
        }
    }

    /** A view's text, or for an image button its description. */
    private static String text(View v) {
        if (v instanceof TextView) {
            // String.valueOf turns a null text into "null".
            return String.valueOf(((TextView) v).getText());
        }
        return v.getContentDescription() == null ? "" : v.getContentDescription().toString();
    }

    private static String idName(View v) {
        // Ids of 0 or less count as none. getResourceEntryName throws for an id that is not a
        // resource, such as one from View.generateViewId, and that also gives null.
        if (v.getId() == View.NO_ID || v.getId() <= 0) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Draws the current screen into a PNG (needs the native graphics mode). */
    public void screenshot(File file) throws IOException {
        View decor = current().getWindow().getDecorView();
        // A decor that has not been laid out has size 0, and createBitmap rejects 0, so each side
        // is at least 1.
        int w = Math.max(1, decor.getWidth());
        int h = Math.max(1, decor.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : windows()) {
            // Roots are drawn in window order, later ones over earlier ones, each at the canvas
            // origin.
            root.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // The interrupt flag is restored, and the caller's loop goes on until its own
            // deadline.
            Thread.currentThread().interrupt();
        }
    }
}
