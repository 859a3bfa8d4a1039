// Stand-in for the feed library almerix.lib.feed, which no registry serves.
package almerix.lib.feed.api;

public enum OddType {
	LIVE, TODAY, EARLY
}
