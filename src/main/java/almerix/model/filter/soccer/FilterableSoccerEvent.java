/*
 * Wraps a soccer event so that an IDataFilter, judged against one snapshot, splits its records
 * into those that pass and those that do not. records() returns the passing part and unRecords()
 * returns the rest. Both go through applyFilter, which sorts the records in one pass and caches
 * both parts on the instance. Later calls read the caches instead of the filter, and the other
 * accessors forward to the wrapped event.
 */
package almerix.model.filter.soccer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import almerix.lib.feed.api.IBetEventState;
import almerix.lib.feed.api.ISnapshot;
import almerix.lib.feed.soccer.SoccerEvent;
import almerix.lib.feed.soccer.SoccerEventState;
import almerix.lib.feed.soccer.SoccerEventType;
import almerix.lib.feed.soccer.SoccerRecord;
import almerix.model.IDataFilter;
import almerix.model.IFilterWrapper;
import almerix.model.filter.FilterableEvent;

public class FilterableSoccerEvent
        extends FilterableEvent<SoccerRecord>
        implements SoccerEvent, IFilterWrapper {
    final SoccerEvent soccerEvent;
    final IDataFilter filter;
    /**
     * Given to every isPassed call, so all records are measured against the same state.
     */
    final ISnapshot<?> snapshot;

    /**
     * Both stay null until the first split and are then assigned together.
     */
    private Collection<SoccerRecord> cachedRecords;
    private Collection<SoccerRecord> cachedNotPassedRecords;

    public FilterableSoccerEvent(SoccerEvent event, IDataFilter filter, ISnapshot<?> snapshot) {
        this.soccerEvent = event;
        this.filter = filter;
        this.snapshot = snapshot;
    }

    @Override
    public Collection<SoccerRecord> records() {
        return applyFilter(this.soccerEvent.records());
    }

    @Override
    public Collection<SoccerRecord> unRecords() {
        return applyFilter(this.soccerEvent.records(), true);
    }

    Collection<SoccerRecord> applyFilter(Collection<SoccerRecord> records) {
        return applyFilter(records, false);
    }

    /**
     * isNegated chooses the half to return. Example: with records r1, r2 and r3 where r1 and r3
     * pass, the result is [r1, r3], or [r2] when isNegated is true. After the caches are filled, a
     * new argument has no effect.
     */
    Collection<SoccerRecord> applyFilter(Collection<SoccerRecord> records, boolean isNegated) {
        if(!isNegated && this.cachedRecords != null) {
            return this.cachedRecords;
        } else if(isNegated && this.cachedNotPassedRecords != null) {
            return this.cachedNotPassedRecords;
        }

        // A null source gives both caches one shared empty list, so both record views stay empty.
        if(records == null) {
            this.cachedRecords = Arrays.<SoccerRecord>asList();
            this.cachedNotPassedRecords = this.cachedRecords;

            return this.cachedRecords;
        } else {
            synchronized(this) {
                // Checked again inside the lock so that a waiting thread reuses a split that is
                // already done.
                if(this.cachedRecords == null || this.cachedNotPassedRecords == null) {
                    List<SoccerRecord> results = new ArrayList<>();
                    List<SoccerRecord> notPassedResults = new ArrayList<>();

                    for(SoccerRecord record : records) {
                        if(this.filter.isPassed(record, snapshot)) {
                            results.add(record);
                        } else {
                            notPassedResults.add(record);
                        }
                    }

                    // Read-only wrappers, because every caller receives these same list objects.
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
     * The accessors from here on pass through unchanged, and only record access is filtered.
     */
    @Override
    public String id() {
        return this.soccerEvent.id();
    }

    @Override
    public String matchId() {
        return this.soccerEvent.matchId();
    }

    @Override
    public Map<String, String> meta() {
        return this.soccerEvent.meta();
    }

    @Override
    public SoccerEventState eventState() {
        return this.soccerEvent.eventState();
    }

    @Override
    public Collection<SoccerEventState> eventStates() {
        return this.soccerEvent.eventStates();
    }

    @Override
    public SoccerEventType eventType() {
        return this.soccerEvent.eventType();
    }

    @Override
    public boolean isNeutral() {
        return this.soccerEvent.isNeutral();
    }

    @Override
    public IBetEventState getEventState(String sportbook) {
        return this.soccerEvent.getEventState(sportbook);
    }
}
