/*
 * Match filter that checks a league name against lowercased include and exclude keyword sets by
 * substring. Exclusion is checked first and wins. With no include keywords, every league that is
 * not excluded passes; otherwise at least one include keyword must appear. Equality requires the
 * same members in both sets, and the hash sorts each set so iteration order doesn't matter.
 */
package almerix.model.filterrules;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Collection;
import java.util.HashSet;
import java.util.TreeSet;

import almerix.lib.feed.api.IBetMatch;
import almerix.model.IDataFilterRule;
import almerix.model.IMatchFilterRule;
import almerix.model.filterrules.js.DefaultFilterRuleType;

@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "__c__")
public class LeagueKeywordFilterRule extends GeneralDataFilterRule implements IMatchFilterRule {
	private Collection<String> includeKeywords;
	private Collection<String> excludeKeywords;

	public LeagueKeywordFilterRule() {
		includeKeywords = new HashSet<>();
		excludeKeywords = new HashSet<>();
		ruleType = DefaultFilterRuleType.LEAGUE.value();
	}

	public Collection<String> getIncludeKeywords() {
		return includeKeywords;
	}

	/**
	 * Lowercases each keyword with the default locale before storing it; a null argument throws
	 * NullPointerException in the loop.
	 */
	public void setIncludeKeywords(Collection<String> includeKeywords) {
		this.includeKeywords.clear();
		for (String item : includeKeywords) {
			this.includeKeywords.add(item.toLowerCase());
		}
	}

	public Collection<String> getExcludeKeywords() {
		return excludeKeywords;
	}

	public void setExcludeKeywords(Collection<String> excludeKeywords) {
		this.excludeKeywords.clear();
		for (String item : excludeKeywords) {
			this.excludeKeywords.add(item.toLowerCase());
		}
	}

	public boolean isComplied(IBetMatch match) {
		return isComplied(match.league());
	}

	/**
	 * Example: with include {"cup"} and exclude {"women"}, "World Cup" passes, while "Women's Cup"
	 * fails because "women's cup" contains "women".
	 */
	private boolean isComplied(String league) {
		for (String keyword : excludeKeywords) {
			if (league.toLowerCase().contains(keyword.toLowerCase())) {
				// An empty keyword is contained in every string, so this check stops an empty
				// exclude keyword from rejecting all leagues.
				if (keyword.length() > 0) {
					return false;
				}
			}
		}

		if (includeKeywords.isEmpty()) {
			return true;
		}

		for (String keyword : includeKeywords) {
			// An empty include keyword, by contrast, accepts every league not already excluded.
			if (keyword.length() == 0) {
				return true;
			}

			if (league.toLowerCase().contains(keyword.toLowerCase())) {
				return true;
			}
		}

		return false;
	}

	@Override
	public int compareTo(IDataFilterRule o) {
		int result = super.compareTo(o);
		if (result == -1)
			return result;

		if (o instanceof LeagueKeywordFilterRule) {
			LeagueKeywordFilterRule rule = (LeagueKeywordFilterRule) o;

			{
				// Both collections are HashSets filled by the setters. Equal size plus every
				// element of this set being found in the other therefore means the contents match.
				if (this.includeKeywords.size() != rule.getIncludeKeywords().size()) {
					return -1;
				}

				for (String curKeywords : this.includeKeywords) {
					boolean notFound = true;
					for (String comKeywords : rule.getIncludeKeywords()) {
						if (curKeywords.equals(comKeywords)) {
							notFound = false;
							break;
						}
					}
					if (notFound) {
						return -1;
					}
				}
			}

			{
				if (this.excludeKeywords.size() != rule.getExcludeKeywords().size()) {
					return -1;
				}

				for (String curKeywords : this.excludeKeywords) {
					boolean notFound = true;
					for (String comKeywords : rule.getExcludeKeywords()) {
						if (curKeywords.equals(comKeywords)) {
							notFound = false;
							break;
						}
					}
					if (notFound) {
						return -1;
					}
				}
			}

			return 0;
		}

		return -1;
	}

	@Override
	public int buildHashCode(int initialHashCode) {
		int result = initialHashCode;

		{
			TreeSet<String> inKeywords;
			TreeSet<String> exKeywords;

			{
				// Sorting into a TreeSet fixes the order so equal sets hash alike; an empty set
				// multiplies by 31 to mark its place.
				if (includeKeywords != null && !includeKeywords.isEmpty()) {
					inKeywords = new TreeSet<>();
					inKeywords.addAll(includeKeywords);

					for (String keywords : inKeywords) {
						result = 31 * result + keywords.hashCode();
					}
				} else {
					// add one extra to indicate null
					result = 31 * result;
				}
			}

			{
				if (excludeKeywords != null && !excludeKeywords.isEmpty()) {
					exKeywords = new TreeSet<>();
					exKeywords.addAll(excludeKeywords);

					for (String keywords : exKeywords) {
						result = 31 * result + keywords.hashCode();
					}
				} else {
					// add one extra to indicate null
					result = 31 * result;
				}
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
