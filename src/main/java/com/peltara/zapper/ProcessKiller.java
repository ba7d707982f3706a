/*
 * Kills the background processes of a running item's package through the system ActivityManager.
 * Each getInstance call builds a new instance instead of sharing one.
 */
package com.peltara.zapper;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Kills the background processes of a running item's package.
 */
class ProcessKiller {
    
    private final ActivityManager activityManager;
    
    private ProcessKiller(Context context) {
        this.activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }
    
    static ProcessKiller getInstance(Context context) {
        return new ProcessKiller(context);
    }
    
    void kill(RunningItem item) {
        activityManager.killBackgroundProcesses(item.getPackageName());
    }
}
