// Stand-in for the feed library almerix.lib.feed, which no registry serves.
package almerix.lib.feed.soccer;

import almerix.lib.feed.api.EventType;

public enum SoccerEventType implements EventType {
	MAIN, CORNERS, BOOKINGS
}
