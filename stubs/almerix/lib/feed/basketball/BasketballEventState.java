// Stand-in for the feed library almerix.lib.feed, which no registry serves.
package almerix.lib.feed.basketball;

import almerix.lib.feed.core.BetEventState;

public class BasketballEventState extends BetEventState {

	public BasketballEventState(String sportbook, int duration) {
		super(sportbook, duration);
	}
}
