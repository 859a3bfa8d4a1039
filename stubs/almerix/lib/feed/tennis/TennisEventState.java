// Stand-in for the feed library almerix.lib.feed, which no registry serves.
package almerix.lib.feed.tennis;

import almerix.lib.feed.core.BetEventState;

public class TennisEventState extends BetEventState {

	public TennisEventState(String sportbook, int duration) {
		super(sportbook, duration);
	}
}
