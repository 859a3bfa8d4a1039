package almerix.model.filterrules;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import almerix.lib.feed.api.IBetRecord;
import almerix.lib.feed.api.OddType;
import almerix.model.IDataFilterRule;
import almerix.model.IRecordFilterRule;
import almerix.model.filterrules.js.DefaultFilterRuleType;

/// <summary>
/// This filter rule is used for compare with odd type.
/// </summary>
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "__c__")
public class OddTypeFilterRule extends GeneralDataFilterRule implements IRecordFilterRule {

	/// <summary>
	/// Constructor.
	/// </summary>
	public OddTypeFilterRule(){
		// Starts empty, so until types are set no record complies.
		oddTypes = new ArrayList<OddType>();
		ruleType = DefaultFilterRuleType.ODD_TYPES.value();
	}

	/**
	 * OddType for filter.
	 */
	private List<OddType> oddTypes;

	/**
	 * Return true, if the record matched the filter rule, false otherwise.
     * <param name="record">The bet record which will be compare with this filter rule. </param>
	 */
	@Override
	public boolean isComplied(IBetRecord record) {
		for(OddType oddType : oddTypes){
			// Identity comparison works because OddType values are compared as enum-like
			// constants.
			if(oddType == record.oddType())
				return true;
		}

		return false;
	}

	public List<OddType> getOddTypes() {
		return oddTypes;
	}
	public void setOddTypes(List<OddType> oddTypes) {
		this.oddTypes = oddTypes;
	}
	
	public int compareTo(IDataFilterRule o) {
		int result = super.compareTo(o);
		if (result == -1)
			return result;
		if(o instanceof OddTypeFilterRule){
			OddTypeFilterRule rule = (OddTypeFilterRule)o;
			//1. the size of the odd list.
			if(this.getOddTypes().size() != rule.getOddTypes().size())
				return -1;

			//2. compare element of the list.
			for(OddType oddType: this.oddTypes){
				boolean notFound = true;
				for(OddType comOddType: rule.getOddTypes()){
					if(oddType == comOddType){
						notFound = false;
						break;
					}
				}
				//can't find the same element.
				if(notFound )
					return -1;
			}
			if(!this.oddTypes.containsAll(rule.getOddTypes()))
				return -1;
			
			// result is 0 here, because -1 already returned above.
			return result;
		}
		else
			return -1;
	}

	@Override
	public int buildHashCode(int initialHashCode) {
		int result = initialHashCode;
        if (oddTypes == null || oddTypes.isEmpty())
            result = 31 * result;
        else {
        	// Sorting makes the hash independent of list order; duplicates collapse, matching how
        	// compareTo ignores order.
        	TreeSet<OddType> oTypes = new TreeSet<OddType>();
        	oTypes.addAll(oddTypes);
            for (OddType type : oTypes) {
                result = 31 * result + type.hashCode();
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
}
