/*
 * Accepts a match only if its sport is in a configured list of sport types. Equality and hashing
 * treat the list as an unordered collection, so element order affects neither.
 */
package almerix.model.filterrules;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import almerix.lib.feed.api.IBetMatch;
import almerix.lib.feed.api.SportType;
import almerix.model.IDataFilterRule;
import almerix.model.IMatchFilterRule;
import almerix.model.filterrules.js.DefaultFilterRuleType;

@JsonTypeInfo(
    use = JsonTypeInfo.Id.CLASS,
    include = JsonTypeInfo.As.PROPERTY,
    property = "__c__"
)
public class SportFilterRule extends GeneralDataFilterRule implements IMatchFilterRule {
    private List<SportType> sportTypes;

    /**
     * The default empty list accepts no match.
     */
    public SportFilterRule() {
        this(Arrays.asList());
    }

    public SportFilterRule(List<SportType> sportTypes) {
        // The constructor stores a copy of the list, whereas setSportTypes stores the given list
        // itself.
        this.sportTypes = new ArrayList<>(sportTypes);
        this.ruleType = DefaultFilterRuleType.SPORT.value();
    }

    @Override
    public boolean isComplied(IBetMatch match) {
        return sportTypes.contains(match.sportType());
    }

    @Override
    public int buildHashCode(int initialHashCode) {
        int result = initialHashCode;
        // Sorting through a TreeSet makes the hash independent of list order and drops duplicates,
        // so [A, A, B] and [B, B, A] hash alike.
        if (sportTypes == null || sportTypes.isEmpty()) {
            result = 31 * result;
        } else {
            // Make regardless of order of the collection.
            TreeSet<SportType> sTypes = new TreeSet<>();
            sTypes.addAll(sportTypes);
            for (SportType type : sTypes) {
                result = 31 * result + type.hashCode();
            }
        }
        return result;
    }

    @Override
    public int compareTo(IDataFilterRule o) {
        int result = super.compareTo(o);
        if (result == -1) {
            return result;
        }

        if (o instanceof SportFilterRule) {
            SportFilterRule rule = (SportFilterRule)o;
            // Requires equal size plus containment in both directions: [A, A, B] and [A, B, B]
            // count as equal, while [A, A] against [A, B] is caught by the reverse containsAll
            // check.
            if (this.getSportTypes().size() != rule.getSportTypes().size()) {
                return -1;
            }

            for (SportType sportType : sportTypes) {
                if (!rule.getSportTypes().contains(sportType)) {
                    return -1;
                }
            }
            if (!sportTypes.containsAll(rule.getSportTypes())) {
                return -1;
            }
            return 0;
        }
        return -1;
    }

    public List<SportType> getSportTypes() {
        return sportTypes;
    }

    public void setSportTypes(List<SportType> sportTypes) {
        this.sportTypes = sportTypes;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof IDataFilterRule) {
            return compareTo((IDataFilterRule)obj) == 0;
        }
        return false;
    }
}
