/*
 * Filters matches by keywords found in the participant names. The names are joined into one string
 * and matched by case-insensitive substring: a matching exclude keyword rejects the match.
 * Otherwise, an empty include set or any matching include keyword accepts it. Both setters store
 * lowercased copies in the rule's own hash sets. compareTo and buildHashCode treat the keywords as
 * unordered sets.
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

@JsonTypeInfo(
        use = JsonTypeInfo.Id.CLASS,
        include = JsonTypeInfo.As.PROPERTY,
        property = "__c__"
)
public class TeamKeywordFilterRule extends GeneralDataFilterRule implements IMatchFilterRule {
    private Collection<String> includeKeywords;

    private Collection<String> excludeKeywords;

    /**
     * Both sets start empty, so a new rule accepts every match.
     */
    public TeamKeywordFilterRule() {
        includeKeywords = new HashSet<>();
        excludeKeywords = new HashSet<>();

        this.ruleType = DefaultFilterRuleType.TEAM.value();
    }

    /**
     * Check if the keywords matches.
     * The input is first checked against the exclude keywords, if any of the keywords matches the input,
     * the function will return false.
     * If all of the keywords does not exist in the input, the input is then checked against the include keywords,
     * if any of the keywords exists in the input, the function will return true,
     * otherwise the function will return false
     * @param input : String of the participants name
     * @return true if the input passes the keyword filter
     */
    private boolean passedFilter(String input) {
        // Keywords are lowercased again at match time because the getters return the live sets,
        // and entries added through them keep their case.
        input = input.toLowerCase();
        for (String keyword : excludeKeywords) {
            // An empty exclude keyword is contained in every input, so it is skipped rather than
            // rejecting everything.
            if (input.contains(keyword.toLowerCase()) && keyword.length() > 0) {
                return false;
            }
        }

        if (includeKeywords.isEmpty()) {
            return true;
        }

        for (String keyword : includeKeywords) {
            // An empty include keyword accepts every input that got past the exclude check.
            if (keyword.length() == 0) {
                return true;
            }

            if (input.contains(keyword.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isComplied(IBetMatch match) {
        // Participants "Arsenal" and "Chelsea" give the input "arsenal - chelsea": exclude "chel"
        // rejects it and include "ars" accepts it. A keyword can also match across the separator,
        // such as "l - c".
        String input = String.join(" - ", match.participants());
        return passedFilter(input);
    }

    public Collection<String> getIncludeKeywords() {
        return includeKeywords;
    }

    /**
     * Clears the current set before copying, so each call replaces the keywords rather than
     * merging them; "Arsenal" and "ARSENAL" collapse into one entry.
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

    /**
     * Same replace-and-lowercase behaviour as setIncludeKeywords.
     */
    public void setExcludeKeywords(Collection<String> excludeKeywords) {
        this.excludeKeywords.clear();
        for (String item : excludeKeywords) {
            this.excludeKeywords.add(item.toLowerCase());
        }
    }

    @Override
    public int compareTo(IDataFilterRule o) {
        int result = super.compareTo(o);
        if (result == -1) {
            return result;
        }

        if (o instanceof TeamKeywordFilterRule) {
            TeamKeywordFilterRule rule = (TeamKeywordFilterRule)o;
            // Both fields are HashSets created in the constructor, so they hold no duplicates;
            // equal size plus one-way containment is therefore enough to prove the sets equal.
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

            return 0;
        }

        return -1;
    }

    @Override
    public int buildHashCode(int initialHashCode) {
        int result = initialHashCode;
        {
            // Sorting through a TreeSet makes the hash independent of iteration order. An empty
            // set still multiplies by 31, so an empty include set with exclude {"x"} generally
            // hashes differently from include {"x"} with an empty exclude set.
            if (includeKeywords == null || includeKeywords.isEmpty()) {
                result = 31 * result;
            } else {
                // Make regardless of order of the collection.
                TreeSet<String> inKeywords = new TreeSet<>();
                inKeywords.addAll(includeKeywords);
                for (String keywords : inKeywords) {
                    result = 31 * result + keywords.hashCode();
                }
            }

            if (excludeKeywords == null || excludeKeywords.isEmpty()) {
                result = 31 * result;
            } else {
                TreeSet<String> exKeywords = new TreeSet<>();
                exKeywords.addAll(excludeKeywords);
                for (String keywords : exKeywords) {
                    result = 31 * result + keywords.hashCode();
                }
            }
        }
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof IDataFilterRule) {
            return compareTo((IDataFilterRule)obj) == 0;
        }
        return false;
    }
}
