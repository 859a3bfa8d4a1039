// Stand-in for the feed library almerix.lib.feed, which no registry serves.
package almerix.lib.feed.basketball;

import java.util.Collection;

import almerix.lib.feed.api.twoside.IB2Event;

public interface BasketballEvent extends IB2Event {

	@Override
	public Collection<BasketballRecord> records();

	@Override
	public BasketballEventState eventState();

	@Override
	public Collection<BasketballEventState> eventStates();

	@Override
	public BasketballEventType eventType();
}
