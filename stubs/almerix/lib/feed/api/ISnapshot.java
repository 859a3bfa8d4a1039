// Stand-in for the feed library almerix.lib.feed, which no registry serves.
package almerix.lib.feed.api;

import java.util.Collection;

public interface ISnapshot<M extends IBetMatch> {

	public Collection<M> matches();

	public Collection<M> matches(SportType sportType);

	public <T extends M> Collection<T> matchesOfSport(SportType sportType);

	public Collection<SportType> sports();

	public M match(String matchId);
}
