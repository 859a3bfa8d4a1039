/*
 * Wraps a snapshot so that match queries return only matches that pass a data filter, each wrapped
 * in a sport-specific filterable match built with the same filter and snapshot. Every query runs
 * through applyFilter, which splits the given matches into passed and not-passed maps keyed by
 * match id and caches both per sport type, with null as the key for all sports. The un* methods
 * return the not-passed side, and the sports listing goes straight to the wrapped snapshot.
 */
package almerix.model.filter;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import almerix.lib.feed.api.IBetMatch;
import almerix.lib.feed.api.ISnapshot;
import almerix.lib.feed.api.SportType;
import almerix.lib.feed.basketball.BasketballMatch;
import almerix.lib.feed.core.Snapshot;
import almerix.lib.feed.soccer.SoccerMatch;
import almerix.lib.feed.tennis.TennisMatch;
import almerix.model.IDataFilter;
import almerix.model.IFilterWrapper;
import almerix.model.filter.basketball.FilterableBasketballMatch;
import almerix.model.filter.soccer.FilterableSoccerMatch;
import almerix.model.filter.tennis.FilterableTennisMatch;

public class FilterableSnapshot <M extends IBetMatch> implements ISnapshot<M>, IFilterWrapper{

	final IDataFilter filter;
	final ISnapshot<M> snapshot;

	/**
	 * Passed matches by id for each sport type, with the null key for all sports; entries are
	 * never removed here, so each type is computed once per wrapper.
	 */
	private final Map<SportType, Map<String, M>> cachedMatches;
	private final Map<SportType, Map<String, M>> cachedNotPassedMatches;

	public FilterableSnapshot(Collection<M> matches, IDataFilter filter) {
		this((ISnapshot) new Snapshot(matches), filter);
	}

	public FilterableSnapshot(ISnapshot<M> snapshot, IDataFilter filter) {
		this.filter = filter;
		this.snapshot = snapshot;
		this.cachedMatches = Collections.synchronizedMap(new HashMap<>());
		this.cachedNotPassedMatches = Collections.synchronizedMap(new HashMap<>());
	}

	@Override
	public Collection<M> matches() {
		return applyFilter(snapshot.matches(), null).values();
	}

	@Override
	public Collection<M> matches(SportType type) {
		return applyFilter(snapshot.matches(type), type).values();
	}

	public Collection<M> unMatches(){
		return applyFilter(snapshot.matches(), null, true).values();
	}

	public <T extends M> Map<String, T> unMatches(SportType sportType) {
		return applyFilter(snapshot.matches(sportType), sportType, true);
	}

	public <T extends M> Map<String, T> applyFilter(Collection<M> matches, SportType type){
		return applyFilter(matches, type, false);
	}

	/**
	 * The cache key is only the type, so once a type is cached the matches argument is not read
	 * again; two calls with the same type but different source collections share the entry made by
	 * whichever ran first.
	 */
	public <T extends M> Map<String, T> applyFilter(Collection<M> matches, SportType type, boolean isNegated){
		// Fast path that reads the cache without taking the lock on this object.
		if(!isNegated && cachedMatches.containsKey(type)){
			return (Map<String, T>) cachedMatches.get(type);
		}
		if(isNegated && cachedNotPassedMatches.containsKey(type)){
			return (Map<String, T>) cachedNotPassedMatches.get(type);
		}
		Map<String, M> passedResults = null;
		Map<String, M>  notPassedResults =  null;
		// The lock makes the split run once per type: a second thread waiting here finds both maps
		// filled and skips the loop.
		synchronized (this) {
			passedResults = cachedMatches.get(type);
			notPassedResults = cachedNotPassedMatches.get(type);
			if (passedResults == null || notPassedResults == null) {
				passedResults = new HashMap<>();
				notPassedResults = new HashMap<>();
				for (M match : matches) {
					// If a match is none of the three sport classes, null is stored under its id.
					FilterableMatch filterableMatch = null;
					if (match instanceof BasketballMatch) {

						filterableMatch = new FilterableBasketballMatch((BasketballMatch) match, filter, snapshot);
					}
					if (match instanceof SoccerMatch) {
						filterableMatch = new FilterableSoccerMatch((SoccerMatch) match, filter, snapshot);
					}
					if (match instanceof TennisMatch) {
						filterableMatch = new FilterableTennisMatch((TennisMatch) match, filter, snapshot);
					}

					// The pass test uses the raw match, while the stored value is its filterable
					// wrapper.
					if (filter.isPassed(match, snapshot)) {
						passedResults.put(match.id(), (M) filterableMatch);
					} else {
						notPassedResults.put(match.id(), (M) filterableMatch);

					}
				}
				// Both sides are cached together, so a later call for either side of this type
				// reuses this single pass.
				cachedMatches.put(type, Collections.unmodifiableMap(passedResults));
				cachedNotPassedMatches.put(type, Collections.unmodifiableMap(notPassedResults));
			}
		}

		if(!isNegated) return (Map<String, T>) passedResults;
		return (Map<String, T>) notPassedResults;
	}

	@Override
	public IDataFilter getFilter() {
		return filter;
	}

	@Override
	public <T extends M>Collection<T> matchesOfSport(SportType sport) {
		return this.<T>applyFilter(snapshot.matchesOfSport(sport), sport).values();
	}

	public <T extends M>Collection<T> unMatchesOfSport(SportType sport) {
		return this.<T>applyFilter(snapshot.matchesOfSport(sport), sport, true).values();
	}

	@Override
	public Collection<SportType> sports() {
		return snapshot.sports();
	}

	public boolean hasMatch(String matchId){
		M match = snapshot.match(matchId);
		if(match == null){
			return false;
		}
		// Checks the wrapped snapshot first, so an unknown id returns false without building the
		// all-sports cache.
		return applyFilter(snapshot.matches(),null).containsKey(matchId);
	}

	@Override
	public M match(String matchId) {
		// filter match
		M match = snapshot.match(matchId);
		if(match != null){
			// A match that exists but fails the filter yields null, the same as an unknown id.
			match = applyFilter(snapshot.matches(), null).get(matchId);
		}
		return match;
	}

}
