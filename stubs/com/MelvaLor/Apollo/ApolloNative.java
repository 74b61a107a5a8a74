/* Stand-in for the work of the Apollo player's native library, which can't be had: stubs/native/apollo.c (libapollo.so)
   forwards each JNI call here. An ffmpeg command runs Debian's ffmpeg; the DLNA controller (DMC) plays one renderer
   on this machine, a plain stand-in for a TV, and reports to DMCImpl.onMessage through the library (post). */
package com.MelvaLor.Apollo;

import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

public final class ApolloNative {
    private static boolean loaded;
    private static int ffmpegThere = -1;
    private static boolean dmcOpen;

    /** The renderer on this machine. */
    public static final Renderer renderer = new Renderer();

    private ApolloNative() {
    }

    /**
     * Loads libapollo.so into this class loader. A JNI library binds to one class loader, and Robolectric may run
     * several in one JVM, so each loader loads its own copy.
     */
    public static synchronized boolean load() {
        if (loaded) return true;
        try (InputStream in = ApolloNative.class.getResourceAsStream("libapollo.so")) {
            if (in == null) return false;
            File copy = File.createTempFile("libapollo", ".so");
            copy.deleteOnExit();
            Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            System.load(copy.getPath());
            loaded = true;
        } catch (IOException | UnsatisfiedLinkError e) {
            return false;
        }
        return true;
    }

    /** Runs ffmpeg with the command's arguments (a leading "ffmpeg" is the program name); its exit code, -1 if it can't run. */
    static int executeCommand(String[] args, String[] extArgs) {
        List<String> cmd = new ArrayList<>();
        cmd.add("ffmpeg");
        cmd.add("-nostdin");
        for (int i = "ffmpeg".equals(args[0]) ? 1 : 0; i < args.length; i++) cmd.add(args[i]);
        try {
            Process process = new ProcessBuilder(cmd).redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            process.getOutputStream().close();
            return process.waitFor();
        } catch (IOException | InterruptedException e) {
            return -1;
        }
    }

    /** 1 when Debian's ffmpeg is there. */
    static synchronized int supportCommand() {
        if (ffmpegThere < 0) ffmpegThere = run("ffmpeg", "-version") == null ? 0 : 1;
        return ffmpegThere;
    }

    static synchronized int dmcOpen() {
        dmcOpen = true;
        renderer.announce();
        return 0;
    }

    static synchronized int dmcClose() {
        dmcOpen = false;
        renderer.announced = false;
        return 0;
    }

    /** The renderer is on this machine, so it stays reachable whatever the network. */
    static int dmcSetNetworkConnected(int connected) {
        return 0;
    }

    static synchronized int dmcSendAction(String devID, String name, int arg1, int arg2, Object data) {
        if (!dmcOpen) return -1;
        if ("search".equals(name) || "refresh".equals(name)) {
            renderer.announce();
            return 0;
        }
        return Renderer.ID.equals(devID) ? renderer.act(name, arg1, data) : -1;
    }

    /** Hands a message to DMCImpl.onMessage, as the native DMC does. */
    static native void post(String devID, String name, int arg1, int arg2, Object data);

    private static String run(String... cmd) {
        try {
            Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            process.getOutputStream().close();
            String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            return process.waitFor() == 0 ? out : null;
        } catch (IOException | InterruptedException e) {
            return null;
        }
    }

    /**
     * A media renderer (a TV): its AVTransport state (URL, headers, state, position, duration) and answers to each
     * action. While switched off it answers nothing, and a "devTimeout" check then finds it gone.
     */
    public static final class Renderer {
        public static final String ID = "uuid:apollo-renderer-1";
        public static final String NAME = "Living Room TV";
        public static final String MODEL = "Apollo Renderer";

        public volatile boolean switchedOn = true;
        public volatile String url, headers, state = "NO_MEDIA_PRESENT";
        private String nextHeaders;
        private int duration, position;
        private long playingSince;
        boolean announced;

        void announce() {
            if (announced || !switchedOn) return;
            announced = true;
            post(ID, "devAdded", 0, 0, new Object[]{new Object[]{"name", NAME, "manufacturer", "Apollo",
                    "modelDescription", "Media renderer stand-in", "modelName", MODEL, "modelNumber", "1",
                    "advrTimeout", 1800}});
        }

        /** The playing position in ms; the media ends (STOPPED) at its duration. */
        public synchronized int position() {
            if ("PLAYING".equals(state)) {
                long now = SystemClock.uptimeMillis();
                position += (int) (now - playingSince);
                playingSince = now;
                if (duration > 0 && position >= duration) {
                    position = 0;
                    state = "STOPPED";
                }
            }
            return position;
        }

        synchronized int act(String name, int arg1, Object data) {
            if (!switchedOn) {
                if ("devTimeout".equals(name) && announced) {
                    announced = false;
                    post(ID, "devRemoved", 0, 0, null);
                }
                return -1;
            }
            switch (name) {
                case "devTimeout":
                case "GetTransportInfo":
                    position();
                    status("state", state);
                    return 0;
                case "GetPositionInfo":
                    status("duration", time(duration));
                    status("position", time(position()));
                    return 0;
                case "setHttpHeaders":
                    nextHeaders = (String) data;
                    return 0;
                case "setUrl":
                    url = (String) data;
                    headers = nextHeaders;
                    nextHeaders = null;
                    duration = probe(url, headers);
                    position = 0;
                    state = "STOPPED";
                    result("SetAVTransportURI", 0);
                    status("url", url);
                    status("duration", time(duration));
                    return 0;
                case "play":
                    if (url == null) return result("Play", 701);
                    position();
                    playingSince = SystemClock.uptimeMillis();
                    state = "PLAYING";
                    return played("Play");
                case "pause":
                    position();
                    if (!"PLAYING".equals(state)) return result("Pause", 701);
                    state = "PAUSED_PLAYBACK";
                    return played("Pause");
                case "stop":
                    position = 0;
                    state = "STOPPED";
                    return played("Stop");
                case "seek":
                    if (url == null) return result("Seek", 701);
                    position();
                    position = Math.max(0, Math.min(arg1 * 1000, duration));
                    playingSince = SystemClock.uptimeMillis();
                    result("Seek", 0);
                    status("position", time(position));
                    return 0;
                default:
                    return result(name, 401);
            }
        }

        private int played(String action) {
            result(action, 0);
            status("state", state);
            return 0;
        }

        private static int result(String action, int code) {
            post(ID, "actionRes", code, 0, action);
            return code;
        }

        private static void status(String key, String value) {
            post(ID, "statusUpdate", 0, 0, new Object[]{key, value});
        }

        /** UPnP's H:MM:SS. */
        private static String time(int ms) {
            int s = ms / 1000;
            return String.format("%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
        }

        /** The media's duration in ms as ffprobe reads it (with the headers for http), 0 if unknown. */
        private static int probe(String url, String headers) {
            List<String> cmd = new ArrayList<>();
            for (String s : new String[]{"ffprobe", "-v", "error"}) cmd.add(s);
            if (headers != null && !headers.isEmpty() && url.startsWith("http")) {
                cmd.add("-headers");
                cmd.add(headers.endsWith("\r\n") ? headers : headers + "\r\n");
            }
            for (String s : new String[]{"-show_entries", "format=duration", "-of", "csv=p=0", url}) cmd.add(s);
            String out = run(cmd.toArray(new String[0]));
            try {
                return out == null ? 0 : (int) Math.round(Double.parseDouble(out.trim()) * 1000);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }
}
