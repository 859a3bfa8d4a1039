/*
 * Match filter that passes a match when the decimal text of its league name's String hash code is
 * in a configured set of strings. Equality compares the sets by content, and the hash folds in
 * each stored string in set order.
 */
package almerix.model.filterrules;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Set;
import java.util.TreeSet;

import almerix.lib.feed.api.IBetMatch;
import almerix.model.IDataFilterRule;
import almerix.model.IMatchFilterRule;
import almerix.model.filterrules.js.DefaultFilterRuleType;

@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "__c__")
public class LeagueHashCodeFilterRule extends GeneralDataFilterRule implements IMatchFilterRule {
	private Set<String> leagueHashCodes = new TreeSet<>();

	public LeagueHashCodeFilterRule() {
		super();
		this.ruleType = DefaultFilterRuleType.LEAGUE_HASHCODE.value();
	}
	

	@Override
	public boolean isComplied(IBetMatch match) {
		// For a league named "A", String.hashCode is 65, so the set must hold "65"; a negative
		// hash keeps its minus sign.
		String leagueHashCode = String.format("%s", match.league().hashCode());
		return leagueHashCodes.contains(leagueHashCode);
	}

	@Override
	public int buildHashCode(int initialHashCode) {
		int result = initialHashCode;

		// An empty or null set still multiplies the running value by 31 rather than leaving it
		// untouched.
		if (leagueHashCodes != null && !leagueHashCodes.isEmpty()) {
			for (String league : leagueHashCodes) {
				result = 31 * result + league.hashCode();
			}
		} else {
			// add one extra to indicate null
			result = 31 * result;
		}

		return result;
	}
	
	public Set<String> getLeagueHashCodes() {
            return leagueHashCodes;
        }

        /**
         * Stores the given set itself, not a copy.
         */
        public void setLeagueHashCodes(Set<String> leagueHashCodes) {
            this.leagueHashCodes = leagueHashCodes;
        }

        @Override
	public int compareTo(IDataFilterRule o) {
		int result = super.compareTo(o);
		if (result == -1)
			return result;

		if (o instanceof LeagueHashCodeFilterRule) {
			LeagueHashCodeFilterRule rule = (LeagueHashCodeFilterRule) o;
			
			if (!this.leagueHashCodes.equals(rule.getLeagueHashCodes())) {
				return -1;
			}
			
			return 0;
		}

		return -1;
	}

}
