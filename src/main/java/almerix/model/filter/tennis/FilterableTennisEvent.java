/*
 * Wraps a tennis event so that its records are split by an IDataFilter checked against a fixed
 * snapshot, while every other accessor forwards to the wrapped event. records() and unRecords()
 * both hand the wrapped event's records to applyFilter. On the first call, applyFilter sorts each
 * record into a passed list or a not-passed list and caches both lists. Later calls return the
 * cached side without running the filter again. The filter and snapshot are set once in the
 * constructor and used for every check.
 */
package almerix.model.filter.tennis;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import almerix.lib.feed.api.IBetEventState;
import almerix.lib.feed.api.ISnapshot;
import almerix.lib.feed.tennis.TennisEvent;
import almerix.lib.feed.tennis.TennisEventState;
import almerix.lib.feed.tennis.TennisEventType;
import almerix.lib.feed.tennis.TennisRecord;
import almerix.model.IDataFilter;
import almerix.model.IFilterWrapper;
import almerix.model.filter.FilterableEvent;

public class FilterableTennisEvent extends FilterableEvent<TennisRecord> implements TennisEvent, IFilterWrapper {

    final TennisEvent tennisEvent;
    final IDataFilter filter;
    final ISnapshot<?> snapshot;
    /**
     * Stays null until the first applyFilter call builds it; after that it is never rebuilt for
     * the life of this object.
     */
    private Collection<TennisRecord> cachedRecords;
    private Collection<TennisRecord> cachedNotPassedRecords;

    public FilterableTennisEvent(TennisEvent event, IDataFilter filter, final ISnapshot<?> snapshot) {
        this.tennisEvent = event;
        this.filter = filter;
        this.snapshot = snapshot;
    }

    @Override
    public Collection<TennisRecord> records() {
        return applyFilter(tennisEvent.records());
    }

    @Override
    public Collection<TennisRecord> unRecords() {
        return applyFilter(tennisEvent.records(), true);
    }

    /**
     * Returns the passed side of the split.
     */
    Collection<TennisRecord> applyFilter(final Collection<TennisRecord> records) {
        return applyFilter(records, false);
    }

    Collection<TennisRecord> applyFilter(final Collection<TennisRecord> records,
                                         boolean isNegated) {
        // The caches are checked before the records argument is looked at, so once a side is
        // cached, later arguments have no effect on what is returned.
        if (!isNegated && cachedRecords != null) {
            return cachedRecords;
        }
        if (isNegated && cachedNotPassedRecords != null) {
            return cachedNotPassedRecords;
        }
        // With null input, both caches point at one empty fixed-size list, so either side returns
        // empty.
        if (records == null) {
            cachedRecords = Arrays.asList(new TennisRecord[0]);
            cachedNotPassedRecords = cachedRecords;
            return cachedRecords;
        }
        // The lock and the re-check of both caches mean that when several threads arrive together,
        // only the first one partitions; the rest find both caches set and skip the loop.
        synchronized (this) {
            if (cachedRecords == null || cachedNotPassedRecords == null) {
                List<TennisRecord> results = new ArrayList<>();
                List<TennisRecord> notPassedResults = new ArrayList<>();
                // Each record lands in exactly one list, in iteration order; for example, records
                // [a, b, c] where only b passes give cachedRecords [b] and cachedNotPassedRecords
                // [a, c].
                for (TennisRecord tennisRecord : records) {
                    if (filter.isPassed(tennisRecord, snapshot)) {
                        results.add(tennisRecord);
                    } else {
                        notPassedResults.add(tennisRecord);
                    }
                }
                // Both lists are exposed as unmodifiable views, so callers cannot change what
                // later calls return.
                cachedRecords = Collections.unmodifiableList(results);
                cachedNotPassedRecords = Collections.unmodifiableList(notPassedResults);
            }
        }
        if (!isNegated) {
            return cachedRecords;
        }
        return cachedNotPassedRecords;
    }

    @Override
    public IDataFilter getFilter() {
        return filter;
    }

    /**
     * These identity and state accessors return the wrapped event's values unchanged, with no
     * filtering.
     */
    @Override
    public String id() {
        return this.tennisEvent.id();
    }

    @Override
    public String matchId() {
        return this.tennisEvent.matchId();
    }

    @Override
    public Map<String, String> meta() {
        return this.tennisEvent.meta();
    }

    @Override
    public TennisEventState eventState() {
        return this.tennisEvent.eventState();
    }

    @Override
    public Collection<TennisEventState> eventStates() {
        return this.tennisEvent.eventStates();
    }

    @Override
    public TennisEventType eventType() {
        return this.tennisEvent.eventType();
    }

    @Override
    public IBetEventState getEventState(String sportbook) {
        return this.tennisEvent.getEventState(sportbook);
    }
}
