/*
 * Per-renderer record that holds the requested state, url and seek target beside the state the
 * renderer reports, and picks one action at a time. nextAction returns nothing while an earlier
 * action is younger than 2000 ms. Otherwise it picks, in order: a state query when the state is
 * unknown, a requested state change, a url, a seek, and a position query. The controller writes
 * the request fields; nextAction consumes them.
 */
package com.uc.apollo.media.dlna.privy;

import static com.uc.apollo.media.dlna.DLNADevInfo.State.UNKNOWN;

import com.uc.apollo.media.dlna.DLNADevInfo;
import com.uc.apollo.media.dlna.DLNAMediaController;

public final class DLNADevInfoEx extends DLNADevInfo {
	/**
	 * Milliseconds an action may stay in flight before nextAction counts a timeout and chooses
	 * again.
	 */
	private static final int ACTION_TIMEOUT = 2000;

	private long actionStartTime;
	private String activeHeaders;
	ActionType actionType = ActionType.IDLE;
	public int advrTimeout = -1;
	boolean positionPending;
	int timeoutCount;
	public DLNADevInfo.State requestedState = UNKNOWN;
	DLNADevInfo.State lastRequestedState = UNKNOWN;
	public int seekTarget = -1;
	public int seekPosition = -1;
	/**
	 * nextUrl waits to be sent; activeUrl is the url last promoted from it and sent with
	 * activeHeaders.
	 */
	public String activeUrl, nextUrl, nextHeaders;
	long lastContactTime = System.currentTimeMillis();

	static String describeAction(ActionType action) {
		switch(action) {
			case SET_URL:
				return "set url";
			case UPDATE_POSITION:
				return "position";
			case SEEK:
				return "seek";
			case IDLE:
				return "idle";
			case UPDATE_STATE:
				return "update state";
			case UPDATE_URL_AND_DURATION:
				return "update url and duration";
			case START:
				return "start";
			case PAUSE:
				return "pause";
			case STOP:
				return "stop";
		}
		return action.toString();
	}

	/**
	 * Clears url, seek, position and timeout fields, but leaves requestedState, lastRequestedState
	 * and actionType unchanged.
	 */
	@Override
	public final void reset() {
		super.reset();
		advrTimeout = -1;
		positionPending = false;
		nextUrl = null;
		activeUrl = null;
		seekPosition = -1;
		seekTarget = -1;
		timeoutCount = 0;
	}
	/**
	 * Ready when the state is still unknown or some action is pending.
	 */
	final boolean isReadyForAction() {
		if(state == DLNADevInfo.State.UNKNOWN) {
			return true;
		}
		return getPendingActionName() != null;
	}
	/**
	 * Uses the same priority as nextAction: url, then a requested state differing from the
	 * reported one, then a seek. Only a positive seekTarget counts here.
	 */
	final String getPendingActionName(){
		if(DlnaTextUtil.isNotEmpty(DlnaTextUtil.isNotEmpty(nextUrl) ? nextUrl : activeUrl)) {
			return DLNAMediaController.ActionName.SET_URL;
		}
		State reqState;
		if(requestedState != UNKNOWN) {
			reqState = requestedState;
		} else {
			reqState = lastRequestedState;
		}
		if(reqState != UNKNOWN && reqState != state) {
			switch(reqState) {
				case PLAYING:
					return DLNAMediaController.ActionName.START;
				case PAUSED:
					return DLNAMediaController.ActionName.PAUSE;
				case STOPPED:
					return DLNAMediaController.ActionName.STOP;
				default:
					return null;
			}
		}
		if(seekTarget > 0) {
			return DLNAMediaController.ActionName.SEEK;
		}
		return null;
	}

