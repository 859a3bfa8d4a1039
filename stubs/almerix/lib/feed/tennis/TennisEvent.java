// Stand-in for the feed library almerix.lib.feed, which no registry serves.
package almerix.lib.feed.tennis;

import java.util.Collection;

import almerix.lib.feed.api.twoside.IB2Event;

public interface TennisEvent extends IB2Event {

	@Override
	public Collection<TennisRecord> records();

	@Override
	public TennisEventState eventState();

	@Override
	public Collection<TennisEventState> eventStates();

	@Override
	public TennisEventType eventType();
}
