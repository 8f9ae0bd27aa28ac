/*
 * Decides whether code runs in the process that the manifest assigns to ProtectionService. It
 * reads the service's declared process name through the PackageManager and compares it with the
 * current process name. That name comes from Application.getProcessName on API 28 and later, and
 * otherwise from scanning the running app processes for this pid.
 */
package com.welrorel.protection.android.ipc;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Process;

import java.util.List;

/**
 * Tells whether the running process is the one the manifest declares for {@link ProtectionService}.
 */
public final class ProtectionContext {

    private ProtectionContext() {
    }

    public static boolean isInProtectionProcess(Context context) {
        ServiceInfo serviceInfo;
        try {
            serviceInfo = context.getPackageManager()
                    .getServiceInfo(new ComponentName(context, ProtectionService.class), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A service that the package does not declare can't match any process, so the answer
            // is false.
            return false;
        }
        String processName = currentProcessName(context);
        // An unknown current name counts as no match.
        return processName != null && processName.equals(serviceInfo.processName);
    }

    private static String currentProcessName(Context context) {
        // Application.getProcessName is only available from API 28 onward.
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without an ActivityManager or a process list the name stays unknown, and the caller then
        // answers false.
        if (activityManager == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return null;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == pid) {
                return process.processName;
            }
        }
        // No running process has this pid, so the name is unknown.
        return null;
    }
}
