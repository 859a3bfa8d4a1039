/*
 * Base for filter rules, holding the negation flag and numeric rule type that subclasses compare
 * and hash first. A subclass compareTo calls this version, then checks its own fields, and equals
 * holds only when compareTo returns 0. hashCode seeds a value from the shared fields, lets
 * buildHashCode fold in subclass fields, and caches the result. Jackson writes the concrete class
 * name under "__c__", so a rule deserializes back to its subclass.
 */
package almerix.model.filterrules;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import almerix.model.IDataFilterRule;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "__c__")
public abstract class GeneralDataFilterRule implements Cloneable {

	protected Logger logger = LoggerFactory.getLogger(GeneralDataFilterRule.class);
	protected boolean negated;
	protected int ruleType;

	// Cached already built hash code
	@JsonIgnore
	protected volatile int hashCode;

	public GeneralDataFilterRule() {
		negated = false;
	}

	public GeneralDataFilterRule(GeneralDataFilterRule rule) {
		this.negated = rule.negated;
		this.ruleType = rule.ruleType;
	}

	public void setNegated(boolean negated) {
		this.negated = negated;
	}

	public boolean isNegated() {
		return this.negated;
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * Yields only 0 or -1, never a positive value, so it tests equality rather than giving an
	 * ordering.
	 */
	public int compareTo(IDataFilterRule o) {
		if (o instanceof GeneralDataFilterRule) {
			GeneralDataFilterRule rule = (GeneralDataFilterRule) o;
			if (this.isNegated() != rule.isNegated()) {
				return -1;
			}
			
			if (this.ruleType != rule.ruleType) {
				return -1;
			}
			
			return 0;
		}
		return -1;
	}

	public boolean equals(Object obj) {
		if (obj instanceof IDataFilterRule) {
			return this.compareTo((IDataFilterRule) obj) == 0;
		} else {
			return false;
		}
	}

	public abstract int buildHashCode(int initialHashCode);

	/**
	 * A cached 0 means the hash has not been computed, so a rule whose hash comes out as 0
	 * recomputes it on each call. Seed example: negated false and ruleType 3 give 31 * (31 * 17 +
	 * 0) + 3 = 16340 before buildHashCode.
	 */
	public int hashCode() {
		// This caching logic is implemented by the String class
		int result = hashCode;
		if (result == 0) {
			result = 17;
			result = 31 * result + (negated ? 1 : 0);
			result = 31 * result + ruleType;
			result = buildHashCode(result);
			hashCode = result;
		}
		return result;
	}

	public int getRuleType() {
		return ruleType;
	}

}
