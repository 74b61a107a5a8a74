/* Stand-in for the efs monitor SDK (com.efs.sdk.base), which can't be had here and is called under
 * its obfuscated names: one upload request. Names kept as the code calls them. */
package com.efs.sdk.base.a.f;

import com.efs.sdk.base.b.c_2;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * An upload of log type logType carrying file d. d() reads the file into the request body; the
 * sender puts its result in asB.asC.
 */
public final class b_2 {

    public final String logType;
    public final byte kind;
    public File d;
    public final a_3 asB = new a_3();

    int intValue1;
    int intValue2;
    String stringValue;
    byte[] body;

    public b_2(String logType, byte kind) {
        this.logType = logType;
        this.kind = kind;
    }

    public final void b(int value) {
        intValue1 = value;
    }

    public final void a(int value) {
        intValue2 = value;
    }

    public final void a(String value) {
        stringValue = value;
    }

    /**
     * Reads file d into the body; a missing or unreadable file leaves the body empty.
     */
    public final void d() {
        try {
            body = d == null ? new byte[0] : Files.readAllBytes(d.toPath());
        } catch (IOException e) {
            body = new byte[0];
        }
    }

    /**
     * The body d() read (empty before).
     */
    public final byte[] body() {
        return body == null ? new byte[0] : body;
    }

    /**
     * Upload state: a flag and the result (null until sent).
     */
    public static final class a_3 {
        public boolean b;
        public volatile c_2 asC;
    }
}
