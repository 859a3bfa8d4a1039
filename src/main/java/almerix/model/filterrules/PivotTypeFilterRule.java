/*
 * Matches two-sided bet records whose pivot type is one of the listed types. Records that are not
 * two-sided never match. Rules are compared by list contents rather than by order, and
 * buildHashCode hashes the distinct sorted values, so rules that compare equal hash alike.
 */
package almerix.model.filterrules;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import almerix.lib.feed.api.IBetRecord;
import almerix.lib.feed.api.twoside.IB2Record;
import almerix.lib.feed.api.twoside.PivotType;
import almerix.model.IDataFilterRule;
import almerix.model.IRecordFilterRule;
import almerix.model.filterrules.js.DefaultFilterRuleType;

@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "__c__")
public class PivotTypeFilterRule extends GeneralDataFilterRule implements IRecordFilterRule{

	private List<PivotType> types;
	public PivotTypeFilterRule(){
		types = new ArrayList<PivotType>();
		ruleType = DefaultFilterRuleType.PIVOT.value();
	}

	/*
	 * Return true, if the record matched the filter rule, false otherwise.
     * <param name="record">The bet record which will be compare with this filter rule. </param>
	 */
	@Override
	public boolean isComplied(IBetRecord record) {
		//check the record.
		if(!(record instanceof IB2Record))
			return false;

		IB2Record b2Record = (IB2Record)record;
		// Enum values are compared by identity. An empty list matches no record.
		for(PivotType type: types){
			if(b2Record.pivotType() == type)
				return true;
		}

		return false;
	}

	public List<PivotType> getTypes() {
		return types;
	}
	public void setTypes(List<PivotType> types) {
		this.types = types;
	}
	
	public int compareTo(IDataFilterRule o) {
		int result = super.compareTo(o);
		if (result == -1)
			return result;
		if(o instanceof PivotTypeFilterRule){
			PivotTypeFilterRule rule = (PivotTypeFilterRule)o;
			// 1. the size of the pivot type list.
			if(this.getTypes().size() != rule.getTypes().size())
				return -1;

			// 2. compare element of the list.
			for(PivotType curType: this.getTypes()){
				// The lengths already match at this point. Each element of this list must appear
				// in the other list, and the containsAll step below checks the reverse. Example:
				// [A,A] against [A,B] passes this loop but fails containsAll, because B is absent
				// here. [A,A,B] against [A,B,B] passes all three steps and counts as equal.
				boolean notFound = true;
				for(PivotType comType: rule.getTypes()){
					if(curType.equals(comType)){
						notFound = false;
						break;
					}
				}
				if(notFound)
					return -1;
			}
			if(!this.getTypes().containsAll(rule.getTypes()))
				return -1;

			return 0;
		}
		else
			return -1;
	}

	@Override
	public int buildHashCode(int initialHashCode) {
		int result = initialHashCode;
		// pivot type.
		if (types == null || types.isEmpty())
			result = 31 * result;
		else {
			// The TreeSet drops duplicates and sorts the values. So [A,A,B] and [A,B,B], which
			// compareTo treats as equal, fold to the same hash.
			TreeSet<PivotType> pTypes = new TreeSet<PivotType>();
			pTypes.addAll(types);
			for (PivotType type : pTypes) {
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
