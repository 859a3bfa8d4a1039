// Stand-in for the feed library almerix.lib.feed, which no registry serves.
package almerix.lib.feed.core;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import almerix.lib.feed.api.IBetMatch;
import almerix.lib.feed.api.ISnapshot;
import almerix.lib.feed.api.SportType;

/**
 * The matches of the feed at one moment, by id and by sport.
 */
public class Snapshot<M extends IBetMatch> implements ISnapshot<M> {

	private final Map<String, M> matches = new LinkedHashMap<>();

	public Snapshot(Collection<M> matches) {
		for (M match : matches) {
			this.matches.put(match.id(), match);
		}
	}

	@Override
	public Collection<M> matches() {
		return Collections.unmodifiableCollection(matches.values());
	}

	@Override
	public Collection<M> matches(SportType sportType) {
		return matches.values().stream().filter(match -> match.sportType() == sportType).collect(Collectors.toList());
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T extends M> Collection<T> matchesOfSport(SportType sportType) {
		return (Collection<T>) matches(sportType);
	}

	@Override
	public Collection<SportType> sports() {
		return matches.values().stream().map(IBetMatch::sportType).distinct().collect(Collectors.toList());
	}

	@Override
	public M match(String matchId) {
		return matches.get(matchId);
	}
}
