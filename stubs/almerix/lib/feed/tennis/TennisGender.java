// Stand-in for the feed library almerix.lib.feed, which no registry serves.
package almerix.lib.feed.tennis;

public enum TennisGender {
	MALE, FEMALE, MIXED
}
