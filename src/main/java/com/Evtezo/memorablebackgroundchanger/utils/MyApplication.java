/*
 * Application class that starts the Mobile Ads SDK, deletes cached and saved files, creates the
 * app-open ad manager and installs the default font for inflated views. onCreate sets the static
 * instance first, because getInstance(), clearGlideCache and AppOpenManager's ad loading all read
 * it afterwards. The two recursive delete helpers share the same logic: they remove a file or a
 * directory tree bottom-up and return false at the first entry that can't be deleted.
 */
package com.Evtezo.memorablebackgroundchanger.utils;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.Evtezo.memorablebackgroundchanger.R;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class MyApplication extends Application {
    public static MyApplication instance;

    /**
     * This also deletes the cache directory itself, not just its contents; any exception is
     * printed and swallowed.
     */
    public static void clearCache(Context context) {
        try {
            deleteRecursively(context.getCacheDir());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized MyApplication getInstance() {
        return instance;
    }

    /**
     * The memory cache is cleared on the calling thread. The disk cache is cleared on a new thread
     * because Glide requires clearDiskCache to run off the main thread.
     */
    public void clearGlideCache() {
        Glide.get(instance).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(instance).clearDiskCache();
            }
        }).start();

    }

    private void clearDcimFiles(Context context) {
        try {
            deleteFileTree(context.getExternalFilesDir(Environment.DIRECTORY_DCIM));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false for null or for a path that is neither directory nor file. For a folder
     * holding a.jpg and sub/b.jpg, the children are deleted before the folder. If b.jpg fails, the
     * call returns false at once, and any entries not yet reached, such as a.jpg, stay in place.
     */
    public static boolean deleteFileTree(File file) {
            if (file != null && file.isDirectory()) {
                String[] list = file.list();
                for (int i = 0; i < list.length; i++) {
                    if (deleteRecursively(new File(file, list[i]))) {
                    } else {
                        return false;
                    }
                }
                return file.delete();
            } else if (file == null || !file.isFile()) {
                return false;
            } else {
                return file.delete();
            }

    }

    /**
     * Depth-first: every child is removed before the directory, so the directory is empty when
     * file.delete() runs on it.
     */
    public static boolean deleteRecursively(File file) {
        if (file != null && file.isDirectory()) {
            String[] list = file.list();
            for (int i = 0; i < list.length; i++) {
                if (deleteRecursively(new File(file, list[i]))) {
                } else {
                    return false;
                }
            }
            return file.delete();
        } else if (file == null || !file.isFile()) {
            return false;
        } else {
            return file.delete();
        }
    }

    private void clearPicturesFiles(Context context) {
        try {
            deleteFileTree(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onCreate() {
        super.onCreate();
        instance = this;
        MobileAds.initialize(this);
        // Only the single id from resources is registered as a test device.
        List<String> testDeviceIds = Arrays.asList(getString(R.string.deviceId));
        RequestConfiguration.Builder configBuilder = new RequestConfiguration.Builder();
        configBuilder.setTestDeviceIds(testDeviceIds);
        MobileAds.setRequestConfiguration(configBuilder.build());
        // These run on every launch, so files in the cache and in the app's DCIM and Pictures
        // folders don't survive a restart.
        clearCache(this);
        clearDcimFiles(this);
        clearPicturesFiles(this);
        clearGlideCache();
        // The constructor registers the manager for activity and process lifecycle callbacks, so
        // no reference needs to be kept here.
        new AppOpenManager(this);

        // Views inflated in a ViewPump-wrapped context, as BaseActivity provides, get this default
        // font unless their fontPath attribute names another one.
        ViewPump.Builder viewPumpBuilder = ViewPump.builder();
        viewPumpBuilder.addInterceptor(new CalligraphyInterceptor(
                new CalligraphyConfig.Builder()
                        .setDefaultFontPath("fonts/NimbusSanL-Reg.otf")
                        .setFontAttrId(R.attr.fontPath)
                        .build()
        ));
        ViewPump.init(viewPumpBuilder.build());
    }


}
