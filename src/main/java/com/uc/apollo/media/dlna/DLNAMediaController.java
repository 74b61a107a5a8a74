/*
 * Static controller that turns playback commands for a renderer, looked up by unique name in the
 * DMCImpl device table, into requested-state fields on its DLNADevInfoEx record, then calls
 * DMCImpl.scheduleCommCheck so the worker side sends the real actions. Reference-counted
 * open/close start and stop that worker. A command that matches what is already requested changes
 * nothing and schedules nothing. An unknown name is ignored.
 */
package com.uc.apollo.media.dlna;

import android.os.HandlerThread;

import com.uc.apollo.annotation.KeepForRuntime;
import com.uc.apollo.impl.MediaEnvironment;
import com.uc.apollo.media.dlna.privy.DLNADevInfoEx;
import com.uc.apollo.media.dlna.privy.DMCImpl;
import com.uc.apollo.media.dlna.privy.DlnaAction;
import com.uc.apollo.media.dlna.privy.DlnaTextUtil;

import java.util.HashSet;

@KeepForRuntime
public class DLNAMediaController {

	@KeepForRuntime
	public interface ActionName {
		String SET_URL = "SetUrl";
		String START = "Start";
		String PAUSE = "Pause";
		String STOP = "Stop";
		String SEEK = "Seek";
	}

	public static int getDLNADevInfoCount() {
		return DMCImpl.devices.size();
	}

	public static void acquire() {
		open();
	}

	public static void release() {
		close();
	}

	public static void setUrl(String dmrUniqueName, String url) {
		setUrl(dmrUniqueName, url, null);
	}

	public static void start(String dmrUniqueName, String url, int startPosition) {
		start(dmrUniqueName, url, startPosition, null);
	}

	/**
	 * Runs setUrl, then start, then seek only for a positive position; for example, startPosition
	 * 0 sends no seek request.
	 */
	public static void start(String dmrUniqueName, String url, int startPosition, String httpHeadersArgs) {
		setUrl(dmrUniqueName, url, httpHeadersArgs);
		start(dmrUniqueName);
		if(startPosition > 0) {
			seek(dmrUniqueName, startPosition);
		}
	}

	/**
	 * The listener set is created lazily on first add; being a HashSet, adding the same listener
	 * twice keeps one entry.
	 */
	public static void addListener(DLNAMediaControllerListener l) {
		if(DMCImpl.listeners == null) {
			DMCImpl.listeners = new HashSet<>();
		}
		DMCImpl.listeners.add(l);
	}
	public static void removeListener(DLNAMediaControllerListener l) {
		if(DMCImpl.listeners != null) {
			DMCImpl.listeners.remove(l);
		}
	}

	/**
	 * The returned array holds the same device objects as the table, in index order, sized at the
	 * time of the call.
	 */
	public static DLNADevInfo[] getDLNADevInfos() {
		DLNADevInfoEx[] r = new DLNADevInfoEx[DMCImpl.devices.size()];
		for(int i = 0, size = DMCImpl.devices.size(); i != size; ++ i) {
			r[i] = DMCImpl.devices.valueAt(i);
		}
		return r;
	}

	public static boolean enable() {
		return MediaEnvironment.valid();
	}
	/**
	 * Only the call that moves the count from 0 to 1 does work. The count is still incremented
	 * when the environment is invalid, so a matching close is still needed.
	 */
	public static void open() {
		if(DMCImpl.openCount.getAndIncrement() == 0) {
			if(!MediaEnvironment.valid()) {
				return;
			}
			// The thread and both handlers are created only while workHandler is null, so a later
			// reopen reuses them.
			if(MediaEnvironment.valid() && DMCImpl.workHandler == null) {
				DMCImpl.HandlerHolder.sHandlerThread = new HandlerThread("ucmedia.dmc[J]");
				DMCImpl.HandlerHolder.sHandlerThread.start();
				DMCImpl.workHandler = new DMCImpl.WorkHandler(DMCImpl.HandlerHolder.sHandlerThread.getLooper());
				DMCImpl.mainHandler = new DMCImpl.MainHandler();
			}
			DMCImpl.workHandler.sendEmptyMessage(1);
			// The main handler gets message 4 after 6000 ms; close removes it if it has not fired
			// yet.
			DMCImpl.mainHandler.sendMessageDelayed(DMCImpl.mainHandler.obtainMessage(4), 6000);
		}
	}

	public static void close() {
		// Only the call that brings the count from 1 to 0 acts, sending message 2 to the worker
		// and dropping every pending main-handler message.
		if(DMCImpl.openCount.getAndDecrement() == 1) {
			if(DMCImpl.workHandler == null) {
				return;
			}
			if(!MediaEnvironment.valid()) {
				return;
			}
			DMCImpl.workHandler.sendEmptyMessage(2);
			DMCImpl.mainHandler.removeCallbacksAndMessages(null);
		}
	}

	public static void refresh() {
		DlnaAction action = DlnaAction.create("", "refresh");
		DMCImpl.sendAction(action);
	}

