package com.uc.apollo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.uc.apollo.command.CommandDispatcher;
import com.uc.apollo.command.CommandIds;
import com.uc.apollo.media.base.Config;
import com.uc.apollo.media.service.BpMediaPlayerService;
import com.uc.apollo.media.service.MediaPlayerService;
import com.uc.platform.sample.base.booter.AppDriver;


import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** FFmpeg commands through the media-player service once the host turns it on, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MediaServiceCommandTest {
    @Rule
    public final AppDriver driver = new AppDriver();
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private ComponentName service;
    private IBinder binder;

    /** Turns the service on (the host's setting) before a fresh start, and Android binds it. */
    @Before
    public void turnTheServiceOn() {
        service = new ComponentName(RuntimeEnvironment.getApplication(), MediaPlayerService.class);
        RuntimeEnvironment.getApplication().getPackageManager().setComponentEnabledSetting(service,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        com.uc.apollo.base.Config.setContext(null);
        freshMediaProcess();
        binder = AppDriver.bindService(MediaPlayerService.class);
    }

    /** What a process without the service has (Robolectric keeps statics between tests). */
    @After
    public void freshMediaProcess() {
        Settings2.serviceInitialized = false;
        Settings2.mediaPlayerServiceClassName = null;
        CommandIds.commandId = -1;
        BpMediaPlayerService.remoteService = BpMediaPlayerService.sService = null;
        CommandDispatcher.release();
    }

    private AppDriver.Reply execute(String cmd) {
        return AppDriver.replyFromDart("ffmpeg_mobile_plugin", "execute", AppDriver.args("cmd", cmd));
    }

    private String cutCommand(File out) throws Exception {
        return "-y -v error -i " + AppDriver.makeVideo(folder.getRoot(), 1) + " -t 0.5 " + out;
    }

    @Test
    public void theCommandRunsInTheMediaService() throws Exception {
        driver.start();
        assertTrue(Config.mediaPlayerServiceEnable());
        File cut = new File(folder.getRoot(), "cut.mp4");
        AppDriver.Reply reply = execute(cutCommand(cut));
        assertEquals(0, AppDriver.await(() -> reply.value));
        assertTrue(cut.length() > 0);
        assertEquals(1, CommandIds.commandId);
    }

    @Test
    public void aCommandWaitsForTheServiceAndRunsOnceItIsBack() throws Exception {
        driver.start();
        ServiceConnection connection = null;
        for (ServiceConnection bound : shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections()) {
            if (bound.getClass().getName().startsWith("com.uc.apollo.")) connection = bound;
        }
        connection.onServiceDisconnected(service);
        File cut = new File(folder.getRoot(), "cut.mp4");
        AppDriver.Reply reply = execute(cutCommand(cut));
        Thread.sleep(300);
        AppDriver.idle();
        assertFalse(reply.answered);
        assertFalse(cut.exists());

        connection.onServiceConnected(service, binder);
        assertEquals(0, AppDriver.await(() -> reply.value));
        assertTrue(cut.length() > 0);
    }
}
