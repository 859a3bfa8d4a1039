// Stand-in for the feed library almerix.lib.feed, which no registry serves.
package almerix.lib.feed.tennis;

import almerix.lib.feed.api.EventType;

public enum TennisEventType implements EventType {
	MAIN, GAMES
}
