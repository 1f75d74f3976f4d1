/*
 * Runs the app under Robolectric as an interactive console. main runs the single test through
 * JUnitCore and exits with 0 or 1. run starts the app at its start screen, then reads UTF-8
 * commands from standard input until input ends, quit is given or the app closes. Each command
 * goes to the AppDriver or to the private helpers that launch screens, hold a view or act on
 * notifications. After each command it prints the screen, the active notifications and any new
 * intents aimed at other apps, and copies the app's data folder when device.dir is set.
 */
package com.gartavan.app.console;

import android.content.Intent;

import com.gartavan.app.AppDriver;
import com.gartavan.app.ShadowDeviceActivity;
import com.gartavan.app.ui.login.StartActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import com.gartavan.app.app.TestMyApp;
import org.robolectric.annotation.GraphicsMode;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Paths;
import org.robolectric.RuntimeEnvironment;

/**
 * The host in place of a phone: starts the app from its launcher activity under Robolectric and
 * reads one command a line from standard input, printing the screen after each step.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMyApp.class, shadows = ShadowDeviceActivity.class, qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Console {
    /**
     * Printed at start and for any unknown command.
     */
    private static final String HELP = "commands: tap <id|text> | type <id|text> <text> | enter <id|text> | back | show | wait <ms> | shot <file.png>"
            + " | launch <.screen.Class> [key=value ...] | swipe <id|text> left|right|up|down | notification <id> (tap it) | clear <id> (swipe it away) | hold <id|text> (press, then let go) | quit";

    public static void main(String[] args) {
        // Running through JUnitCore lets the Robolectric runner set up Android from the class
        // annotations before run starts.
        Result result = new JUnitCore().run(Console.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Exits with status 1 when the console test failed, so a calling script can tell.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        AppDriver.grantManifestPermissions();
        AppDriver app = new AppDriver().start(StartActivity.class);
        System.out.println(HELP);
        System.out.print(app.describe());
        System.out.print(notifications());
        // Counts the outside intents already printed, so each one is shown only once across
        // commands.
        int handedOn = 0;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            // Splits with a limit of 2 so the argument keeps its inner spaces; for example, "type
            // qcontent_et hello world" gives the argument "qcontent_et hello world".
            String[] parts = line.split("\\s+", 2);
            String arg = parts.length > 1 ? parts[1] : "";
            try {
                switch (parts[0]) {
                    case "tap":
                        app.tap(arg);
                        break;
                    case "type":
                        // The first word is the id or text, and the rest is what gets typed; with
                        // nothing after it, an empty string is typed.
                        String[] typed = arg.split("\\s+", 2);
                        app.type(typed[0], typed.length > 1 ? typed[1] : "");
                        break;
                    case "launch":
                        launch(arg);
                        app.settle();
                        break;
                    case "enter":
                        app.enter(arg);
                        break;
                    case "back":
                        app.back();
                        break;
                    case "swipe":
                        // The direction is the last word, so the target may contain spaces: "swipe
                        // my list left" targets "my list". With no space, the whole argument is
                        // the target and the direction is empty.
                        int way = arg.lastIndexOf(' ');
                        Swipe.swipe(app, way < 0 ? arg : arg.substring(0, way).trim(), way < 0 ? "" : arg.substring(way + 1));
                        break;
                    case "wait":
                        // A value that is not a number throws NumberFormatException; the catch
                        // below prints it and the loop goes on.
                        app.run(Long.parseLong(arg));
                        break;
                    case "show":
                        app.settle();
                        break;
                    case "hold":
                        hold(app, arg);
                        break;
                    case "notification":
                    case "clear":
                        // One helper serves both commands: clear swipes the notification away, and
                        // notification taps it.
                        notification(Integer.parseInt(arg), parts[0].equals("clear"));
                        app.settle();
                        break;
                    case "shot":
                        app.screenshot(new File(arg));
                        System.out.println("saved " + arg);
                        break;
                    case "quit":
                        // Returning ends the test as passed, so main exits with 0.
                        return;
                    default:
                        System.out.println(HELP);
                        // continue skips the data copy and the screen print after an unknown
                        // command.
                        continue;
                }
            } catch (Throwable t) {
                // Any failure, assertion errors included, is printed, and the session goes on with
                // the next line.
                System.out.println("error: " + t);
            }
            String device = System.getProperty("device.dir");
            if (device != null) {
                TestMyApp.copy(Paths.get(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir), Paths.get(device));
            }
            // No current activity means the last screen has finished, so the session ends.
            if (app.current() == null) {
                System.out.println("the app has closed");
                return;
            }
            // the screen is drawn before it is shown: drawers slide in their draw pass
            Swipe.frames(app, 500);
            System.out.print(app.describe());
            System.out.print(notifications());
            // what a phone would hand to another app (dialer, map, store page …)
            for (; handedOn < app.outsideIntents().size(); handedOn++) {
                System.out.println("to another app: " + app.outsideIntents().get(handedOn));
            }
        }
    }

    /**
     * Starts a screen the way the phone's shell can (am start): "launch .ui.login.PageActivity
     * key=value ..." (a leading dot means the app's package; the pairs are string extras, or
     * Serializable ones written json:<class>:<json>).
     */
    private static void launch(String arg) {
        String[] words = arg.split("\\s+");
        // A leading dot resolves against the app package: ".ui.login.StartActivity" becomes
        // "com.gartavan.app.ui.login.StartActivity".
        String name = words[0].startsWith(".") ? "com.gartavan.app" + words[0] : words[0];
        // FLAG_ACTIVITY_NEW_TASK is needed because the application context, not an activity,
        // starts the screen.
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        for (int i = 1; i < words.length; i++) {
            // The key is the text before the first '=' and the value is everything after it, so a
            // value may itself contain '='.
            int eq = words[i].indexOf('=');
            String value = words[i].substring(eq + 1);
            if (value.startsWith("json:")) {
                // json:<class>:<json>, a Serializable extra such as a push SDK hands over
                int colon = value.indexOf(':', 5);
                try {
                    intent.putExtra(words[i].substring(0, eq), (java.io.Serializable) new com.google.gson.Gson()
                            .fromJson(value.substring(colon + 1), Class.forName(value.substring(5, colon))));
                } catch (ClassNotFoundException e) {
                    // An unknown class becomes an IllegalArgumentException, which run's catch
                    // prints as an error.
                    throw new IllegalArgumentException(e);
                }
            } else {
                intent.putExtra(words[i].substring(0, eq), value);
            }
        }
        RuntimeEnvironment.getApplication().startActivity(intent);
    }

    /** Presses a view, keeps the finger on it a moment and lets go (the hold-to-talk buttons). */
    private static void hold(AppDriver app, String idOrText) {
        android.view.View v = app.require(idOrText);
        // Both events share this down time, which ties them into one gesture; (1,1) lies near the
        // view's top-left corner.
        long down = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The press is held for 1000 ms of app time before the release.
        app.run(1000);
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(),
                android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        app.settle();
    }

    /** The app's notifications, as the phone's notification shade lists them. */
    private static String notifications() {
        StringBuilder sb = new StringBuilder();
        // Prints one line per active notification, with its id, title and text; the id is what the
        // notification and clear commands take.
        for (StatusBarNotification n : notificationManager().getActiveNotifications()) {
            Bundle extras = n.getNotification().extras;
            sb.append("notification ").append(n.getId()).append(": ").append(extras.getCharSequence(Notification.EXTRA_TITLE))
                    .append(" | ").append(extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
        }
        return sb.toString();
    }

    /** Taps a notification (auto-cancel ones then go away), or swipes it away. */
    private static void notification(int id, boolean clear) throws PendingIntent.CanceledException {
        for (StatusBarNotification n : notificationManager().getActiveNotifications()) {
            if (n.getId() != id) {
                continue;
            }
            Notification notification = n.getNotification();
            // A tap removes the notification only when it is auto-cancel, while clear removes any.
            // The cancel passes the tag as well as the id, because a tagged notification is
            // matched by both.
            if (clear || (notification.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                notificationManager().cancel(n.getTag(), id);
            }
            // clear fires the delete intent and a tap fires the content intent; when the chosen
            // intent is null, nothing is sent.
            PendingIntent action = clear ? notification.deleteIntent : notification.contentIntent;
            if (action != null) {
                action.send();
            }
            // Only the first active notification with this id is acted on.
            return;
        }
        // Reached when no active notification has the id.
        System.out.println("no notification " + id);
    }

    private static NotificationManager notificationManager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
