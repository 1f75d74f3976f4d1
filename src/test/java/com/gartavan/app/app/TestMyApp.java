package com.gartavan.app.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/**
 * The app as a phone installs it: a device only runs signed packages, and MyApp reads its own
 * signature at start, so the package gets a (debug) signature before MyApp starts. With the setting
 * device.dir (the console), the app's storage survives between runs as on a phone: it is restored
 * from that folder here and saved back by the console.
 */
public class TestMyApp extends MyApp {

    @Override
    public void onCreate() {
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                new Signature[]{new Signature("3082016e3082011aa003020102".getBytes())};
        String device = System.getProperty("device.dir");
        if (device != null && Files.isDirectory(Paths.get(device))) {
            copy(Paths.get(device), Paths.get(getApplicationInfo().dataDir));
        }
        // a phone plays the app's sound files (each here a second long)
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        super.onCreate();
    }

    /** Makes a folder a copy of another (what the app deleted goes too). */
    public static void copy(Path from, Path to) {
        try (Stream<Path> old = Files.exists(to) ? Files.walk(to) : Stream.empty()) {
            for (Path f : (Iterable<Path>) old.sorted(java.util.Comparator.reverseOrder())::iterator) {
                Files.delete(f);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        try (Stream<Path> files = Files.walk(from)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(f, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
