/*
 * Filters matches by start time within a window anchored on a local noon that moves forward one
 * day at a time. baseTime holds the most recent noon in epoch seconds. The two bounds are second
 * offsets added to it, and isComplied accepts a match only strictly inside the resulting window.
 * Once given an executor, start() schedules a single run() at the next noon. That run builds a
 * copy with baseTime advanced by one day and dispatches it, together with this rule, in a
 * RuleRequestUpdateEvent. compareTo, equals and buildHashCode all use baseTime and both bounds.
 */
package almerix.model.filterrules;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.google.common.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import almerix.lib.feed.api.IBetMatch;
import almerix.model.IDataFilterRule;
import almerix.model.IFilterEventDispatcher;
import almerix.model.IFilterEventListener;
import almerix.model.IMatchFilterRule;
import almerix.model.IRunnaleFilterRule;
import almerix.model.filter.event.RuleRequestUpdateEvent;
import almerix.model.filterrules.js.DefaultFilterRuleType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The class name is written to the "__c__" JSON property so that the concrete rule type can be
 * restored when the JSON is read back.
 */
@JsonTypeInfo(
    use = JsonTypeInfo.Id.CLASS,
    include = JsonTypeInfo.As.PROPERTY,
    property = "__c__"
)
public class RelativeStartTimeRangeFilterRule extends GeneralDataFilterRule implements IMatchFilterRule, IRunnaleFilterRule, IFilterEventDispatcher {
    /**
     * Epoch seconds of the local noon the window is anchored to; set from baseDate() at
     * construction and moved by whole days in run().
     */
    private long baseTime;

    /**
     * Offset in seconds added to baseTime to form the excluded lower edge of the window.
     */
    private long startTimeLower;

    private long startTimeUpper;

    /**
     * One day in seconds (86,400), matching the seconds unit of baseTime.
     */
    private static final long CHANGE_INTERVAL = 24 * 3600;

    static private Logger logger = LoggerFactory.getLogger(RelativeStartTimeRangeFilterRule.class);

    /**
     * Runtime-only plumbing excluded from JSON; the copy constructor creates a fresh bus and
     * listener list rather than sharing them.
     */
    @JsonIgnore
    private EventBus eventBus;

    @JsonIgnore
    private Collection<IFilterEventListener> listeners;

    @JsonIgnore
    private ScheduledExecutorService baseTimeExecutor;

    /**
     * Handle of the pending noon task; a non-null value means a run is already scheduled, which
     * start() checks to avoid scheduling twice.
     */
    @JsonIgnore
    private ScheduledFuture baseTimeFuture;

    /**
     * With both bounds at 0 the exclusive window is empty, so no match passes until the bounds are
     * set.
     */
    public RelativeStartTimeRangeFilterRule() {
        startTimeLower = 0L;
        startTimeUpper = 0L;
        setBaseTime();
        eventBus = new EventBus();
        listeners = new ArrayList<>();
        this.ruleType = DefaultFilterRuleType.RELATIVE_START_TIME.value();
    }

    /**
     * Copies the bounds and baseTime but not the executor or the pending task, so a copy schedules
     * nothing until setExecutor and start are called on it.
     */
    public RelativeStartTimeRangeFilterRule(RelativeStartTimeRangeFilterRule rule) {
        super(rule);
        this.startTimeLower = rule.startTimeLower;
        this.startTimeUpper = rule.startTimeUpper;
        this.baseTime = rule.baseTime;
        this.eventBus = new EventBus();
        this.listeners = new ArrayList<>();
    }

    /**
     * Returns the most recent local noon that is not after now: at 09:30 it gives the previous
     * day's 12:00, at 15:00 today's 12:00, and at exactly 12:00 today's.
     */
    public Date baseDate() {
        Date currentDate = new Date();
        Calendar calendar = Calendar.getInstance();
        // now set it to epoch (12:00)
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date epoch = calendar.getTime();
        if (currentDate.before(epoch)) {
            calendar.add(Calendar.DATE, -1);
        }
        return calendar.getTime();
    }

    @Override
    public void setExecutor(ScheduledExecutorService se) {
        this.baseTimeExecutor = se;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return new RelativeStartTimeRangeFilterRule(this);
    }

    /**
     * Milliseconds until the next local noon strictly after now; excluded from JSON because its
     * name looks like a getter. At 11:00 it returns 3,600,000, and at exactly 12:00 the day is
     * advanced, giving 86,400,000.
     */
    @JsonIgnore
    public long getInitialDelay() {
        Date currentDate = new Date();
        Calendar calendar = Calendar.getInstance();
        // now set it to epoch (12:00)
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date epoch = calendar.getTime();
        if (!currentDate.before(epoch)) {
            calendar.add(Calendar.DATE, 1);
        }
        Date nextNoon = calendar.getTime();
        return nextNoon.getTime() - currentDate.getTime();
    }

