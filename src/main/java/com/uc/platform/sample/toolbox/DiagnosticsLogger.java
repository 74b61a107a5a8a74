/*
 * Collects timestamped diagnostic text entries in memory, in one shared instance reached through
 * Holder.INSTANCE. Only reportSecurityGuard checks the static enabled flag; logDiagnostic records
 * an entry for any non-empty service name.
 */
package com.uc.platform.sample.toolbox;

import com.uc.platform.sample.base.AppConfig;
import com.uc.util.base.string.StringUtils2;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class DiagnosticsLogger {
    public static boolean enabled;
    public Set<String> reportedServices = new HashSet<>();
    public List<String> logEntries = new ArrayList<>();

    public static final class Holder {
        /**
         * The instance is built when Holder is first initialized, which the JVM does once.
         */
        public static final DiagnosticsLogger INSTANCE = new DiagnosticsLogger();
    }

    public final void reportSecurityGuard(String serviceStatus) {
        if (enabled) {
            reportedServices.add("SecurityGuard");
            logDiagnostic("SecurityGuard", "无线保镖环境:" + (AppConfig.testMode ? "Debug" : "Release") +
                    ", SecureNo:" + AppConfig.getSecureNo(), "null", serviceStatus);
        }
    }

    public void logDiagnostic(String serviceName, String config, String dependencyStatus, String detail) {
        if (StringUtils2.isEmpty(serviceName)) {
            return;
        }
        String timestamp = new Date().toString();
        // An entry holds the date, then Service:[SecurityGuard], Config:[...] and
        // Dependency:[null], each on its own line, followed by the detail.
        logEntries.add(timestamp + "\nService:[" + serviceName + "]\nConfig:[" + config + "]\nDependency:[" + dependencyStatus + "]\n" + detail);
    }

    private DiagnosticsLogger() {
    }
}
