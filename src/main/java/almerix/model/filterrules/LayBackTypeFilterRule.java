/*
 * Passes a bet record when its lbType() is one of the configured LBType values. Equality ignores
 * list order but requires the same size and the same members in both directions. The hash sorts
 * the values first, so lists holding the same values in different orders hash alike.
 */
package almerix.model.filterrules;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import almerix.lib.feed.api.IBetRecord;
import almerix.lib.feed.api.LBType;
import almerix.model.IDataFilterRule;
import almerix.model.IRecordFilterRule;
import almerix.model.filterrules.js.DefaultFilterRuleType;

@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "__c__")
public class LayBackTypeFilterRule extends GeneralDataFilterRule implements IRecordFilterRule {

    List<LBType> types;

    public LayBackTypeFilterRule() {
        types = new ArrayList<>();
        ruleType = DefaultFilterRuleType.LAY_BACK.value();
    }

    @Override
    public boolean isComplied(IBetRecord record) {
        // An empty list rejects every record, and types are matched by identity (==).
        boolean isComplied = false;

        for (LBType type : types) {
            if (record.lbType() == type) {
                isComplied = true;
            }
        }

        return isComplied;
    }

    public List<LBType> getTypes() {return types;}

    /**
     * Copies into the existing list, so later changes to the caller's list don't reach the rule; a
     * null argument makes addAll throw NullPointerException.
     */
    public void setTypes(List<LBType> types) {
        this.types.clear();
        this.types.addAll(types);
    }

    @Override
    public int compareTo(IDataFilterRule o) {
        int result = super.compareTo(o);
        if (result == -1) return result;

        if (o instanceof LayBackTypeFilterRule) {
            LayBackTypeFilterRule rule = (LayBackTypeFilterRule)o;

            // The size check and the two containment checks below make equality order-independent.
            // The reverse containsAll check catches lists like [A, A] versus [A, B], where every
            // element of the first appears in the second.
            if (getTypes().size() != rule.getTypes().size()) {
                return -1;
            }

            for (LBType curType : getTypes()) {
                boolean notFound = true;
                for (LBType comType : rule.getTypes()) {
                    if (curType.equals(comType)) {
                        notFound = false;
                        break;
                    }
                }
                if (notFound) {
                    return -1;
                }
            }
            if (!getTypes().containsAll(rule.getTypes())) {
                return -1;
            }

            return 0;
        }

        return -1;
    }

    public int buildHashCode(int initialHashCode) {
        int result = initialHashCode;
        TreeSet<LBType> lbTypes;

        {
            // The TreeSet sorts the values so list order doesn't change the hash. It also drops
            // duplicates, so [A, A] hashes like [A].
            lbTypes = new TreeSet<>();
            lbTypes.addAll(types);

            for (LBType type : lbTypes) {
                result = 31 * result + type.hashCode();
            }
        }

        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof IDataFilterRule)
            return this.compareTo((IDataFilterRule) obj) == 0;
        else {
            return false;
        }
    }

}
