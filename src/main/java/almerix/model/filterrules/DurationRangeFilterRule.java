/*
 * An event-level rule that accepts an event when the duration of its current state falls inside an
 * inclusive range [durationLower, durationUpper]. Both bounds default to 0, so a new rule accepts
 * only a duration of exactly 0. Equality and hashing depend on the two bounds, on top of the base
 * comparison.
 */
package almerix.model.filterrules;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import almerix.lib.feed.api.IBetEvent;
import almerix.model.IDataFilterRule;
import almerix.model.IEventFilterRule;
import almerix.model.filterrules.js.DefaultFilterRuleType;

@JsonTypeInfo(
        use = JsonTypeInfo.Id.CLASS
        , include = JsonTypeInfo.As.PROPERTY
        , property = "__c__")
public class DurationRangeFilterRule extends GeneralDataFilterRule implements IEventFilterRule {

    private int durationLower = 0;
    private int durationUpper = 0;

    public DurationRangeFilterRule() {
        this.ruleType = DefaultFilterRuleType.DURATION.value();
    }

    /**
     * Both ends are inclusive and the values are compared as floats. With lower 10 and upper 20,
     * the values 10 and 20 pass and 20.5 fails. When lower is greater than upper, no value passes.
     */
    protected boolean inRange(float lower, float upper, float num) {
        return lower <= num && upper >= num;
    }

    public int getDurationLower() {
        return this.durationLower;
    }

    public int getDurationUpper() {
        return this.durationUpper;
    }

    public void setDurationLower(int durationLower) {
        this.durationLower = durationLower;
    }

    public void setDurationUpper(int durationUpper) {
        this.durationUpper = durationUpper;
    }

    @Override
    public boolean isComplied(final IBetEvent event) {
        // event.eventState() must be non-null.
        return inRange(durationLower, durationUpper, event.eventState().duration());
    }

    @Override
    public int compareTo(final IDataFilterRule o) {
        int result = super.compareTo(o);
        if (result == -1) return result;
        if(o instanceof DurationRangeFilterRule) {
            DurationRangeFilterRule rule = (DurationRangeFilterRule) o;

            // Any difference in either bound gives -1.
            if (this.getDurationLower() != rule.getDurationLower()) {
                return -1;
            }

            if (this.getDurationUpper() != rule.getDurationUpper()) {
                return -1;
            }
            return 0;
        }else{
            return -1;
        }
    }

    @Override
    public int buildHashCode(int initialHashCode) {
        int result = initialHashCode;
        // For bounds 10 and 20 and a starting value h, the result is 31*(31*h + 10) + 20, which is
        // 961*h + 330.
        result = 31 * result + durationLower;
        result = 31 * result + durationUpper;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof  IDataFilterRule) {
            IDataFilterRule rule = (IDataFilterRule) obj;
            return compareTo(rule) == 0;
        }
        return false;
    }

}
