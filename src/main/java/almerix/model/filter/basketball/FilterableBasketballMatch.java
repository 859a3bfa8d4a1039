/*
 * Wraps a basketball match so that an IDataFilter, judged against one snapshot, splits its events
 * into those that pass and those that do not. Each event, on either side, is wrapped in a
 * FilterableBasketballEvent that shares the same filter and snapshot, so the records it returns
 * are filtered as well. The split and the wrappers are built once in applyFilter and cached on the
 * match. Later calls to events() or unEvents() therefore return the same wrapper objects, whose
 * own record caches survive between calls, while the other accessors read the wrapped match
 * directly.
 */
package almerix.model.filter.basketball;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import almerix.lib.feed.api.ISnapshot;
import almerix.lib.feed.api.SportType;
import almerix.lib.feed.basketball.BasketballEvent;
import almerix.lib.feed.basketball.BasketballGender;
import almerix.lib.feed.basketball.BasketballMatch;
import almerix.model.IDataFilter;
import almerix.model.IFilterWrapper;
import almerix.model.filter.FilterableMatch;

public class FilterableBasketballMatch
        extends FilterableMatch<BasketballEvent>
        implements BasketballMatch, IFilterWrapper {
    final BasketballMatch basketballMatch;
    final IDataFilter filter;
    /**
     * Shared with every event wrapper built here, so a match and its events are judged against one
     * state.
     */
    final ISnapshot<?> snapshot;

    /**
     * Null until the first call to events() or unEvents(), and then both caches are set in the
     * same step.
     */
    private Collection<BasketballEvent> cachedEvents;
    private Collection<BasketballEvent> cachedNotPassedEvents;

    public FilterableBasketballMatch(BasketballMatch match, IDataFilter filter, ISnapshot<?> snapshot) {
        this.basketballMatch = match;
        this.filter = filter;
        this.snapshot = snapshot;
    }

    @Override
    public Collection<BasketballEvent> events() {
        return applyFilter(this.basketballMatch.events());
    }

    @Override
    public Collection<BasketballEvent> unEvents() {
        return applyFilter(this.basketballMatch.events(), true);
    }

    Collection<BasketballEvent> applyFilter(Collection<BasketballEvent> events) {
        return applyFilter(events, false);
    }

    /**
     * isNegated chooses the side to return. Example: if events e1 and e2 come in and only e2
     * passes, the result is [wrapper of e2], or [wrapper of e1] when isNegated is true. Once the
     * caches are filled, the argument is ignored.
     */
    Collection<BasketballEvent> applyFilter(Collection<BasketballEvent> events, boolean isNegated) {
        if(!isNegated && this.cachedEvents != null) {
            return this.cachedEvents;
        } else if(isNegated && this.cachedNotPassedEvents != null) {
            return this.cachedNotPassedEvents;
        }

        // A null event list leaves both sides sharing one empty list.
        if(events == null) {
            this.cachedEvents = Arrays.<BasketballEvent>asList();
            this.cachedNotPassedEvents = this.cachedEvents;

            return this.cachedEvents;
        } else {
            synchronized(this) {
                // Checked again under the lock so that one thread builds the wrappers and a thread
                // that waited returns that thread's lists.
                if(this.cachedEvents == null || this.cachedNotPassedEvents == null) {
                    List<BasketballEvent> results = new LinkedList<>();
                    List<BasketballEvent> notPassedResults = new LinkedList<>();

                    for(BasketballEvent event : events) {
                        // Every event is wrapped before the test, whether it passes or not,
                        // because both sides hold wrappers.
                        FilterableBasketballEvent filterableBasketballEvent = new FilterableBasketballEvent(event, this.filter,
                                this.snapshot);

                        // The pass test is made on the unwrapped event, while the wrapper is what
                        // is stored.
                        if(this.filter.isPassed(event, snapshot)) {
                            results.add(filterableBasketballEvent);
                        } else {
                            notPassedResults.add(filterableBasketballEvent);
                        }
                    }

                    // Kept read-only because callers share these cached lists.
                    this.cachedEvents = Collections.unmodifiableList(results);
                    this.cachedNotPassedEvents = Collections.unmodifiableList(notPassedResults);
                }
            }
        }

        if(!isNegated) {
            return this.cachedEvents;
        } else {
            return this.cachedNotPassedEvents;
        }
    }

    @Override
    public IDataFilter getFilter() {
        return this.filter;
    }

    /**
     * The accessors below read the wrapped match directly, so only event access is filtered.
     */
    @Override
    public BasketballGender gender() {
        return this.basketballMatch.gender();
    }

    @Override
    public String guest() {
        return this.basketballMatch.guest();
    }

    @Override
    public String host() {
        return this.basketballMatch.host();
    }

    @Override
    public String participantOne() {
        return this.basketballMatch.participantOne();
    }

    @Override
    public String participantTwo() {
        return this.basketballMatch.participantTwo();
    }

    @Override
    public String getCountry() {
        return this.basketballMatch.getCountry();
    }

    @Override
    public String id() {
        return this.basketballMatch.id();
    }

    @Override
    public String league() {
        return this.basketballMatch.league();
    }

    @Override
    public List<String> participants() {
        return this.basketballMatch.participants();
    }

    @Override
    public SportType sportType() {
        return this.basketballMatch.sportType();
    }

    @Override
    public long startTime() {
        return this.basketballMatch.startTime();
    }

    @Override
    public Map<String, String> meta() {
        return this.basketballMatch.meta();
    }
}
