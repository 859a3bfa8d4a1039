// Stand-in for the feed library almerix.lib.feed, which no registry serves.
package almerix.lib.feed.soccer;

public enum LeagueType {
	LEAGUE, CUP, FRIENDLY
}
