// Stand-in for the feed library almerix.lib.feed, which no registry serves.
package almerix.lib.feed.soccer;

import almerix.lib.feed.core.BetEventState;

/**
 * The state of a soccer event: red cards and goals of each side.
 */
public class SoccerEventState extends BetEventState {

	private final int hostCard;
	private final int guestCard;
	private final int hostScore;
	private final int guestScore;

	public SoccerEventState(String sportbook, int duration, int hostCard, int guestCard, int hostScore,
			int guestScore) {
		super(sportbook, duration);
		this.hostCard = hostCard;
		this.guestCard = guestCard;
		this.hostScore = hostScore;
		this.guestScore = guestScore;
	}

	public int hostCard() {
		return hostCard;
	}

	public int guestCard() {
		return guestCard;
	}

	public int hostScore() {
		return hostScore;
	}

	public int guestScore() {
		return guestScore;
	}
}
