package com.mivorio.dev623844.app815284;

/**
 * Groups playback state values.
 */
public final class PlaybackStates {

	// Possible states of media playback.
	enum PlaybackState {
		Stopped,
	    Preparing, 
	    Playing, 
	    Paused
	}
}
