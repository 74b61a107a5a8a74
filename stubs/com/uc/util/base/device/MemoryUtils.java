/* Stand-in for the maker's util library (com.uc.util.base), which can't be had here: memory helpers. */
package com.uc.util.base.device;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public final class MemoryUtils {

    /** Total RAM in kB, the MemTotal line of /proc/meminfo; 0 when it can't be read. */
    public static long getRamSize() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    return Long.parseLong(line.substring("MemTotal:".length()).replace("kB", "").trim());
                }
            }
        } catch (IOException | NumberFormatException e) {
            return 0L;
        }
        return 0L;
    }
}
