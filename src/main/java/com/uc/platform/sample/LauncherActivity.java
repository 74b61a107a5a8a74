/*
 * Entry activity that starts a normal boot and closes itself once the boot reports completion.
 * onCreate records a start timestamp and installs a finish listener on Booter. If no boot project
 * exists yet, it fills Booter's static fields and calls Booter.startBoot(). onDestroy removes the
 * listener again.
 */
package com.uc.platform.sample;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.uc.platform.framework.base.FrameworkConfig;
import com.uc.platform.sample.base.booter.BootLog;
import com.uc.platform.sample.base.booter.Booter;
import com.uc.platform.sample.base.booter.Booter.BootFinishListener;
import com.uc.platform.sample.base.booter.NormalBootType;
import com.uc.platform.sample.base.booter.launchtrack.BootTimestamps;
import com.uc.platform.sample.base.booter.launchtrack.LaunchSourceResolver;

public class LauncherActivity extends AppCompatActivity {
    /**
     * Booter calls this when booting ends, and the activity then closes itself.
     */
    private BootFinishListener bootListener = new BootFinishListener() {
        @Override
        public void onBootFinished() {
            BootLog.i("LauncherActivity", "onBootFinished try to finish()");
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        FrameworkConfig.mode = 1;
        // Taken before super.onCreate so the timestamp is as close as possible to activity
        // creation.
        BootTimestamps.mainActivityCreateTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        BootLog.i("LauncherActivity", "onCreate start");

        Booter.finishListener = bootListener;
        String channel = LaunchSourceResolver.resolveLaunchSource(getIntent());
        String referrer = LaunchSourceResolver.getReferrer(this);
        BootLog.i("Booter", "normalBoot start");
        // A non-null bootProject means a boot already exists, so only a log line is written and no
        // second boot starts.
        if (Booter.bootProject != null) {
            BootLog.i("Booter", "normalBoot start, CurrentProject is Not NULL");
        } else {
            Booter.bootListener = new NormalBootType();
            Booter.bootIntent = null;
            // A null intent is passed, unlike ThirdActivity, which passes its launch intent.
            Booter.bootType = Booter.resolveBootType(null);
            Booter.version = channel;
            Booter.channel = referrer;
            BootLog.i("Booter", "normalBoot with bootyType: " + Booter.bootType.name());
            Booter.startBoot();
        }
        BootLog.i("LauncherActivity", "onCreate end");
    }

    @Override
    public void onDestroy() {
        BootLog.i("LauncherActivity", "onDestroy");
        // Booter holds the listener statically, so clearing it keeps a destroyed activity from
        // being referenced or finished later.
        Booter.finishListener = null;
        super.onDestroy();
    }
}
