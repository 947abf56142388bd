package com.dalvania.android.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.dalvania.android.MyApplication;

public class AndroidUtils {

    /**
     * The versionCode of the installed app, or 0 when the package can't be read.
     */
    public static int getAppVersionCode() {
        Context context = MyApplication.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
