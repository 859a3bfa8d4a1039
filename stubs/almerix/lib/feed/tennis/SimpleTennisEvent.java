// Stand-in for the feed library almerix.lib.feed, which no registry serves.
package almerix.lib.feed.tennis;

import java.util.Collection;
import java.util.List;

import almerix.lib.feed.core.B2Event;

/**
 * A plain tennis event that keeps what its constructor is given.
 */
public class SimpleTennisEvent extends B2Event<TennisRecord, TennisEventState, TennisEventType> implements TennisEvent {

	public SimpleTennisEvent(String id, String matchId, TennisEventType eventType, List<TennisEventState> eventStates,
			Collection<TennisRecord> records) {
		super(id, matchId, eventType, eventStates, records);
	}
}
