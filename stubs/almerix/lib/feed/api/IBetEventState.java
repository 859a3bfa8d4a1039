// Stand-in for the feed library almerix.lib.feed, which no registry serves.
package almerix.lib.feed.api;

public interface IBetEventState {

	/**
	 * Minutes played in the event.
	 */
	public int duration();
}
