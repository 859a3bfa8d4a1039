// Stand-in for the feed library almerix.lib.feed, which no registry serves.
package almerix.lib.feed.soccer;

import java.util.Collection;

import almerix.lib.feed.api.twoside.IB2Match;

public interface SoccerMatch extends IB2Match {

	public Collection<SoccerEvent> events();

	public SoccerGender gender();

	public String host();

	public String guest();

	public LeagueType leagueType();
}
