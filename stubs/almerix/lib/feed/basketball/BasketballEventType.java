// Stand-in for the feed library almerix.lib.feed, which no registry serves.
package almerix.lib.feed.basketball;

import almerix.lib.feed.api.EventType;

public enum BasketballEventType implements EventType {
	MAIN, QUARTERS
}
