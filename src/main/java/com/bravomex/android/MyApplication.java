/*
 * Sets up Bugly's upgrade checks and the X5 browser core when the process starts. The upgrade
 * options are assigned before Bugly.init is called, and upgrade dialogs are limited to
 * MainActivity. X5 initialization runs last; its view-init callback posts an XEvent on the default
 * EventBus.
 */
package com.bravomex.android;

import android.app.Application;
import android.util.Log;

import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.smtt.sdk.QbSdk;

import org.greenrobot.eventbus.EventBus;

public class MyApplication extends Application {
    private static final String APPID = "YOUR_BUGLY_APP_ID";
    QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

        @Override
        public void onViewInitFinished(boolean isX5Core) {
            // x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
            Log.d("x5", " onViewInitFinished is " + isX5Core);
            // Posted on each callback whether isX5Core is true or false, so subscribers learn only
            // that initialization finished.
            EventBus.getDefault().post(new XEvent());
        }

        @Override
        public void onCoreInitFinished() {
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        //自动初始化
        Beta.autoInit = true;
        //自动检查更新开关
        Beta.autoCheckUpgrade = true;
        //延迟初始化
        Beta.initDelay = 2 * 1000;
        //设置可显示升级弹窗的Activity
        Beta.canShowUpgradeActs.add(MainActivity.class);
        Bugly.init(getApplicationContext(), APPID, false);
        QbSdk.initX5Environment(getApplicationContext(),  cb);

    }
}
