// Stand-in for the feed library almerix.lib.feed, which no registry serves.
package almerix.lib.feed.soccer;

import java.util.Collection;
import java.util.List;

import almerix.lib.feed.core.B2Event;

/**
 * A plain soccer event that keeps what its constructor is given.
 */
public class SimpleSoccerEvent extends B2Event<SoccerRecord, SoccerEventState, SoccerEventType> implements SoccerEvent {

	private final boolean neutral;

	public SimpleSoccerEvent(String id, String matchId, SoccerEventType eventType, List<SoccerEventState> eventStates,
			Collection<SoccerRecord> records, boolean neutral) {
		super(id, matchId, eventType, eventStates, records);
		this.neutral = neutral;
	}

	@Override
	public boolean isNeutral() {
		return neutral;
	}
}
