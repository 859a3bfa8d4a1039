// Stand-in for the feed library almerix.lib.feed, which no registry serves.
package almerix.lib.feed.core;

import almerix.lib.feed.api.IBetEventState;

/**
 * The state of an event as one sportbook reports it.
 */
public class BetEventState implements IBetEventState {

	private final String sportbook;
	private final int duration;

	public BetEventState(String sportbook, int duration) {
		this.sportbook = sportbook;
		this.duration = duration;
	}

	public String sportbook() {
		return sportbook;
	}

	@Override
	public int duration() {
		return duration;
	}
}
