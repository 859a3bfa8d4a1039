// Stand-in for the feed library almerix.lib.feed, which no registry serves.
package almerix.lib.feed.basketball;

public enum BasketballGender {
	MALE, FEMALE
}
