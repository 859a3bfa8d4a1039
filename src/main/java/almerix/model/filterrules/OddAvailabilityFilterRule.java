/*
 * Keeps a bet event only when it offers at least one of the configured odd types, one of the time
 * types, one of the pivot types and one of the bookmaker companies. Each category is tested by a
 * small helper that scans its set against the event. An empty set in any of the four categories
 * makes every event fail, because that helper's loop finds nothing. Two rules are equal when the
 * parent comparison passes and all four sets are non-null and equal as sets. buildHashCode walks
 * the same four sets in sorted order, so hashing agrees with that equality.
 */
package almerix.model.filterrules;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import almerix.lib.feed.api.IBetEvent;
import almerix.lib.feed.api.OddType;
import almerix.lib.feed.api.TimeType;
import almerix.lib.feed.api.twoside.IB2Event;
import almerix.lib.feed.api.twoside.PivotType;
import almerix.model.IDataFilterRule;
import almerix.model.IEventFilterRule;
import almerix.model.filterrules.js.DefaultFilterRuleType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/// <summary>
/// Filters event by odd availability; for instance, user can filter out if no full time total or spread.
/// </summary>
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "__c__")
public class OddAvailabilityFilterRule<T extends TimeType> extends GeneralDataFilterRule implements IEventFilterRule{
	
	private Logger logger = LoggerFactory.getLogger(OddAvailabilityFilterRule.class);
	
	/**
	 * The four sets start empty and are replaced whole by the setters. The getters return the
	 * fields themselves, so a caller who changes a returned set changes this rule's matching and
	 * its hash.
	 */
	private Set<OddType> oddTypes;
	private Set<T> timeTypes;
	private Set<PivotType> pivotTypes;
	private Set<String> companies;

	public OddAvailabilityFilterRule(){
		oddTypes = new HashSet<OddType>();
		timeTypes = new HashSet<T>();
		pivotTypes = new HashSet<PivotType>();
		companies = new HashSet<String>();

		ruleType = DefaultFilterRuleType.ODD_AVAILABILITY.value();
	}

	/// <summary>
	/// Odd types for filter.
	/// </summary>
	public Set<OddType> getOddTypes() {
		return oddTypes;
	}
	public void setOddTypes(Set<OddType> oddTypes) {
		this.oddTypes = oddTypes;
	}

	/// <summary>
	/// Time types for filter.
	/// </summary>
	public Set<T> getTimeTypes() {
		return timeTypes;
	}
	public void setTimeTypes(Set<T> timeTypes) {
		this.timeTypes = timeTypes;
	}

	/// <summary>
	/// Pivot types for filter.
	/// </summary>
	public Set<PivotType> getPivotTypes() {
		return pivotTypes;
	}
	public void setPivotTypes(Set<PivotType> pivotTypes) {
		this.pivotTypes = pivotTypes;
	}

	/// <summary>
	/// Odd company IDs for filter.
	/// </summary>
	public Set<String> getCompanies() {
		return companies;
	}
	public void setCompanies(Set<String> companies) {
		this.companies = companies;
	}

	/// <summary>
	/// Return true if the event has at least one of each of the odd types, time types, pivot types and companies.
	/// </summary>
	public boolean isComplied(IBetEvent event) {
		// The checks run in a fixed order and stop at the first category with no match. Later
		// helpers, such as the two-sided cast in the pivot check, are skipped for events already
		// rejected.
		if (!hasOddTypesInEvent(event))
			return false;

		if (!hasTimeTypesInEvent(event))
			return false;

		if (!hasPivotTypesInEvent(event))
			return false;

		if (!hasCompaniesInEvent(event))
			return false;

		return true;
	}

