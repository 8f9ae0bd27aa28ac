package app.tango.protection;

import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import app.tango.o.DiagnosticsLog;
import app.tango.o.Mapper;
import app.tango.o.DeviceData;
import app.tango.o.DeviceDataRequest;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Collects plain device and app values once per fetch.
 */
final class DeviceDataCollector {
    private DeviceDataCollector() {
    }

    static Mapper<DeviceDataRequest, DeviceData> create(Context context, ContentResolver contentResolver,
            Resources resources, PackageManager packageManager, AccountManager accountManager, DiagnosticsLog log) {
        return request -> new DeviceData(collect(context, resources, packageManager));
    }

    private static JSONObject collect(Context context, Resources resources, PackageManager packageManager) {
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("manufacturer", Build.MANUFACTURER);
        values.put("brand", Build.BRAND);
        values.put("model", Build.MODEL);
        values.put("device", Build.DEVICE);
        values.put("product", Build.PRODUCT);
        values.put("hardware", Build.HARDWARE);
        values.put("sdkInt", Build.VERSION.SDK_INT);
        values.put("release", Build.VERSION.RELEASE);
        String packageName = context.getPackageName();
        values.put("packageName", packageName);
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            values.put("versionName", packageInfo.versionName);
            values.put("versionCode", packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        values.put("locale", resources.getConfiguration().locale.toLanguageTag());
        DisplayMetrics metrics = resources.getDisplayMetrics();
        values.put("widthPixels", metrics.widthPixels);
        values.put("heightPixels", metrics.heightPixels);
        values.put("densityDpi", metrics.densityDpi);
        values.put("timeZone", TimeZone.getDefault().getID());
        return new JSONObject(values);
    }
}