	/**
	 * Promotes a pending url to active and returns setUrl with setHttpHeaders attached as its
	 * parentAction; returns null when neither url is set.
	 */
	private DlnaAction buildSetUrlAction() {
		if(DlnaTextUtil.isNotEmpty(nextUrl) || DlnaTextUtil.isNotEmpty(activeUrl)) {
			if(DlnaTextUtil.isNotEmpty(nextUrl)) {
				activeUrl = nextUrl;
				activeHeaders = nextHeaders;
				nextUrl = null;
				nextHeaders = null;
			}
			this.actionType = ActionType.SET_URL;
			DlnaAction action = DlnaAction.createWithArg(ID, "setUrl", activeUrl);
			action.parentAction = DlnaAction.createWithArg(ID, "setHttpHeaders", activeHeaders);
			return action;
		}
		return null;
	}

	final DlnaAction nextAction() {
		if(this.actionType != ActionType.IDLE) {
			long now = System.currentTimeMillis();
			// An action is still in flight, so nothing new is sent.
			if(now - this.actionStartTime <= ACTION_TIMEOUT) {
				return null;
			}
			new StringBuilder().append(name).append(" action ").append(describeAction(actionType)).append(" timeout!");
			timeoutCount += 1;
			this.actionStartTime = now;
		} else {
			this.actionStartTime = System.currentTimeMillis();
			this.timeoutCount = 0;
		}
		if(state == DLNADevInfo.State.UNKNOWN) {
			this.actionType = ActionType.UPDATE_STATE;
			return DlnaAction.create(ID, "GetTransportInfo");
		}
		// The request moves into lastRequestedState, which keeps driving actions until the
		// reported state matches it.
		if(requestedState != UNKNOWN) {
			lastRequestedState = requestedState;
			requestedState = UNKNOWN;
		}
		DlnaAction action = null;
		if(lastRequestedState != UNKNOWN && lastRequestedState != state) {
			switch(lastRequestedState) {
				case PAUSED:
					// For example, a pause requested while the renderer reports STOPPED is dropped
					// and the call ends idle.
					if(state == DLNADevInfo.State.STOPPED) {
						// pause requested, but already stopped
						lastRequestedState = UNKNOWN;
						break;
					}
					this.actionType = ActionType.UPDATE_STATE;
					return DlnaAction.create(ID, "pause");
				case STOPPED:
					this.actionType = ActionType.UPDATE_STATE;
					return DlnaAction.create(ID, "stop");
				case PLAYING:
					// A url is sent before play; play goes out only when no url is pending or
					// active.
					if((action = buildSetUrlAction()) == null) {
						this.actionType = ActionType.UPDATE_STATE;
						action = DlnaAction.create(ID, "play");
					}
					return action;
			}
		} else {
			switch(state) {
				case PAUSED:
				case PLAYING:
					// While playing with a url to send, the renderer is paused first.
					if(
							(action = buildSetUrlAction()) != null
							&& state == DLNADevInfo.State.PLAYING) {
						this.actionType = ActionType.UPDATE_STATE;
						return DlnaAction.create(ID, "pause");
					}
					// Once a target is moved into seekPosition, it is sent in seconds; for
					// example, 90500 ms becomes seek 90.
					if(this.seekTarget >= 0 || seekPosition >= 0) {
						if(this.seekTarget >= 0) {
							seekPosition = this.seekTarget;
							this.seekTarget = -1;
						}
						this.actionType = ActionType.SEEK;
						return DlnaAction.createWithArgs(ID, "seek", seekPosition/1000, 0, null);

					}
					// A position query is sent once per claim; the flag is cleared here so a new
					// claim can succeed.
					if(positionPending) {
						this.actionType = ActionType.UPDATE_POSITION;
						this.positionPending = false;
						return DlnaAction.create(ID, "GetPositionInfo");
					}
					break;
			}
		}
		// Nothing left to do, so the record goes back to IDLE.
		this.actionType = ActionType.IDLE;
		return null;
	}

	/**
	 * Returns true only for the first claim since the last position query or reset.
	 */
	public final boolean claimPositionUpdate() {
		if(this.positionPending) {
			return false;
		}
		this.positionPending = true;
		return true;
	}

	enum ActionType {
		IDLE,

		UPDATE_STATE,
		UPDATE_URL_AND_DURATION,
		UPDATE_POSITION,
		SET_URL,
		START,
		PAUSE,
		STOP,
		SEEK,
	}
}
