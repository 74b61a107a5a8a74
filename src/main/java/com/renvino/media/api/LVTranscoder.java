/*
 * Declares the transcoding contract: a caller fills a TranscoderConfig, sets a TranscoderListener,
 * then calls start and optionally stop. The listener receives the output path on completion, or a
 * bare error callback.
 */
package com.renvino.media.api;

public interface LVTranscoder {
	/**
	 * 开始转码
	 */
	void start();
	
	/**
	 * 强制停止转码
	 */
	void stop();
	
	void setListener(TranscoderListener listener);
	

    public interface TranscoderListener {
		void onComplete(String outputPath);
    	
    	void onError();
    }

    public enum TranscoderType {
    	HARDWARE, // 硬解编
    	SOFTWARE  // 软解编
    }

    final class TranscoderConfig {
        public String inputPath;

        public String outputPath;

        public TranscoderType type;

        /**
         *  可选参数: bitrate <= 0 使用默认值, width 或 height 为 0 时使用源视频尺寸
         */
        public int bitrate;
        public int width, height;
        public int options;

        /**
         * Returns this so the size can be chained after construction.
         */
        public final TranscoderConfig setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }
    }
}
