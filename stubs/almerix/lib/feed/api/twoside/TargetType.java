// Stand-in for the feed library almerix.lib.feed, which no registry serves.
package almerix.lib.feed.api.twoside;

public enum TargetType {
	HOST, GUEST, DRAW, OVER, UNDER
}