	@Override
	public int compareTo(IDataFilterRule o) {
		int result = super.compareTo(o);
		if (result == -1)
			return result;

		if (o instanceof OddAvailabilityFilterRule){
			OddAvailabilityFilterRule<T> rule = (OddAvailabilityFilterRule<T>) o;
			// 1. compare the odd type.
			if (this.getOddTypes() == null || rule.getOddTypes() == null)
				return -1;
			// A null set on either side has already returned -1, even when both are null. Past
			// that point, Set.equals compares contents regardless of iteration order.
			if (!compareOddTypes(rule.getOddTypes()))
				return -1;

			// 2. compare the time types.
			if (this.getTimeTypes() == null || rule.getTimeTypes() == null)
				return -1;
			if (!compareTimeTypes(rule.getTimeTypes()))
				return -1;

			// 3. compare the pivot types.
			if (this.getPivotTypes() == null || rule.getPivotTypes() == null)
				return -1;
			if (!comparePivotTypes(rule.getPivotTypes()))
				return -1;
			
			// 4. compare the sources
			if (this.getCompanies() == null || rule.getCompanies() == null)
				return -1;
			if(!compareCompanies(rule.getCompanies()))
				return -1;

			return 0;
		}
		else
			return -1;
	}

	@Override
	public int buildHashCode(int initialHashCode) {
		// A null or empty set still multiplies the running value by 31. It therefore shifts later
		// contributions exactly as a single element hashing to 0 would.
		int result = initialHashCode;
		// odd type.
		if (oddTypes == null || oddTypes.isEmpty())
			result = 31 * result;
		else {
			// Copying into a TreeSet sorts the elements, so two equal HashSets with different
			// iteration orders still fold into the same hash. The elements must be mutually
			// comparable, or addAll throws ClassCastException.
			TreeSet<OddType> oTypes = new TreeSet<OddType>();
			oTypes.addAll(oddTypes);
			for (OddType type : oTypes) {
				result = 31 * result + type.hashCode();
			}
		}

		// time type.
		if (timeTypes == null || timeTypes.isEmpty())
			result = 31 * result;
		else {
			TreeSet<T> tTypes = new TreeSet<T>();
			tTypes.addAll(timeTypes);
			for (TimeType type : tTypes) {
				result = 31 * result + type.hashCode();
			}
		}

		// pivot type.
		if (pivotTypes == null || pivotTypes.isEmpty())
			result = 31 * result;
		else {
			TreeSet<PivotType> pTypes = new TreeSet<PivotType>();
			pTypes.addAll(pivotTypes);
			for (PivotType type : pTypes) {
				result = 31 * result + type.hashCode();
			}
		}

        //Bookmaker
        if (companies == null || companies.isEmpty())
            result = 31 * result;
        else {
        	TreeSet<String> treeSetCompanies = new TreeSet<String>();
        	treeSetCompanies.addAll(companies);
            for (String company : treeSetCompanies) {
                result = 31 * result + company.hashCode();
            }
        }

		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof IDataFilterRule) {
			return compareTo((IDataFilterRule) obj) == 0;
		}
		return false;
	}

	private boolean hasOddTypesInEvent(IBetEvent event){
		for(OddType type : this.getOddTypes()){
			if(event.hasOddType(type))
				return true;
		}
		return false;
	}

	private boolean hasTimeTypesInEvent(IBetEvent event){
		for(TimeType type : this.getTimeTypes()){
			if(event.hasTimeType(type))
				return true;
		}
		return false;
	}

	private boolean hasPivotTypesInEvent(IBetEvent event){
		// Only two-sided events carry pivot types, so any other event fails this check and with it
		// the whole rule.
		if(!(event instanceof IB2Event))
			return false;

		IB2Event b2Event = (IB2Event)event;
		for(PivotType type : this.getPivotTypes()){
			if(b2Event.hasPivotType(type))
				return true;
		}
		return false;
	}

	private boolean hasCompaniesInEvent(IBetEvent event){
		for(String source : this.getCompanies()){
			// Company ids are upper-cased before the lookup, so ids may be configured in any case
			// while hasSportbook always receives the upper-case form.
			if(event.hasSportbook(source.toUpperCase()))
				return true;
		}
		return false;
	}

	private boolean compareOddTypes(Set<OddType> types){
		// This helper and the other compare helpers rely on compareTo having already rejected null
		// sets on both sides.
		return this.getOddTypes().equals(types);
	}

	private boolean compareTimeTypes(Set<T> types){
		return this.getTimeTypes().equals(types);
	}

	private boolean comparePivotTypes(Set<PivotType> types){
		return this.getPivotTypes().equals(types);
	}
	
	//compare with the company.
	private boolean compareCompanies(Set<String> companies){
		return this.getCompanies().equals(companies);
	}
}
