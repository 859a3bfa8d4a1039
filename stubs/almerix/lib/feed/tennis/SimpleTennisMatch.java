// Stand-in for the feed library almerix.lib.feed, which no registry serves.
package almerix.lib.feed.tennis;

import java.util.Collection;

import almerix.lib.feed.api.SportType;
import almerix.lib.feed.core.B2Match;

/**
 * A plain tennis match that keeps what its constructor is given; the league is its competition.
 */
public class SimpleTennisMatch extends B2Match<TennisEvent> implements TennisMatch {

	private final TennisGender gender;

	public SimpleTennisMatch(String id, String competition, String country, String playerOne, String playerTwo,
			long startTime, TennisGender gender, Collection<TennisEvent> events) {
		super(id, SportType.TENNIS, competition, country, playerOne, playerTwo, startTime, events);
		this.gender = gender;
	}

	@Override
	public String competition() {
		return league();
	}

	@Override
	public TennisGender gender() {
		return gender;
	}

	@Override
	public String playerOne() {
		return participantOne();
	}

	@Override
	public String playerTwo() {
		return participantTwo();
	}
}
