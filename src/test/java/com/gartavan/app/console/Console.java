package com.gartavan.app.console;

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
@Config(application = TestMyApp.class, shadows = ShadowDeviceActivity.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Console {
    private static final String HELP = "commands: tap <id|text> | type <id|text> <text> | back | show | wait <ms> | shot <file.png> | quit";

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Console.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        AppDriver.grantManifestPermissions();
        AppDriver app = new AppDriver().start(StartActivity.class);
        System.out.println(HELP);
        System.out.print(app.describe());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            String[] parts = line.split("\\s+", 2);
            String arg = parts.length > 1 ? parts[1] : "";
            try {
                switch (parts[0]) {
                    case "tap":
                        app.tap(arg);
                        break;
                    case "type":
                        String[] typed = arg.split("\\s+", 2);
                        app.type(typed[0], typed.length > 1 ? typed[1] : "");
                        break;
                    case "back":
                        app.back();
                        break;
                    case "wait":
                        app.run(Long.parseLong(arg));
                        break;
                    case "show":
                        app.settle();
                        break;
                    case "shot":
                        app.screenshot(new File(arg));
                        System.out.println("saved " + arg);
                        break;
                    case "quit":
                        return;
                    default:
                        System.out.println(HELP);
                        continue;
                }
            } catch (Throwable t) {
                System.out.println("error: " + t);
            }
            String device = System.getProperty("device.dir");
            if (device != null) {
                TestMyApp.copy(Paths.get(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir), Paths.get(device));
            }
            if (app.current() == null) {
                System.out.println("the app has closed");
                return;
            }
            System.out.print(app.describe());
        }
    }
}
