/*
 * Keeps a process-wide registry of splash sources keyed by name, reached through
 * InstanceHolder.INSTANCE. registerSource stores a source and, when a host model is set, asks it
 * to refresh its splash data through TaskExecutor instead of inline. PriorityComparator ranks
 * registered sources by ascending getPriority for any caller that sorts them.
 */
package com.uc.platform.sample.base.splash.source;

import com.uc.platform.sample.base.splash.SplashLog;
import com.uc.platform.sample.base.splash.model.SplashDataModel;
import com.uc.util.base.thread.TaskExecutor;

import java.util.Comparator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p> 管理所有的开屏源
 */
public final class SplashSourceManager {

    // ===============================================================================
    //     Internals
    // ===============================================================================
    public static final class InstanceHolder {
        /**
         * Holder-class idiom: the singleton is built when InstanceHolder is first touched, and JVM
         * class initialisation makes that happen once.
         */
        public static final SplashSourceManager INSTANCE = new SplashSourceManager();
    }

    /**
     * Raw Comparator, so both arguments are cast to PrioritizedSource; passing any other type
     * throws ClassCastException.
     */
    public final class PriorityComparator implements Comparator {

        @Override
        public final int compare(Object o1, Object o2) {
            final PrioritizedSource source1 = ((PrioritizedSource) o1);
            final PrioritizedSource source2 = ((PrioritizedSource) o2);
            // Integer.compare avoids the overflow a subtraction would hit, e.g. Integer.MIN_VALUE
            // minus 1.
            return Integer.compare(source1.getPriority(), source2.getPriority());
        }
    }

    // ===============================================================================
    //     Fields
    // ===============================================================================
    public ConcurrentHashMap<String, PrioritizedSource> sources = new ConcurrentHashMap<>();
    /**
     * While null, registerSource only stores the source and schedules no refresh.
     */
    public SplashDataModel host;

    private SplashSourceManager() {
    }

    // ===============================================================================
    //     Service Methods
    // ===============================================================================

    /**
     * 对外的入口
     */
    public final void registerSource(final String key, final PrioritizedSource source) {
        SplashLog.log("SplashSourceManager", "registerSplashSource, sourceName: %s", key);
        // A second registration under an existing key keeps the first source, yet the refresh
        // below is still scheduled; ConcurrentHashMap rejects a null key or source with
        // NullPointerException.
        sources.putIfAbsent(key, source);
        if (host != null) {
            TaskExecutor.execute(new Runnable() {
                @Override
                public final void run() {
                    host.refreshSplashData();
                }
            }, null, 10);
        }
    }
}
