/*
 * Abstract network engine. It is started with an EngineConfig, then creates requests from
 * RequestConfig objects, runs posted tasks and reports which library type backs it. EngineConfig
 * bundles the library loader and its LibraryLoaderConfig with proxy, provider, retry and thread
 * settings. The loader receives both an EngineInfo and that config when loading.
 */
package com.uc.base.net.unet;

import java.util.ArrayList;
import java.util.List;

public abstract class UnetEngine {
    public abstract HttpRequest createRequest(RequestConfig config);
    public abstract void post(Runnable runnable);


    public abstract LibraryType getLibraryType();

    public static final class EngineConfig {
        public LibraryLoader loader;
        /**
         * Created eagerly so callers can add search paths or set flags without a null check.
         */
        public LibraryLoaderConfig libConfig = new LibraryLoaderConfig();
        public ProxyProvider proxyProvider;
        public EngineProvider provider;
        public int maxRetries;
        public int threadCount;

        public List<Object> extras = new ArrayList<>();
    }



    /**
     * 自定义SoLoader的加载方式
     */
    public interface LibraryLoader {
        /**
         * load Library
         *
         * @param info   Lib信息
         * @param config Lib搜索路径与功能配置
         */
        void load(EngineInfo info, LibraryLoaderConfig config) throws Throwable;
    }


    public static final class LibraryLoaderConfig {
        public List<String> searchPaths = new ArrayList<>();
        public boolean checkBuildId = false;
        public boolean checkSoSize = false;
        public long soSizeReset = -1;


        @Override
        public final String toString() {
            // Example: one search path "/a" with defaults gives the lines "LibraryLoaderConfig: ",
            // "search path:/a", "checkBuildId:false", "checkSoSize:false" and "reSetSoSize:-1",
            // each ending in CRLF.
            StringBuilder builder = new StringBuilder();
            builder.append("LibraryLoaderConfig: \r\n");
            for (String searchPath : searchPaths) {
                builder.append("search path:");
                builder.append(searchPath);
                builder.append("\r\n");
            }
            builder.append("checkBuildId:")
                    .append(checkBuildId)
                    .append("\r\n")
                    .append("checkSoSize:")
                    .append(checkSoSize)
                    .append("\r\n")
                    .append("reSetSoSize:")
                    .append(soSizeReset)
                    .append("\r\n");
            return builder.toString();
        }
    }


    public abstract void start(EngineConfig config);

    public List<Object> params;

    public static final class LibraryType {
        public static final LibraryType UNET_LIB = new LibraryType("UNET");
        public static final LibraryType SYSTEM_LIB = new LibraryType("SYSTEM");

        public final String name;
        /**
         * The private constructor leaves UNET_LIB and SYSTEM_LIB as the only instances, so types
         * can be compared with ==.
         */
        private LibraryType(String name) {
            this.name = name;
        }
    }

}
