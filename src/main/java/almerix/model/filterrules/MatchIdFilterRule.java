/*
 * Match filter that passes only the match whose id equals a single configured string, which is
 * empty by default. Equality and hashing use that id.
 */
package almerix.model.filterrules;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import almerix.lib.feed.api.IBetMatch;
import almerix.model.IDataFilterRule;
import almerix.model.IMatchFilterRule;
import almerix.model.filterrules.js.DefaultFilterRuleType;

@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "__c__")
public class MatchIdFilterRule extends GeneralDataFilterRule implements IMatchFilterRule {
	private String matchId;
	
	public MatchIdFilterRule() {
		this("");
	}
	
	public MatchIdFilterRule(String matchId) {
		super();
		this.matchId = matchId;
		this.ruleType = DefaultFilterRuleType.MATCH_ID.value();
	}
	
	@Override
	public boolean isComplied(IBetMatch match) {
		// Calls equals on the configured id, so a null id set through setMatchId throws
		// NullPointerException here, while buildHashCode treats null as 0.
		return matchId.equals(match.id());
	}
	
	public String getMatchId() {
		return matchId;
	}
	
	public void setMatchId(String id) {
		this.matchId = id;
	}
	
	@Override
	public int compareTo(IDataFilterRule obj) {
		int result = super.compareTo(obj);
		if (result == -1) {
			return result;
		}
		
		if (obj instanceof MatchIdFilterRule) {
			MatchIdFilterRule rule = (MatchIdFilterRule) obj;
			
			// Case-sensitive string equality, run after the base check on negation and rule type.
			if (!this.getMatchId().equals(rule.getMatchId())) {
				return -1;
			}
			
			return 0;
		}
		
		return -1;
	}
	
	@Override
	public int buildHashCode(int initialHashCode) {
		int result = initialHashCode;

		result = 31 * result + (this.matchId == null ? 0 : this.matchId.hashCode());

		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof IDataFilterRule)
			return this.compareTo((IDataFilterRule)obj) == 0;
		else {
			return false;
		}
	}
}
