// Stand-in for the feed library almerix.lib.feed, which no registry serves.
package almerix.lib.feed.core;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import almerix.lib.feed.api.EventType;
import almerix.lib.feed.api.twoside.IB2Event;
import almerix.lib.feed.api.twoside.IB2Record;

/**
 * A two-sided event that keeps what its constructor is given; the sports' event classes extend it.
 * Its first state is the event's own, the others are those that single sportbooks report.
 */
public abstract class B2Event<R extends IB2Record, S extends BetEventState, T extends EventType> implements IB2Event {

	private final String id;
	private final String matchId;
	private final T eventType;
	private final List<S> eventStates;
	private final Collection<R> records;
	private final Map<String, String> meta = new HashMap<>();

	protected B2Event(String id, String matchId, T eventType, List<S> eventStates, Collection<R> records) {
		this.id = id;
		this.matchId = matchId;
		this.eventType = eventType;
		this.eventStates = eventStates;
		this.records = records;
	}

	@Override
	public String id() {
		return id;
	}

	@Override
	public String matchId() {
		return matchId;
	}

	@Override
	public Map<String, String> meta() {
		return meta;
	}

	@Override
	public S eventState() {
		return eventStates.isEmpty() ? null : eventStates.get(0);
	}

	@Override
	public Collection<S> eventStates() {
		return eventStates;
	}

	@Override
	public T eventType() {
		return eventType;
	}

	@Override
	public S getEventState(String sportbook) {
		return eventStates.stream().filter(state -> sportbook.equalsIgnoreCase(state.sportbook())).findFirst()
				.orElse(null);
	}

	@Override
	public Collection<R> records() {
		return records;
	}
}
