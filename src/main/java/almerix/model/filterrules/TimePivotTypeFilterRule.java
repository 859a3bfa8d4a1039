/*
 * Passes two-sided records whose time type and pivot type together match one of a configured set
 * of pairs. compareTo and equals treat two rules as equal when their pair sets hold the same
 * members. buildHashCode folds the pairs in sorted order, so the hash does not depend on set
 * iteration order.
 */
package almerix.model.filterrules;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import almerix.lib.feed.api.IBetRecord;
import almerix.lib.feed.api.TimeType;
import almerix.lib.feed.api.twoside.IB2Record;
import almerix.model.IDataFilterRule;
import almerix.model.IRecordFilterRule;
import almerix.model.filterrules.js.DefaultFilterRuleType;

/**
 * The concrete class name goes in the "__c__" property, the same property
 * DefaultFilterRuleDeserializer fills in before it converts a node.
 */
@JsonTypeInfo( use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "__c__")
public class TimePivotTypeFilterRule<T extends TimeType> extends GeneralDataFilterRule implements IRecordFilterRule {

    
    private Set<TimePivotType<T>> timePivotTypes = new HashSet<TimePivotType<T>>();
    
    public TimePivotTypeFilterRule() {
        // Stores the TIME_PIVOT_TYPE code, 20, which DefaultFilterRuleType maps back to this
        // class.
        ruleType = DefaultFilterRuleType.TIME_PIVOT_TYPE.value();
    }
    
    @Override
    public boolean isComplied(IBetRecord record) {
        // Records that are not IB2Record fail before the empty-set check, so a rule with no pairs
        // passes only two-sided records.
        if (!(record instanceof IB2Record))
            return false;
        IB2Record b2Record = (IB2Record)record;
        
        if (timePivotTypes.isEmpty())
            return true;
        boolean complied = false;
        for (TimePivotType<T> timePivotType : timePivotTypes) {
            if (b2Record.timeType().equals(timePivotType.getTimeType()) && b2Record.pivotType().equals(timePivotType.getPivotType())) {
                complied = true;
                break;
            }
        }
        
        return complied;
    }

    public Set<TimePivotType<T>> getTimePivotTypes() {
        return timePivotTypes;
    }

    public void setTimePivotTypes(Set<TimePivotType<T>> timePivotTypes) {
        this.timePivotTypes = timePivotTypes;
    }
    
    @Override
    public int buildHashCode(int initialHashCode) {
        int result = initialHashCode;
        
        if (timePivotTypes != null && !timePivotTypes.isEmpty()) {
            // Sorting requires TimePivotType to be Comparable. With two pairs sorting as a then b,
            // the result is 31 * (31 * initial + a.hashCode()) + b.hashCode(); an empty or null
            // set gives 31 * initial.
            TreeSet<TimePivotType<T>> timePivotTypeTreeSet = new TreeSet<TimePivotType<T>>();
            timePivotTypeTreeSet.addAll(timePivotTypes);
            for (TimePivotType<T> timePivotType : timePivotTypeTreeSet)
                result = 31 * result + timePivotType.hashCode();
        }
        else
            result = 31 * result;
        
        return result;
    }

    @Override
    public int compareTo(IDataFilterRule o) {
        int result = super.compareTo(o);
        // Only a result of -1 from the parent comparison ends early; any other value goes on to
        // the set comparison.
        if (result == -1)
            return result;
        
        if (o instanceof TimePivotTypeFilterRule) {
            TimePivotTypeFilterRule<T> rule = (TimePivotTypeFilterRule<T>)o;
            
            // compare count and the time pivot type set
            if (timePivotTypes.size() != rule.getTimePivotTypes().size())
                return -1;
            
            for (TimePivotType<T> timePivotType : timePivotTypes) {
                
                if (!rule.timePivotTypes.contains(timePivotType))
                    return -1;
            }
        }
        else
            return -1;
        return 0;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof IDataFilterRule) {
            return compareTo((IDataFilterRule)obj) == 0;
        }
        return false;
    }
}
