// Stand-in for the feed library almerix.lib.feed, which no registry serves.
package almerix.lib.feed.soccer;

import java.util.Collection;

import almerix.lib.feed.api.SportType;
import almerix.lib.feed.core.B2Match;

/**
 * A plain soccer match that keeps what its constructor is given; the host is participant one.
 */
public class SimpleSoccerMatch extends B2Match<SoccerEvent> implements SoccerMatch {

	private final SoccerGender gender;
	private final LeagueType leagueType;

	public SimpleSoccerMatch(String id, String league, String country, String host, String guest, long startTime,
			SoccerGender gender, LeagueType leagueType, Collection<SoccerEvent> events) {
		super(id, SportType.SOCCER, league, country, host, guest, startTime, events);
		this.gender = gender;
		this.leagueType = leagueType;
	}

	@Override
	public SoccerGender gender() {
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

	@Override
	public LeagueType leagueType() {
		return leagueType;
	}
}
