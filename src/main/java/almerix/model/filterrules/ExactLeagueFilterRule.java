/*
 * A match-level rule that accepts a match whose league string is exactly in the include set,
 * compared case-sensitively; an empty set accepts every match. Equality needs the base comparison
 * to pass and the two sets to hold the same names. buildHashCode folds the names in sorted order.
 */
package almerix.model.filterrules;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import almerix.lib.feed.api.IBetMatch;
import almerix.model.IDataFilterRule;
import almerix.model.IMatchFilterRule;
import almerix.model.filterrules.js.DefaultFilterRuleType;

@JsonTypeInfo(
        use = JsonTypeInfo.Id.CLASS
        , include = JsonTypeInfo.As.PROPERTY
        , property = "__c__")
public class ExactLeagueFilterRule extends GeneralDataFilterRule implements IMatchFilterRule {

    private Set<String> includeLeagues = new HashSet<>();

    public ExactLeagueFilterRule() {
        this.ruleType = DefaultFilterRuleType.EXACT_LEAGUE.value();
    }

    @Override
    public boolean isComplied(IBetMatch match) {

        // With no leagues listed, no match is filtered out.
        if (includeLeagues.isEmpty()) {
            return true;
        }
        // This is an exact string match, so "ATP" and "atp" count as different leagues.
        return includeLeagues.contains(match.league());
    }

    @Override
    public int compareTo(IDataFilterRule o) {
        int result = super.compareTo(o);
        if (result == -1) return result;

        if(o instanceof ExactLeagueFilterRule) {
            ExactLeagueFilterRule rule = (ExactLeagueFilterRule) o;
            // Sets of different sizes can never match.
            if (this.includeLeagues.size() != rule.getIncludeLeagues().size()) {
                return -1;
            }

            // Copies are used so that removing entries leaves both rules' sets untouched. Each
            // shared name is removed from both copies, and equality needs both to end empty: {a,b}
            // against {a,c} leaves {b} and {c}, giving -1.
            Set<String> thisSet = new HashSet<String>(this.includeLeagues);
            Set<String> otherSet = new HashSet<String>(rule.getIncludeLeagues());
            for (String test : this.includeLeagues) {
                if (otherSet.contains(test)) {
                    thisSet.remove(test);
                    otherSet.remove(test);
                }
            }
            if (thisSet.isEmpty() && otherSet.isEmpty()) {
                return 0;
            }
        }

        // Any mismatch, including a rule of another class, falls through to -1.
        return -1;
    }


    @Override
    public int buildHashCode(int initialHashCode) {
        int result = initialHashCode;

        {
            // An empty or null set adds only a factor of 31; otherwise the names are folded in
            // natural String order.
            if(this.includeLeagues == null || this.includeLeagues.isEmpty()) {
                result = 31 * result;
            } else {
                TreeSet<String> inKeywords = new TreeSet<>();
                inKeywords.addAll(this.includeLeagues);
                for(String keywords : inKeywords){
                    result = 31 * result + keywords.hashCode();
                }
            }

        }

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

    public Set<String> getIncludeLeagues() {
        return includeLeagues;
    }

    /**
     * The given set is stored by reference, so the caller's later changes to it affect the rule.
     */
    public void setIncludeLeagues(Set<String> includeLeagues) {
        this.includeLeagues = includeLeagues;
    }
}
