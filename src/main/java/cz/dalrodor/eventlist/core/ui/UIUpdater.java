/*
 * Repeats a runnable on the main thread every updateInterval milliseconds, 2000 by default. The
 * wrapper runs the task and then re-posts itself, so the loop continues until stopUpdates removes
 * the pending post.
 */
package cz.dalrodor.eventlist.core.ui;

import android.os.Handler;
import android.os.Looper;

import java.util.Date;

public class UIUpdater {
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private int updateInterval = 2000;
    private Runnable mStatusChecker;

    public UIUpdater(final Runnable uiUpdater) {
        mStatusChecker = new Runnable() {
            @Override
            public void run() {
                uiUpdater.run();
                // The interval is read on every cycle, so a change takes effect from the next
                // re-post.
                mHandler.postDelayed(this, getUpdateInterval());
            }
        };
    }
    public UIUpdater(final Runnable uiUpdater, final int updateInterval) {
        this(uiUpdater);
        this.updateInterval = updateInterval;
    }

    public synchronized void startUpdates() {
        if (updateInterval > 0) {
            // Runs the first cycle right away on the calling thread rather than posting it; an
            // interval of zero or less starts nothing.
            mStatusChecker.run();
        }
    }

    public synchronized void startUpdates(int delay) {
        mHandler.postDelayed(mStatusChecker, delay);
    }

    public synchronized void stopUpdates() {
        mHandler.removeCallbacks(mStatusChecker);
    }

    public int getUpdateInterval() {
        return updateInterval;
    }

    public void setUpdateInterval(long lastUpdates, int updateInterval) {
        // Cancels any pending cycle first, so rescheduling never leaves two loops running.
        stopUpdates();
        this.updateInterval = updateInterval;
        if (updateInterval > 0) {
            long now = new Date().getTime();
            // Example: lastUpdates 10000, interval 2000. At now 11500 the next run is due at
            // 12000, so it starts after 500 ms. At now 13000 it is overdue and runs at once.
            if (updateInterval + lastUpdates < now) {
                startUpdates();
            } else {
                startUpdates(Long.valueOf(updateInterval + lastUpdates - now).intValue());
            }
        }
    }
}
