/*
 * Wraps a basketball event so that an IDataFilter, judged against one snapshot, splits its records
 * into those that pass and those that do not. records() returns the passing side and unRecords()
 * returns the rest. Both go through applyFilter, which sorts all records in one pass and keeps
 * both halves on the instance. After that first pass, either method returns the kept list without
 * asking the filter again, and the other accessors forward to the wrapped event.
 */
package almerix.model.filter.basketball;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import almerix.lib.feed.api.IBetEventState;
import almerix.lib.feed.api.ISnapshot;
import almerix.lib.feed.basketball.BasketballEvent;
import almerix.lib.feed.basketball.BasketballEventState;
import almerix.lib.feed.basketball.BasketballEventType;
import almerix.lib.feed.basketball.BasketballRecord;
import almerix.model.IDataFilter;
import almerix.model.IFilterWrapper;
import almerix.model.filter.FilterableEvent;

public class FilterableBasketballEvent
        extends FilterableEvent<BasketballRecord>
        implements BasketballEvent, IFilterWrapper {
    final BasketballEvent basketballEvent;
    final IDataFilter filter;
    /**
     * Passed to every isPassed call, so every record is judged against the same snapshot.
     */
    final ISnapshot<?> snapshot;

    /**
     * Both caches start null and are filled together, so null means the records have not been
     * sorted yet.
     */
    private Collection<BasketballRecord> cachedRecords;
    private Collection<BasketballRecord> cachedNotPassedRecords;

    public FilterableBasketballEvent(BasketballEvent event, IDataFilter filter, ISnapshot<?> snapshot) {
        this.basketballEvent = event;
        this.filter = filter;
        this.snapshot = snapshot;
    }

    @Override
    public Collection<BasketballRecord> records() {
        return applyFilter(this.basketballEvent.records());
    }

    /**
     * Returns the records the filter rejected. A single pass fills both caches, so if records()
     * ran first, this call only reads the cache.
     */
    @Override
    public Collection<BasketballRecord> unRecords() {
        return applyFilter(this.basketballEvent.records(), true);
    }

    Collection<BasketballRecord> applyFilter(Collection<BasketballRecord> records) {
        return applyFilter(records, false);
    }

    /**
     * isNegated chooses which half to return. Example: with records a, b and c where only b
     * passes, the result is [b], or [a, c] when isNegated is true. A later call returns the cached
     * list even if the argument has changed.
     */
    Collection<BasketballRecord> applyFilter(Collection<BasketballRecord> records, boolean isNegated) {
        if(!isNegated && this.cachedRecords != null) {
            return this.cachedRecords;
        } else if(isNegated && this.cachedNotPassedRecords != null) {
            return this.cachedNotPassedRecords;
        }

        // A null source sets both caches to the same empty list, so records() and unRecords()
        // report nothing from then on.
        if(records == null) {
            this.cachedRecords = Arrays.<BasketballRecord>asList();
            this.cachedNotPassedRecords = this.cachedRecords;

            return this.cachedRecords;
        } else {
            synchronized(this) {
                // Checked again under the lock so that a thread which waited here reuses the lists
                // another thread has already built.
                if(this.cachedRecords == null || this.cachedNotPassedRecords == null) {
                    List<BasketballRecord> results = new ArrayList<>();
                    List<BasketballRecord> notPassedResults = new ArrayList<>();

                    for(BasketballRecord record : records) {
                        if(this.filter.isPassed(record, snapshot)) {
                            results.add(record);
                        } else {
                            notPassedResults.add(record);
                        }
                    }

                    // Wrapped as read-only because the same list objects are handed to every
                    // caller.
                    this.cachedRecords = Collections.unmodifiableList(results);
                    this.cachedNotPassedRecords = Collections.unmodifiableList(notPassedResults);
                }
            }
        }

        if(!isNegated) {
            return this.cachedRecords;
        } else {
            return this.cachedNotPassedRecords;
        }
    }

    @Override
    public IDataFilter getFilter() {
        return this.filter;
    }

    /**
     * The remaining accessors pass straight through, and only record access is filtered.
     */
    @Override
    public BasketballEventState eventState() {
        return this.basketballEvent.eventState();
    }

    @Override
    public Collection<BasketballEventState> eventStates() {
        return this.basketballEvent.eventStates();
    }

    @Override
    public BasketballEventType eventType() {
        return this.basketballEvent.eventType();
    }

    @Override
    public String id() {
        return this.basketballEvent.id();
    }

    @Override
    public String matchId() {
        return this.basketballEvent.matchId();
    }

    @Override
    public Map<String, String> meta() {
        return this.basketballEvent.meta();
    }

    @Override
    public IBetEventState getEventState(String sportbook) {
        return this.basketballEvent.getEventState(sportbook);
    }
}
