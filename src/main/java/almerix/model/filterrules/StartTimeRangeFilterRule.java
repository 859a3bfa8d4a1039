/*
 * Accepts matches whose start time lies within a fixed, inclusive range. The bounds are absolute
 * values in the same unit as the match start time, not offsets from a daily base as in
 * RelativeStartTimeRangeFilterRule. Equality and hashing use both bounds.
 */
package almerix.model.filterrules;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import almerix.lib.feed.api.IBetMatch;
import almerix.model.IDataFilterRule;
import almerix.model.IMatchFilterRule;
import almerix.model.filterrules.js.DefaultFilterRuleType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@JsonTypeInfo(
        use = JsonTypeInfo.Id.CLASS,
        include = JsonTypeInfo.As.PROPERTY,
        property = "__c__"
)
public class StartTimeRangeFilterRule extends GeneralDataFilterRule implements IMatchFilterRule {
    private static Logger log = LoggerFactory.getLogger(StartTimeRangeFilterRule.class);

    private long startTimeLower;

    private long startTimeUpper;

    /**
     * With both bounds at 0, only a start time of exactly 0 passes until the range is set.
     */
    public StartTimeRangeFilterRule() {
        startTimeLower = 0L;
        startTimeUpper = 0L;
        this.ruleType = DefaultFilterRuleType.START_TIME.value();
    }

    private boolean isComplied(long startTime) {
        // Logs both bounds and the start time at debug level on every check.
        log.debug("{}-{}-{}", startTimeLower, startTimeUpper, startTime);
        return inRange(startTimeLower, startTimeUpper, startTime);
    }

    @Override
    public boolean isComplied(IBetMatch match) {
        long startTime = match.startTime();
        return isComplied(startTime);
    }

    protected boolean inRange(long lower, long upper, long num) {
        // Both edges are included: with lower 100 and upper 200, start times 100 and 200 pass and
        // 201 fails. A lower bound above the upper bound rejects everything.
        return (lower <= num) && (upper >= num);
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
        // Returns 0 only when the base comparison is not -1 and both bounds match; otherwise it
        // returns -1.
        int result = super.compareTo(o);
        if (result == -1) {
            return result;
        }

        if (o instanceof StartTimeRangeFilterRule) {
            StartTimeRangeFilterRule rule = (StartTimeRangeFilterRule)o;
            if (this.getStartTimeLower() != rule.getStartTimeLower()) {
                return -1;
            }

            if (this.getStartTimeUpper() != rule.getStartTimeUpper()) {
                return -1;
            }

            return 0;
        }

        return -1;
    }

    @Override
    public int buildHashCode(int initialHashCode) {
        int result = initialHashCode;
        // Folds each long to an int as Long.hashCode does, over the fields that compareTo checks.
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
}
