// Stand-in for the feed library almerix.lib.feed, which no registry serves.
package almerix.lib.feed.basketball;

import java.util.Collection;
import java.util.List;

import almerix.lib.feed.core.B2Event;

/**
 * A plain basketball event that keeps what its constructor is given.
 */
public class SimpleBasketballEvent extends B2Event<BasketballRecord, BasketballEventState, BasketballEventType> implements BasketballEvent {

	public SimpleBasketballEvent(String id, String matchId, BasketballEventType eventType, List<BasketballEventState> eventStates,
			Collection<BasketballRecord> records) {
		super(id, matchId, eventType, eventStates, records);
	}
}
