// Stand-in for the feed library almerix.lib.feed, which no registry serves.
package almerix.lib.feed.soccer;

import java.util.Collection;

import almerix.lib.feed.api.twoside.IB2Event;

public interface SoccerEvent extends IB2Event {

	@Override
	public Collection<SoccerRecord> records();

	@Override
	public SoccerEventState eventState();

	@Override
	public Collection<SoccerEventState> eventStates();

	@Override
	public SoccerEventType eventType();

	public boolean isNeutral();
}