	/**
	 * There are three cases. If url is already pending, nothing changes. If it is already active,
	 * any other pending url is dropped. Otherwise the device is reset and url becomes pending with
	 * its headers; only this case schedules a check.
	 */
	public static void setUrl(String dmrUniqueName, String url, String httpHeadersArgs) {
		boolean urlChanged = false;
		DLNADevInfoEx dev = DMCImpl.getDevice(dmrUniqueName);
		if(dev != null) {
			if(url.equals(dev.nextUrl)) {
				// same url already requested
			} else if(url.equals(dev.activeUrl)) {
				dev.nextUrl = null;
			} else {
				dev.reset();
				dev.nextUrl = url;
				dev.nextHeaders = httpHeadersArgs;
				urlChanged = true;
			}
			if(urlChanged) {
				DMCImpl.scheduleCommCheck();
			}
		}
	}
	/**
	 * If PLAYING is not yet requested, the device is neither paused nor playing, and no url is
	 * pending or active, its last known url is queued again; if that is empty, the call does
	 * nothing.
	 */
	public static void start(String dmrUniqueName) {
		DLNADevInfoEx dev = DMCImpl.getDevice(dmrUniqueName);
		if(dev != null) {
			boolean reqStateChanged = false;
			if(dev.requestedState == DLNADevInfo.State.PLAYING) {
				// already requested
			} else if(dev.state != DLNADevInfo.State.PAUSED
					&& dev.state != DLNADevInfo.State.PLAYING
					&& DlnaTextUtil.isEmpty(dev.nextUrl) && DlnaTextUtil.isEmpty(dev.activeUrl)) {
				// nothing pending: resume with the device's current url, if any
				if(!DlnaTextUtil.isEmpty(dev.url)) {
					dev.nextUrl = dev.url;
					dev.nextHeaders = null;
					dev.requestedState = DLNADevInfo.State.PLAYING;
					reqStateChanged = true;
				}
			}
			else {
				dev.requestedState = DLNADevInfo.State.PLAYING;
				reqStateChanged = true;
			}
			if(reqStateChanged) {
				DMCImpl.scheduleCommCheck();
			}
		}
	}
	/**
	 * A seek to ms equal to the current seekPosition clears any pending target without scheduling.
	 * For example, with seekPosition 5000, seek(5000) sets seekTarget to -1.
	 */
	public static void seek(String dmrUniqueName, int ms) {
		DLNADevInfoEx dev = DMCImpl.getDevice(dmrUniqueName);
		if(dev != null) {
			boolean reqSeekChanged = false;
			if(ms == dev.seekTarget) {
				// already requested
			} else if(ms == dev.seekPosition) {
				// already in target seek position
				dev.seekTarget = -1;
			} else {
				dev.seekTarget = ms;
				reqSeekChanged = true;
			}
			if(reqSeekChanged) {
				DMCImpl.scheduleCommCheck();
			}
		}
	}
	/**
	 * Only records PAUSED as requested; DLNADevInfoEx.nextAction decides whether a pause action is
	 * sent.
	 */
	public static void pause(String dmrUniqueName) {
		DLNADevInfoEx dev = DMCImpl.getDevice(dmrUniqueName);
		if(dev != null) {
			boolean reqPauseChanged = false;
			if(dev.requestedState == DLNADevInfo.State.PAUSED) {
				// already requested
			} else {
				dev.requestedState = DLNADevInfo.State.PAUSED;
				reqPauseChanged = true;
			}
			if(reqPauseChanged) {
				DMCImpl.scheduleCommCheck();
			}
		}
	}
	public static void stop(String dmrUniqueName) {
		DLNADevInfoEx dev = DMCImpl.getDevice(dmrUniqueName);
		if(dev != null) {
			boolean reqStopChanged = false;
			if(dev.requestedState == DLNADevInfo.State.STOPPED) {
				// already requested
			} else {
				dev.requestedState = DLNADevInfo.State.STOPPED;
				reqStopChanged = true;
			}
			if(reqStopChanged) {
				DMCImpl.scheduleCommCheck();
			}
		}
	}

	/**
	 * Both update methods only raise the position-pending flag. A second call before the worker
	 * consumes it returns false and schedules nothing.
	 */
	public static void updateDuration(String dmrUniqueName) {
		DLNADevInfoEx dev = DMCImpl.getDevice(dmrUniqueName);
		if(dev != null) {
			boolean reqDurationChanged = false;
			if(dev.claimPositionUpdate()) {
				reqDurationChanged = true;
			}
			if(reqDurationChanged) {
				DMCImpl.scheduleCommCheck();
			}
		}
	}

	public static void updateCurrentPosition(String dmrUniqueName) {
		DLNADevInfoEx dev = DMCImpl.getDevice(dmrUniqueName);
		if(dev != null) {
			boolean reqPositionChanged = false;
			if(dev.claimPositionUpdate()) {
				reqPositionChanged = true;
			}
			if(reqPositionChanged) {
				DMCImpl.scheduleCommCheck();
			}
		}
	}
}
