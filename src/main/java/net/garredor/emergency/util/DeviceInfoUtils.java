/*
 * Reads device and app facts for the rest of the code: version details from the package manager,
 * the telephony device ID, screen width, free external storage, and a channel tag from manifest
 * meta-data. Most methods reach the system through the AppApplication singleton, so that instance
 * must exist before they are called. The storage checks build on getSdCardFreeKb, and
 * getChannelCode relies on readMetaData returning null when the key is absent.
 */
package net.garredor.emergency.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import net.garredor.emergency.widget.ToastUtil;

import java.io.File;

/**
 * 设备信息
 */
public class DeviceInfoUtils {


    /**
     * 获取当前版本名称
     */
    public static String getAppVersionName() {
        PackageManager manager = AppApplication.getInstance().getPackageManager();
        PackageInfo info = null;
        try {
            // Flag 0 asks for the basic package record only, which already carries versionName.
            info = manager.getPackageInfo(AppApplication.getInstance().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = info.versionName;
        return version;
    }

    /**
     * 获取当前包信息
     */
    public static PackageInfo getPackageInfo() {
        PackageManager manager = AppApplication.getInstance().getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(AppApplication.getInstance().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info;
    }

    public static String getDeviceId() {
        // TelephonyManager.getDeviceId needs the phone-state permission on Android; without it the
        // call throws a SecurityException.
        TelephonyManager tm = (TelephonyManager) AppApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        String imei = tm.getDeviceId();
        return imei;
    }

    public static int getScreenWidth(Context context) {
        // The cast means callers must pass an Activity; a plain application Context throws
        // ClassCastException.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static long getSdCardFreeKb() {
        long freeKB = 0;
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            long blockSize = sf.getBlockSize();
            long availCount = sf.getAvailableBlocks();
            // Blocks are multiplied before dividing, e.g. 1000 free blocks of 4096 bytes gives
            // 4096000 / 1024 = 4000 KB; an unmounted card leaves 0.
            freeKB = availCount * blockSize / 1024;
        }
        return freeKB;
    }

    public static boolean isSdCardReady(Context context, boolean isTips) {
        // Only the exact state string "unmounted" yields false; every other state, such as removed
        // or shared, counts as ready.
        if ("unmounted".equals(Environment.getExternalStorageState())) {
            if (isTips)
                ToastUtil.show(context, "请插入SDCard", 0);
            return false;
        } else {
            return true;
        }
    }

    public static boolean hasEnoughStorage() {
        long sizeKb = getSdCardFreeKb();

        // Needs strictly more than 1024 KB, so exactly 1 MB or an unmounted card (0) both return
        // false.
        if (sizeKb > 1024) {
            return true;
        } else {
            return false;
        }
    }

    public static String getChannelCode(Context mContext) {
        // The value comes from the manifest's application meta-data; a missing key falls back to
        // the fixed code.
        String value = readMetaData(mContext, "CHANNEL");
        if (value == null)
            value = "C_000";
        return value;
    }

    private static String readMetaData(Context context, String key) {
        Object object = null;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Any exception, including a null metaData bundle when the manifest declares no
            // meta-data, is swallowed and null is returned.
            object = ai.metaData.get(key);
            if (object != null) {
                return object.toString();
            }
        } catch (Exception e) {
        }
        return null;
    }
}
