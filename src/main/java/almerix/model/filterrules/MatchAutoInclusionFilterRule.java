/*
 * Match filter that passes a match listed by id, or one whose league name's String hash code is in
 * a set of integers. Equality compares both sets by content. The hash folds in both sets in sorted
 * order, so set iteration order doesn't matter.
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

@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "__c__")
public class MatchAutoInclusionFilterRule extends GeneralDataFilterRule implements IMatchFilterRule {

	private Set<Integer> leagues = new HashSet<>();
	private Set<String> matchIds = new HashSet<>();

	private static final long serialVersionUID = -6109547258819032113L;

	public MatchAutoInclusionFilterRule() {
		this.ruleType = DefaultFilterRuleType.MATCH_AUTO_INCLUSION.value();
	}

	@Override
	public boolean isComplied(IBetMatch match) {
		// The id check runs first, and the league is tested only when it fails. Example: leagues
		// {65} passes any match in league "A", since "A".hashCode() is 65.
		if (matchIds.contains(match.id())) {
			return true;
		}
		int leagueHashCode = match.league().hashCode();
		return leagues.contains(leagueHashCode);
	}

	@Override
	public int buildHashCode(int initialHashCode) {
		int result = initialHashCode;
		{
			// Sorted copies give a stable order; an empty set leaves the running value unchanged.
			TreeSet<Integer> list = new TreeSet<>();
			list.addAll(leagues);
			for (int integer : list) {
				result = 31 * result + integer;
			}
		}
		
		{
			TreeSet<String> list = new TreeSet<>();
			list.addAll(matchIds);
			for (String matchId : list) {
				result = 31 * result + matchId.hashCode();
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
		if (o instanceof MatchAutoInclusionFilterRule) {
			MatchAutoInclusionFilterRule rule = (MatchAutoInclusionFilterRule) o;
			{
				if (!this.leagues.equals(rule.getLeagues())) {
					return -1;
				}
			}
			
			{
				if (!this.matchIds.equals(rule.getMatchIds())) {
					return -1;
				}				
			}
			
			return 0;
		}
		return -1;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof IDataFilterRule) {
			return this.compareTo((IDataFilterRule) obj) == 0;
		} else {
			return false;
		}
	}

	public Set<Integer> getLeagues() {
		return this.leagues;
	}

	/**
	 * Both setters keep the passed set itself, so the caller's later changes show through.
	 */
	public void setLeagues(Set<Integer> leagues) {
		this.leagues = leagues;
	}

	public Set<String> getMatchIds() {
		return matchIds;
	}

        public void setMatchIds(Set<String> matchId) {
                this.matchIds = matchId;
        }
}
