/*
 * Calls the "ffmpeg_mobile_plugin" method channel on the started app's engine the way Dart would.
 * execute runs a command line and answers 0 or -1, getDuration and getBitrate probe a file, and
 * thumbnail writes a frame image and answers its path and size. Test videos come from
 * AppDriver.makeVideo in a temporary folder, and the thumbnail test also runs an ffmpeg binary on
 * the host directly, so one must be on the path.
 */
package com.welnorel.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import com.uc.platform.sample.base.booter.AppDriver;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.Map;

/** The FFmpeg plugin on the engine the app's start creates, driven as the Dart side would. */
@RunWith(RobolectricTestRunner.class)
public class FFmpegMobilePluginTest {
    @Rule
    public final AppDriver driver = new AppDriver();
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private Object call(String method, Object... keyValues) throws Exception {
        return AppDriver.callFromDart("ffmpeg_mobile_plugin", method, AppDriver.args(keyValues));
    }

    @Test
    public void commandsAndMediaFactsFromTheStartsEngine() throws Exception {
        driver.start();
        File video = AppDriver.makeVideo(folder.getRoot(), 2);
        File cut = new File(folder.getRoot(), "cut.mp4");

        // execute answers 0, and the cut file's non-zero length shows the output was really
        // written.
        assertEquals(0, call("execute", "cmd", "-y -v error -i " + video + " -t 1 " + cut));
        assertTrue(cut.length() > 0);
        // getDuration answers milliseconds as an Integer (2000 for the 2-second video), while
        // getBitrate answers a Long.
        assertEquals(2000, call("getDuration", "path", video.getPath()));
        assertTrue((Long) call("getBitrate", "path", video.getPath()) > 0);

        // The host's MediaMetadataRetriever gets the video's facts and the middle frame ffmpeg decodes from it.
        File frame = new File(folder.getRoot(), "frame.png");
        assertEquals(0, new ProcessBuilder("ffmpeg", "-v", "error", "-ss", "1", "-i", video.getPath(), "-frames:v", "1",
                frame.getPath()).start().waitFor());
        // Robolectric's retriever returns only what is registered for a path, so width, height,
        // duration and the frame at 1,000,000 µs are added before thumbnail runs; that is 1 s, the
        // same point the -ss 1 frame above was taken from.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "160");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "120");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1_000_000, BitmapFactory.decodeFile(frame.getPath()));
        Map<?, ?> thumbnail = (Map<?, ?>) call("thumbnail", "video", video.getPath(), "thumbnail", folder.getRoot().getPath());
        assertEquals(true, thumbnail.get("result"));
        assertTrue(new File((String) thumbnail.get("data")).length() > 0);
        // Width and height come from the registered metadata.
        assertEquals(160, thumbnail.get("width"));
        assertEquals(120, thumbnail.get("height"));
    }

    @Test
    public void aFileThatIsNoVideoGetsMinusOneAndNoThumbnail() throws Exception {
        driver.start();
        File text = folder.newFile("notes.mp4");
        java.nio.file.Files.write(text.toPath(), "not a video".getBytes());
        // A file that is not a video makes both probes answer -1 and thumbnail answer result
        // false.
        assertEquals(-1, call("getDuration", "path", text.getPath()));
        assertEquals(-1, call("getBitrate", "path", text.getPath()));
        Map<?, ?> thumbnail = (Map<?, ?>) call("thumbnail", "video", text.getPath(), "thumbnail", folder.getRoot().getPath());
        assertEquals(false, thumbnail.get("result"));
    }

    @Test
    public void aFailingCommandRepliesMinusOne() throws Exception {
        driver.start();
        File missing = new File(folder.getRoot(), "missing.mp4");
        // A missing input makes the command fail, and the reply is -1 rather than an error.
        assertEquals(-1, call("execute", "cmd", "-y -v error -i " + missing + " " + new File(folder.getRoot(), "out.mp4")));
    }
}
