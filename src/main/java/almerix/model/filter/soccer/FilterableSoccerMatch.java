/*
 * Wraps a soccer match so that an IDataFilter, judged against one snapshot, splits its events into
 * passing and failing groups. Each event in both groups is wrapped in a FilterableSoccerEvent that
 * shares the same filter and snapshot, so its records are filtered as well. applyFilter builds the
 * groups and the wrappers once and caches them. Repeated calls to events() or unEvents() return
 * the same wrapper objects with their record caches intact, while the other accessors read the
 * match directly.
 */
package almerix.model.filter.soccer;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import almerix.lib.feed.api.ISnapshot;
import almerix.lib.feed.api.SportType;
import almerix.lib.feed.soccer.LeagueType;
import almerix.lib.feed.soccer.SoccerEvent;
import almerix.lib.feed.soccer.SoccerGender;
import almerix.lib.feed.soccer.SoccerMatch;
import almerix.model.IDataFilter;
import almerix.model.IFilterWrapper;
import almerix.model.filter.FilterableMatch;

public class FilterableSoccerMatch
        extends FilterableMatch<SoccerEvent>
        implements SoccerMatch, IFilterWrapper {
    final SoccerMatch soccerMatch;
    final IDataFilter filter;
    /**
     * Handed to each event wrapper, so the match and all its events use one snapshot.
     */
    final ISnapshot<?> snapshot;

    /**
     * Null until the first split, after which both caches are set together.
     */
    private Collection<SoccerEvent> cachedEvents;
    private Collection<SoccerEvent> cachedNotPassedEvents;

    public FilterableSoccerMatch(SoccerMatch match, IDataFilter filter, ISnapshot<?> snapshot) {
        this.soccerMatch = match;
        this.filter = filter;
        this.snapshot = snapshot;
    }

    @Override
    public Collection<SoccerEvent> events() {
        return applyFilter(this.soccerMatch.events());
    }

    @Override
    public Collection<SoccerEvent> unEvents() {
        return applyFilter(this.soccerMatch.events(), true);
    }

    Collection<SoccerEvent> applyFilter(Collection<SoccerEvent> events) {
        return applyFilter(events, false);
    }

    /**
     * isNegated chooses which group to return. Example: if events e1, e2 and e3 arrive and only e1
     * fails, the result is [wrapped e2, wrapped e3], or [wrapped e1] when isNegated is true. After
     * caching, the argument is no longer used.
     */
    Collection<SoccerEvent> applyFilter(Collection<SoccerEvent> events, boolean isNegated) {
        if(!isNegated && this.cachedEvents != null) {
            return this.cachedEvents;
        } else if(isNegated && this.cachedNotPassedEvents != null) {
            return this.cachedNotPassedEvents;
        }

        // A null event list makes both groups share one empty list.
        if(events == null) {
            this.cachedEvents = Arrays.<SoccerEvent>asList();
            this.cachedNotPassedEvents = this.cachedEvents;

            return this.cachedEvents;
        } else {
            synchronized(this) {
                // Checked again under the lock so that the wrappers are built by one thread and
                // reused by any that waited.
                if(this.cachedEvents == null || this.cachedNotPassedEvents == null) {
                    List<SoccerEvent> results = new LinkedList<>();
                    List<SoccerEvent> notPassedResults = new LinkedList<>();

                    for(SoccerEvent event : events) {
                        // The wrapper is created before the pass test because both groups store
                        // wrappers.
                        FilterableSoccerEvent filterableSoccerEvent = new FilterableSoccerEvent(event, this.filter,
                                this.snapshot);

                        // The test uses the original event, and the wrapper is what gets kept.
                        if(this.filter.isPassed(event, snapshot)) {
                            results.add(filterableSoccerEvent);
                        } else {
                            notPassedResults.add(filterableSoccerEvent);
                        }
                    }

                    // Stored read-only because the same lists go to every caller.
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
     * The accessors from here on delegate to the wrapped match, including leagueType.
     */
    @Override
    public String participantOne() {
        return this.soccerMatch.participantOne();
    }

    @Override
    public String participantTwo() {
        return this.soccerMatch.participantTwo();
    }

    @Override
    public String getCountry() {
        return this.soccerMatch.getCountry();
    }

    @Override
    public String id() {
        return this.soccerMatch.id();
    }

    @Override
    public String league() {
        return this.soccerMatch.league();
    }

    @Override
    public List<String> participants() {
        return this.soccerMatch.participants();
    }

    @Override
    public SportType sportType() {
        return this.soccerMatch.sportType();
    }

    @Override
    public long startTime() {
        return this.soccerMatch.startTime();
    }

    @Override
    public Map<String, String> meta() {
        return this.soccerMatch.meta();
    }

    @Override
    public SoccerGender gender() {
        return this.soccerMatch.gender();
    }

    @Override
    public String guest() {
        return this.soccerMatch.guest();
    }

    @Override
    public String host() {
        return this.soccerMatch.host();
    }

    @Override
    public LeagueType leagueType() {
        return this.soccerMatch.leagueType();
    }
}
