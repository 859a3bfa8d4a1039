// Stand-in for the feed library almerix.lib.feed, which no registry serves.
package almerix.lib.feed.api.twoside;

public enum PivotType {
	HDP, OU, ONE_X_TWO
}
