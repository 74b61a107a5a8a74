/*
 * Runs FFmpeg cut commands through the plugin's execute method after the app starts, with
 * MediaPlayerService bound first. A first command must answer 0 and write its file. The test then
 * drops the app's service connection by hand and checks that a second command neither replies nor
 * writes output. It then reconnects with the same binder, so the waiting command finishes.
 */
package com.uc.apollo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.uc.apollo.command.CommandServiceState;
import com.uc.apollo.media.base.Config;
import com.uc.apollo.media.service.MediaPlayerService;
import com.uc.platform.sample.base.booter.AppDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** FFmpeg commands through the media-player service, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MediaServiceCommandTest {
    @Rule
    public final AppDriver driver = new AppDriver();
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private AppDriver.Reply execute(String cmd) {
        return AppDriver.replyFromDart("ffmpeg_mobile_plugin", "execute", AppDriver.args("cmd", cmd));
    }

    /**
     * -y overwrites the output, -v error limits the log to errors, and -t 0.5 keeps half a second
     * of the one-second input.
     */
    private String cutCommand(File out) throws Exception {
        return "-y -v error -i " + AppDriver.makeVideo(folder.getRoot(), 1) + " -t 0.5 " + out;
    }

    @Test
    public void commandsRunInTheMediaServiceAndWaitWhileItIsGone() throws Exception {
        // The binder is bound before start and kept, so the same one can be handed back on
        // reconnect below.
        IBinder binder = AppDriver.bindService(MediaPlayerService.class);
        driver.start();
        assertTrue(Config.mediaPlayerServiceEnable());
        File cut = new File(folder.getRoot(), "cut.mp4");
        AppDriver.Reply first = execute(cutCommand(cut));
        assertEquals(0, AppDriver.await(() -> first.value));
        assertTrue(cut.length() > 0);
        assertEquals(1, CommandServiceState.enabled);

        ServiceConnection connection = null;
        // The app's own connection is picked out by its package prefix among every bound
        // connection.
        for (ServiceConnection bound : shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections()) {
            if (bound.getClass().getName().startsWith("com.uc.apollo.")) connection = bound;
        }
        ComponentName service = new ComponentName(RuntimeEnvironment.getApplication(), MediaPlayerService.class);
        connection.onServiceDisconnected(service);
        File again = new File(folder.getRoot(), "again.mp4");
        AppDriver.Reply reply = execute(cutCommand(again));
        // The real sleep and the idle give a queued command time to run, yet it must still be
        // unanswered and its file absent.
        Thread.sleep(300);
        AppDriver.idle();
        assertFalse(reply.answered);
        assertFalse(again.exists());

        // Reconnecting with the first binder lets the waiting command run, reply 0 and write its
        // output.
        connection.onServiceConnected(service, binder);
        assertEquals(0, AppDriver.await(() -> reply.value));
        assertTrue(again.length() > 0);
    }
}
