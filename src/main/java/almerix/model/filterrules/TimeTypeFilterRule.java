/*
 * Passes records whose time type equals any entry in a configured list. compareTo and equals treat
 * two lists as equal when they have the same size and hold the same members in any order.
 * buildHashCode sorts the entries with a private comparator before folding their hash codes.
 */
package almerix.model.filterrules;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import almerix.lib.feed.api.IBetRecord;
import almerix.lib.feed.api.TimeType;
import almerix.model.IDataFilterRule;
import almerix.model.IRecordFilterRule;
import almerix.model.filterrules.js.DefaultFilterRuleType;

@JsonTypeInfo( use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "__c__")
public class TimeTypeFilterRule<T extends TimeType> extends GeneralDataFilterRule implements IRecordFilterRule {

    private List<T> types = new ArrayList<T>();

    public TimeTypeFilterRule() {
        // Stores the TIME code, 12, which DefaultFilterRuleType maps back to this class.
        ruleType = DefaultFilterRuleType.TIME.value();
    }
    
    @Override
    public boolean isComplied(IBetRecord record) {

        // An empty list matches no record. The loop visits every entry without stopping at the
        // first match, which gives the same result.
        boolean isComplied = false;
        for (TimeType type : types) {
            if (record.timeType().equals(type)) {
                isComplied = true;
            }   
        }
        return isComplied;
    }

    public List<T> getTypes() {
        return types;
    }

    public void setTypes(List<T> types) {
        this.types = types;
    }
    
    @Override
    public int compareTo(IDataFilterRule o) {
        int result = super.compareTo(o);
        if (result == -1)
            return result;
        
        if (o instanceof TimeTypeFilterRule) {
            TimeTypeFilterRule<T> rule = (TimeTypeFilterRule<T>)o;
            
            // compare count and the time type set
            if (getTypes().size() != rule.getTypes().size())
                return -1;
            
            // Duplicates are not counted: [A, A, B] and [A, B, B] have equal size and each member
            // is found in the other list, so they compare as 0.
            for (TimeType curType : getTypes()) {
                boolean notFound = true;
                for (TimeType comType : rule.getTypes()) {
                    if (curType.equals(comType)) {
                        notFound = false;
                        break;
                    }
                }
                if (notFound)
                    return -1;
            }
            if (!getTypes().containsAll(rule.getTypes()))
                return -1;
        }
        else
            return -1;
        return 0;
    }
    
    @Override
    public int buildHashCode(int initialHashCode) {
        int result = initialHashCode;
        
        if (types != null && !types.isEmpty()) {
            // Entries of the same class with equal hash codes compare as 0 and are kept once, so
            // [A, A] folds to 31 * initial + A.hashCode(), the same as [A].
            TreeSet<T> tTypes = new TreeSet<T>(new TimeTypeComparator());
            tTypes.addAll(types);
            for (TimeType type : tTypes)
                result = 31 * result + type.hashCode();
        }
        else
            result = 31 * result;
        
        return result;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof IDataFilterRule) {
            return compareTo((IDataFilterRule)obj) == 0;
        }
        return false;
    }

    /**
     * Orders time types of the same class by hash code for the hashing TreeSet.
     */
    private class TimeTypeComparator implements Comparator<TimeType> {

        @Override
        public int compare(TimeType o1, TimeType o2) {
            if (o1.getClass() != o2.getClass())
                return Integer.MIN_VALUE;
            return o1.hashCode() - o2.hashCode();
        }
        
    }
}
