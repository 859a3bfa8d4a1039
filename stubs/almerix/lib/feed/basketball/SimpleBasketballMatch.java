// Stand-in for the feed library almerix.lib.feed, which no registry serves.
package almerix.lib.feed.basketball;

import java.util.Collection;

import almerix.lib.feed.api.SportType;
import almerix.lib.feed.core.B2Match;

/**
 * A plain basketball match that keeps what its constructor is given; the host is participant one.
 */
public class SimpleBasketballMatch extends B2Match<BasketballEvent> implements BasketballMatch {

	private final BasketballGender gender;

	public SimpleBasketballMatch(String id, String league, String country, String host, String guest,
			long startTime, BasketballGender gender, Collection<BasketballEvent> events) {
		super(id, SportType.BASKETBALL, league, country, host, guest, startTime, events);
		this.gender = gender;
	}

	@Override
	public BasketballGender gender() {
		return gender;
	}

	@Override
	public String host() {
		return participantOne();
	}

	@Override
	public String guest() {
		return participantTwo();
	}
}
