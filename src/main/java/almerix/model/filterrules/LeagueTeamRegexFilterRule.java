/*
 * Match filter that passes a match when a regular expression is found anywhere in the lowercased
 * league name or either participant name. A null or empty expression passes every match. The
 * compiled Pattern is kept out of JSON and is built from includeRegex, either in the setter or on
 * first use.
 */
package almerix.model.filterrules;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import almerix.lib.feed.api.IBetMatch;
import almerix.lib.feed.api.twoside.IB2Match;
import almerix.model.IDataFilterRule;
import almerix.model.IMatchFilterRule;
import almerix.model.filterrules.js.DefaultFilterRuleType;

@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "__c__")
public class LeagueTeamRegexFilterRule extends GeneralDataFilterRule implements IMatchFilterRule {
	private String includeRegex;
	@JsonIgnore
	private Pattern pattern;
	
	public LeagueTeamRegexFilterRule() {
		super();
		includeRegex = "";
		this.ruleType = DefaultFilterRuleType.LEAGUE_TEAM_REGEX.value();
	}
	
	/**
	 * Uses find, so a partial match is enough: regex "cup" passes league "World Cup" because the
	 * input becomes "world cup".
	 */
	private boolean passedFilter(String input) {
		if (includeRegex == null || includeRegex.isEmpty()) {
			return true;
		}
		
		if (pattern == null) {
			pattern = Pattern.compile(includeRegex);
		}
		
		Matcher matcher =  pattern.matcher(input);
		return matcher.find();
	}
	
	@Override
	public int compareTo(IDataFilterRule o) {
		int result = super.compareTo(o);
		if (result == -1)
			return result;
		
		if (o instanceof LeagueTeamRegexFilterRule) {
			LeagueTeamRegexFilterRule filterRule = (LeagueTeamRegexFilterRule) o;
			String comparingRegex = filterRule.getIncludeRegex();
			
			// Two null expressions are equal; a null against a non-null one, including the empty
			// default, is not.
			if (this.includeRegex == null && comparingRegex == null) {
				return 0;
			}
			
			if (this.includeRegex != null && comparingRegex != null
					&& this.includeRegex.equals(comparingRegex)) {
				return 0;
			}	
		}
		
		return -1;
	}

	@Override
	public int buildHashCode(int initialHashCode) {
		int hashCode = initialHashCode;

		if (this.includeRegex != null && !this.includeRegex.isEmpty()) {
			hashCode = 17 * hashCode + this.includeRegex.hashCode();
		} else {
			// add one extra for null
			hashCode = 17 * hashCode;
		}

		return hashCode;
	}
	
	public boolean equals(Object obj) {
		if (obj instanceof IDataFilterRule) {
			return this.compareTo((IDataFilterRule)obj) == 0;
		} else{
			return false;
		}
	}

	public String getIncludeRegex() {
		return this.includeRegex;
	}
	
	public void setIncludeRegex(String includeRegex) {
		this.includeRegex = includeRegex;
		
		if (includeRegex != null) {
			// An invalid expression makes Pattern.compile throw PatternSyntaxException here. A
			// null keeps the previous Pattern, which passedFilter never reaches because it returns
			// true first.
			pattern = Pattern.compile(includeRegex);
		}
	}

	public boolean isComplied(IBetMatch m) {
		// Inputs are lowercased but the expression is not, so an uppercase literal in the regex
		// won't match unless the expression enables case-insensitive matching. The cast to
		// IB2Match throws ClassCastException for matches of other types.
		boolean isLeaguePassed = passedFilter(m.league().toLowerCase());
		boolean isHostPassed = passedFilter(((IB2Match) m).participantOne().toLowerCase());
		boolean isGuestPassed = passedFilter(((IB2Match) m).participantTwo().toLowerCase());
		
		if (!isLeaguePassed && !isHostPassed && !isGuestPassed) {
			return false;
		}
		
		return true;
	}
}
