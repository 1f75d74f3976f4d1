/*
 * Runs a background thread that, while running is true, sleeps one second and then calls onTick on
 * every listener in the set. onTick runs on that thread; the Handler is not used to post it.
 * onStart sets running and creates the thread only when none exists. onStop clears running; before
 * each sleep the thread checks the flag under the timer's lock, clears mThread and exits, so a
 * later onStart can create a fresh thread.
 */
package com.pridador.app.base.core;

import android.os.Handler;

import java.util.HashSet;
import java.util.Iterator;

public class TickTimer {
    private HashSet<TickListener> listeners = new HashSet<>();
    private Handler mHandler;
    public volatile boolean running = false;
    private Thread mThread;


    public TickTimer(Handler handler) {
        mHandler = handler;
        if (mHandler == null) {
            mHandler = new Handler();
        }
    }

    public interface TickListener {
        void onTick();
    }

    public synchronized void onStart() {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        running = true;
        // If onStart comes after onStop but before the thread has seen running false, running is
        // set back to true and the same thread carries on, so no second thread starts.
        if (mThread == null) {
            // Ticks all listeners once per second while running
            mThread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    while (true) {
                        // The check runs under the same lock as onStart and onStop, so clearing
                        // mThread can't interleave with onStart's null test.
                        synchronized (TickTimer.this) {
                            if (!running) {
                                mThread = null;
                                break;
                            }
                        }
                        try {
                            // A stop takes effect only after the current sleep, so one more tick
                            // can still fire after onStop.
                            Thread.sleep(1000);
                            Iterator iterator = listeners.iterator();
                            while (iterator.hasNext()) {
                                if (mHandler != null) {
                                    ((TickListener) iterator.next()).onTick();
                                }
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            mThread.start();
        }
    }

    public synchronized void onStop() {
        // With no thread there is nothing to stop, and running is left unchanged.
        if (mThread == null) return;
        running = false;
    }
}