    @Override
    public void start() {
        // This is a one-shot schedule, not a repeating one; the replacement rule that run() hands
        // out carries no executor, so it needs its own setExecutor and start.
        if (baseTimeFuture == null && baseTimeExecutor != null) {
            baseTimeFuture = baseTimeExecutor.schedule(this,
                getInitialDelay(),
                TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public void stop() {
        if (baseTimeFuture != null && baseTimeExecutor != null) {
            // cancel(false) lets a run already in progress finish; clearing the field lets a later
            // start() schedule again.
            baseTimeFuture.cancel(false);
            baseTimeFuture = null;
        }
    }

    /**
     * Offsets are added to baseTime: with base B, lower 0 and upper 3600, a start at B+1800
     * passes, but starts at B and at B+3600 are rejected.
     */
    private boolean isComplied(long startTime) {
        return inRange(baseTime + startTimeLower, baseTime + startTimeUpper, startTime);
    }

    @Override
    public boolean isComplied(IBetMatch match) {
        return isComplied(match.startTime());
    }

    /**
     * Treats all three values as epoch seconds and compares them as Dates; both edges are
     * excluded, unlike the inclusive check in StartTimeRangeFilterRule.
     */
    protected boolean inRange(long lower, long upper, long num) {
        Date lowerDate = new Date(lower * 1000L);
        Date upperDate = new Date(upper * 1000L);
        Date comparedDate = new Date(num * 1000L);
        return comparedDate.after(lowerDate) && comparedDate.before(upperDate);
    }

    public long getStartTimeLower() {
        return startTimeLower;
    }

    public long getStartTimeUpper() {
        return startTimeUpper;
    }

    public void setStartTimeLower(long startTimeLower) {
        this.startTimeLower = startTimeLower;
    }

    public void setStartTimeUpper(long startTimeUpper) {
        this.startTimeUpper = startTimeUpper;
    }

    @Override
    public int compareTo(IDataFilterRule o) {
        int result = super.compareTo(o);
        // A -1 from the base comparison is final; otherwise the three time fields decide, and 0 is
        // returned only if all of them match.
        if (result == -1) {
            return result;
        }

        if (o instanceof RelativeStartTimeRangeFilterRule) {
            RelativeStartTimeRangeFilterRule rule = (RelativeStartTimeRangeFilterRule) o;
            if (this.getStartTimeLower() != rule.getStartTimeLower()) {
                return -1;
            }

            if (this.getStartTimeUpper() != rule.getStartTimeUpper()) {
                return -1;
            }

            if (this.getBaseTime() != rule.getBaseTime()) {
                return -1;
            }

            return 0;
        }

        return -1;
    }

    @Override
    public int buildHashCode(int initialHashCode) {
        int result = initialHashCode;
        // Each long is folded to an int as Long.hashCode does, over the same three fields that
        // compareTo checks, so equal rules hash alike.
        result = 31 * result + (int)(baseTime ^ (baseTime >>> 32));
        result = 31 * result + (int)(startTimeLower ^ (startTimeLower >>> 32));
        result = 31 * result + (int)(startTimeUpper ^ (startTimeUpper >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof IDataFilterRule) {
            return compareTo((IDataFilterRule)obj) == 0;
        }
        return false;
    }

    public long getBaseTime() {
        return baseTime;
    }

    public void setBaseTime() {
        Date baseEpoch = baseDate();
        // Date milliseconds are divided by 1000 to keep baseTime in seconds, the unit inRange
        // expects.
        this.baseTime = baseEpoch.getTime() / 1000;
        logger.trace("baseTime : {}", this.baseTime);
    }

    public void setBaseTime(long seconds) {
        this.baseTime = seconds;
    }

    @Override
    public void run() {
        // Only the copy advances by one day; this rule is left unchanged, and the event carries
        // both. Dispatch failures are logged rather than rethrown, so the scheduled task does not
        // end with an exception.
        RelativeStartTimeRangeFilterRule newRule = new RelativeStartTimeRangeFilterRule(this);
        newRule.baseTime += CHANGE_INTERVAL;
        RuleRequestUpdateEvent event = new RuleRequestUpdateEvent(this, newRule);
        try {
            logger.debug("Dispatch event to filter.");
            this.dispatchEvent(event);
        } catch(Exception e) {
            logger.error("Cannot dispatch event to filter.", e);
        }
    }

    @Override
    public Collection<IFilterEventListener> registeredListeners() {
        // Returns the live list itself, not a copy.
        return this.listeners;
    }

    @Override
    public EventBus commonBus() {
        return this.eventBus;
    }
}
