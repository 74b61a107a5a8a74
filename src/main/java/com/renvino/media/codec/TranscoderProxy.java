/*
 * Picks SoftwareTranscoder for the SOFTWARE type and HardwareTranscoder for any other type, then
 * forwards calls to it. A synchronized started flag means repeated start or stop calls are
 * forwarded only on a change of state.
 */
package com.renvino.media.codec;

import com.renvino.media.api.LVTranscoder;

/**
 * 转码代理实现, 用于隔离底层的实现
 */
public final class TranscoderProxy implements LVTranscoder {

	private volatile boolean started = false;

	private LVTranscoder delegate;

	public TranscoderProxy(TranscoderConfig config) {
		switch (config.type) {
		case SOFTWARE:
			this.delegate = new SoftwareTranscoder(config);
			break;
		default:
			this.delegate = new HardwareTranscoder(config);
			break;
		}
	}
	
	@Override
	public void setListener(TranscoderListener listener) {
		delegate.setListener(listener);
	}
	
	@Override
	public synchronized void start() {
		if( !started ) {
			delegate.start();
			started = true;
		}
	}
	
	@Override
	public synchronized void stop() {
		if( started ) {
			delegate.stop();
			started = false;
		}
	}

}
