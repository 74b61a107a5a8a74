/*
 * Checks UploadUtils helpers against fixed inputs: the SHA-1 of a file as lower-case hex with a
 * progress callback, and the MIME type lookup with its fallbacks. Files come from a JUnit
 * temporary folder that is removed after each test.
 */
package com.uc.platform.upload;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class UploadUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void sha1OfAFileIsLowercaseHexAndReportsProgress() throws Exception {
        File file = tmp.newFile("data.bin");
        Files.write(file.toPath(), "abc".getBytes("UTF-8"));
        AtomicInteger progress = new AtomicInteger();
        // The known SHA-1 of the three bytes abc; the callback increments the counter once per
        // call.
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d",
                UploadUtils.computeSha1(file, progress::incrementAndGet));
        // A 3-byte file is read in one buffer, so progress is reported exactly once.
        assertEquals(1, progress.get());

        // several buffers, and a digest whose first byte is below 16 keeps its leading zero
        File big = tmp.newFile("zero.bin");
        Files.write(big.toPath(), new byte[20510]);
        // A null progress callback must be accepted.
        assertEquals("0bf2c364e9fe3442283f189293d6398da5272715", UploadUtils.computeSha1(big, null));
    }

    @Test
    public void mimeTypeFallsBackToLocalMapThenOctetStream() {
        // The extension is matched regardless of case, and a bare extension with no dot works too,
        // both through the local map.
        assertEquals("video/vdat", UploadUtils.getMimeType("clip.VDAT"));
        assertEquals("video/vdat", UploadUtils.getMimeType("vdat"));
        // An extension that neither the platform nor the local map knows gets the generic binary
        // type.
        assertEquals("application/octet-stream", UploadUtils.getMimeType("a.unknownext"));
    }
}
