package com.uc.platform.sample;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.uc.platform.framework.base.FrameworkConfig;
import com.uc.platform.sample.base.booter.BootLog;
import com.uc.platform.sample.base.booter.Booter;
import com.uc.platform.sample.base.booter.Booter.BootFinishListener;
import com.uc.platform.sample.base.booter.ThirdBootType;
import com.uc.platform.sample.base.booter.launchtrack.BootTimestamps;
import com.uc.platform.sample.base.booter.launchtrack.LaunchSourceResolver;

public class ThirdActivity extends AppCompatActivity {
    private BootFinishListener bootListener = new BootFinishListener() {
        @Override
        public void onBootFinished() {
            BootLog.i("InnerActivity", "onBootFinished try to finish()");
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        FrameworkConfig.mode = 1;
        // Window features must be requested before content is added, so this comes before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        BootTimestamps.mainActivityCreateTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        BootLog.i("InnerActivity", "onCreate start");

        Intent intent = getIntent();
        Booter.finishListener = bootListener;
        String channel = LaunchSourceResolver.resolveLaunchSource(getIntent());
        String referrer = LaunchSourceResolver.getReferrer(this);
        BootLog.i("Booter", "thirdBoot start, intent is NULL? " + (intent == null));
        // When a boot project already exists, the incoming intent is not handed to Booter and no
        // new boot starts.
        if (Booter.bootProject != null) {
            BootLog.i("Booter", "thirdBoot start, CurrentProject is Not NULL");
        } else {
            Booter.bootListener = new ThirdBootType();
            Booter.bootIntent = intent;
            // Passing the launch intent here, rather than null, lets the boot type depend on how
            // the app was opened.
            Booter.bootType = Booter.resolveBootType(intent);
            Booter.version = channel;
            Booter.channel = referrer;
            BootLog.i("Booter", "thirdBoot with bootyType: " + Booter.bootType.name());
            Booter.startBoot();
        }
        BootLog.i("InnerActivity", "onCreate end");
    }

    @Override
    public void onDestroy() {
        BootLog.i("InnerActivity", "onDestroy");
        // Clears Booter's static reference so a destroyed activity is not kept or finished later.
        Booter.finishListener = null;
        super.onDestroy();
    }
}
