/*
 * Accepts a bet record only when it is a two-sided record that allows the configured target type;
 * every other record is rejected. The target type defaults to OVER and is the only field this
 * class adds to equality and hashing.
 */
package almerix.model.filterrules;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import almerix.lib.feed.api.IBetRecord;
import almerix.lib.feed.api.twoside.IB2Record;
import almerix.lib.feed.api.twoside.TargetType;
import almerix.model.IDataFilterRule;
import almerix.model.IRecordFilterRule;
import almerix.model.filterrules.js.DefaultFilterRuleType;

@JsonTypeInfo(
        use = JsonTypeInfo.Id.CLASS,
        include = JsonTypeInfo.As.PROPERTY,
        property = "__c__")
public class TargetFilterRule extends GeneralDataFilterRule implements IRecordFilterRule {
    private TargetType targetType;

    public TargetFilterRule() {
        this.targetType = TargetType.OVER;
        this.ruleType = DefaultFilterRuleType.TARGET.value();
    }

    @Override
    public boolean isComplied(IBetRecord t) {
        // Records that are not IB2Record return false rather than throwing.
        if (!(t instanceof IB2Record)) {
            return false;
        }

        IB2Record b2Record = (IB2Record)t;
        // The decision is left entirely to the record's isAllowed.
        return b2Record.isAllowed(targetType);
    }

    public TargetType getTargetType() {
        return targetType;
    }

    public void setTargetType(TargetType targetType) {
        this.targetType = targetType;
    }

    @Override
    public int compareTo(IDataFilterRule o) {
        // A -1 from the base comparison is final; otherwise 0 only when the target types are
        // equal.
        int result = super.compareTo(o);
        if (result == -1) {
            return result;
        }

        if (o instanceof TargetFilterRule) {
            TargetFilterRule rule = (TargetFilterRule)o;
            if (!this.getTargetType().equals(rule.getTargetType())) {
                return -1;
            }

            return 0;
        }

        return -1;
    }

    @Override
    public int buildHashCode(int initialHashCode) {
        int result = initialHashCode;
        // Null-safe, so an unset target type contributes 0.
        result = 31 * result + (targetType == null ? 0 : targetType.hashCode());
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
