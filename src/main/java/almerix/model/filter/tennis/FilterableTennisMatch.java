/*
 * Wraps a tennis match so that its events are split by an IDataFilter and a snapshot, while match
 * details such as participants, league and start time forward to the wrapped match. events() and
 * unEvents() both partition the wrapped match's events on the first call and cache the passed and
 * not-passed lists. Every event in either list is wrapped in a FilterableTennisEvent that uses the
 * same filter and snapshot, so that event's records are filtered in turn when they are read. The
 * pass test for an event is made on the raw event, and the wrapper only affects record access.
 */
package almerix.model.filter.tennis;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import almerix.lib.feed.api.ISnapshot;
import almerix.lib.feed.api.SportType;
import almerix.lib.feed.tennis.TennisEvent;
import almerix.lib.feed.tennis.TennisGender;
import almerix.lib.feed.tennis.TennisMatch;
import almerix.model.IDataFilter;
import almerix.model.IFilterWrapper;
import almerix.model.filter.FilterableMatch;

public class FilterableTennisMatch extends FilterableMatch<TennisEvent> implements TennisMatch, IFilterWrapper {
    final TennisMatch tennisMatch;
    final IDataFilter filter;
    final ISnapshot<?> snapshot;
    /**
     * Null until the first applyFilter call; it then holds wrapped events, not the raw ones from
     * the match.
     */
    private Collection<TennisEvent> cachedEvents;
    private Collection<TennisEvent> cachedNotPassedEvents;

    public FilterableTennisMatch(TennisMatch match, IDataFilter filter, final ISnapshot<?> snapshot) {
        this.filter = filter;
        this.tennisMatch = match;
        this.snapshot = snapshot;
    }

    @Override
    public Collection<TennisEvent> events() {
        return applyFilter(this.tennisMatch.events());
    }

    @Override
    public Collection<TennisEvent> unEvents() {
        return applyFilter(this.tennisMatch.events(), true);
    }

    Collection<TennisEvent> applyFilter(final Collection<TennisEvent> events) {
        return applyFilter(events, false);
    }

    Collection<TennisEvent> applyFilter(final Collection<TennisEvent> events,
                                        boolean isNegated) {
        // Cached sides are returned before the events argument is examined, so once set, the split
        // stays fixed even if the match later reports different events.
        if (!isNegated && cachedEvents != null) {
            return cachedEvents;
        }
        if (isNegated && cachedNotPassedEvents != null) {
            return cachedNotPassedEvents;
        }
        // With null input, both sides share one empty fixed-size list.
        if (events == null) {
            cachedEvents = Arrays.asList(new TennisEvent[0]);
            cachedNotPassedEvents = cachedEvents;
            return cachedEvents;
        }
        // The re-check inside the lock lets only the first of several concurrent callers build the
        // lists.
        synchronized (this) {
            if (cachedEvents == null || cachedNotPassedEvents == null) {
                // Linked lists keep the events in the order the match yields them.
                List<TennisEvent> results = new LinkedList<>();
                List<TennisEvent> notPassedResults = new LinkedList<>();
                for (TennisEvent tennisEvent : events) {
                    // Every event is wrapped, passed or not, so events from unEvents() also filter
                    // their records. Because the wrappers are cached, each one keeps its own
                    // record caches across calls.
                    TennisEvent filterableEvent = new FilterableTennisEvent(tennisEvent, filter, snapshot);
                    // The filter sees the original event, not the wrapper built above.
                    if (filter.isPassed(tennisEvent, snapshot)) {
                        results.add(filterableEvent);
                    } else {
                        notPassedResults.add(filterableEvent);
                    }
                }
                // Unmodifiable views keep callers from altering the cached split.
                cachedEvents = Collections.unmodifiableList(results);
                cachedNotPassedEvents = Collections.unmodifiableList(notPassedResults);
            }
        }
        if (!isNegated) {
            return cachedEvents;
        }
        return cachedNotPassedEvents;
    }

    @Override
    public IDataFilter getFilter() {
        return this.filter;
    }

    /**
     * Match details below forward to the wrapped match without filtering.
     */
    @Override
    public String participantOne() {
        return this.tennisMatch.participantOne();
    }

    @Override
    public String participantTwo() {
        return this.tennisMatch.participantTwo();
    }

    @Override
    public String getCountry() {
        return this.tennisMatch.getCountry();
    }

    @Override
    public String id() {
        return this.tennisMatch.id();
    }

    @Override
    public String league() {
        return this.tennisMatch.league();
    }

    @Override
    public List<String> participants() {
        return this.tennisMatch.participants();
    }

    @Override
    public SportType sportType() {
        return this.tennisMatch.sportType();
    }

    @Override
    public long startTime() {
        return this.tennisMatch.startTime();
    }

    @Override
    public Map<String, String> meta() {
        return this.tennisMatch.meta();
    }

    @Override
    public String competition() {
        return this.tennisMatch.competition();
    }

    @Override
    public TennisGender gender() {
        return this.tennisMatch.gender();
    }

    @Override
    public String playerOne() {
        return this.tennisMatch.playerOne();
    }

    @Override
    public String playerTwo() {
        return this.tennisMatch.playerTwo();
    }
}
