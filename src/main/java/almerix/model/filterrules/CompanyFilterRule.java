/*
 * A record-level rule that accepts or rejects a bet record by its source name, matched without
 * regard to case against sets of included and excluded companies. Exclusion is checked first.
 * After that, an empty include set, or an empty string inside it, accepts anything that was not
 * excluded. The setters store lowercased copies of the entries. Equality goes through compareTo,
 * which needs the base comparison to pass and both sets to hold the same entries. buildHashCode
 * folds the entries in sorted order, so the hash does not depend on set iteration order. The
 * Jackson annotation writes the concrete class name into a "__c__" property so that
 * deserialization rebuilds this subclass.
 */
package almerix.model.filterrules;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Collection;
import java.util.HashSet;
import java.util.TreeSet;

import almerix.lib.feed.api.IBetRecord;
import almerix.model.IDataFilterRule;
import almerix.model.IRecordFilterRule;
import almerix.model.filterrules.js.DefaultFilterRuleType;

@JsonTypeInfo(
        use = JsonTypeInfo.Id.CLASS
        , include = JsonTypeInfo.As.PROPERTY
        , property = "__c__")
public class CompanyFilterRule extends GeneralDataFilterRule implements IRecordFilterRule {

    /**
     * The setters refill these sets rather than replacing them, so each field always holds its own
     * HashSet; the getters return that live set.
     */
    private Collection<String> includeCompanies = new HashSet<>();
    private Collection<String> excludeCompanies = new HashSet<>();

    @SuppressWarnings("unused")
    public CompanyFilterRule() {
        this.ruleType = DefaultFilterRuleType.COMPANY.value();
    }

    @Override
    public boolean isComplied(final IBetRecord record) {

        // record.source() must be non-null; the source is lowercased once here.
        final String company = record.source().toLowerCase();

        // An exclude match rejects the record even if the same company is also included; for
        // example, include {"x"} with exclude {"x"} rejects "x".
        for (final String excludeCompany : excludeCompanies) {
            if (company.toLowerCase().equals(excludeCompany.toLowerCase())) {
                // An empty exclude entry only equals an empty source, and this length check keeps
                // such an entry from rejecting anything.
                if (excludeCompany.length() > 0) {
                    return false;
                }
            }
        }
        // With no includes, every non-excluded record passes.
        if (includeCompanies.isEmpty()) {
            return true;
        }
        for (final String includeCompany : includeCompanies) {
            // An empty include entry works as a wildcard: include {"", "x"} accepts source "y".
            if (includeCompany.length() == 0) {
                return true;
            }
            if (company.toLowerCase().equals(includeCompany.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    public Collection<String> getIncludeCompanies() {
        return includeCompanies;
    }

    /**
     * The argument must be non-null; entries are lowercased on the way in, so later
     * case-insensitive checks compare like with like.
     */
    public void setIncludeCompanies(Collection<String> includeCompanies) {
        this.includeCompanies.clear();
        for (String item : includeCompanies) {
            this.includeCompanies.add(item.toLowerCase());
        }
    }

    public Collection<String> getExcludeCompanies() {
        return excludeCompanies;
    }

    public void setExcludeCompanies(Collection<String> excludeCompanies) {
        this.excludeCompanies.clear();
        for (String item : excludeCompanies) {
            this.excludeCompanies.add(item.toLowerCase());
        }
    }

    @Override
    public int compareTo(IDataFilterRule o) {
        int result = super.compareTo(o);
        // If the base comparison gives -1, that result is returned as it is.
        if (result == -1) return result;

        if(o instanceof CompanyFilterRule){
            CompanyFilterRule rule = (CompanyFilterRule) o;

            //compare includeCompanies
            if(this.includeCompanies.size() != rule.getIncludeCompanies().size()){
                return -1;
            }
            for(String curKeywords : this.includeCompanies){
                boolean notFound = true;
                for(String comKeywords : rule.getIncludeCompanies()){
                    if(curKeywords.equals(comKeywords)){
                        notFound = false;
                        break;
                    }
                }
                if(notFound){
                    return -1;
                }
            }

            //compare excludeCompanies
            if(this.excludeCompanies.size() != rule.getExcludeCompanies().size()){
                return -1;
            }
            for(String curKeywords : this.excludeCompanies){
                boolean notFound = true;
                for(String comKeywords : rule.getExcludeCompanies()){
                    if(curKeywords.equals(comKeywords)){
                        notFound = false;
                        break;
                    }
                }
                if(notFound){
                    return -1;
                }
            }

            // A match gives 0; every other case returns -1 and never a positive value.
            return 0;
        }else {
            return -1;
        }

    }

    @Override
    public int buildHashCode(int initialHashCode) {

        int result = initialHashCode;

        // An empty set still contributes a factor of 31. Sorting fixes the order: include
        // {"b","a"} starting from h gives 31*(31*h + "a".hashCode()) + "b".hashCode().
        if(this.includeCompanies == null || this.includeCompanies.isEmpty()){
            result = 31 * result;
        }else {
            TreeSet<String> inCompanies = new TreeSet<>();
            inCompanies.addAll(this.includeCompanies);
            for(String company :inCompanies){
                result = 31 * result + company.hashCode();
            }
        }
        if(this.excludeCompanies == null || this.excludeCompanies.isEmpty()){
            result = 31 * result;
        }else {
            TreeSet<String> exCompanies = new TreeSet<>();
            exCompanies.addAll(this.excludeCompanies);
            for(String company : exCompanies){
                result = 31 * result + company.hashCode();
            }
        }

        return result;

    }

    @Override
    public boolean equals(Object obj) {
        // Equality is decided by compareTo, so it applies to any IDataFilterRule argument.
        if(obj instanceof IDataFilterRule) {
            IDataFilterRule rule = (IDataFilterRule) obj;
            return compareTo(rule) == 0;
        }
        return false;
    }
}
