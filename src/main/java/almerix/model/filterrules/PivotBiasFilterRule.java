package almerix.model.filterrules;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import almerix.lib.feed.api.IBetRecord;
import almerix.lib.feed.api.twoside.IB2Record;
import almerix.lib.feed.api.twoside.PivotBias;
import almerix.model.IDataFilterRule;
import almerix.model.IRecordFilterRule;
import almerix.model.filterrules.js.DefaultFilterRuleType;

/// <summary>
/// This filter rule is used for compare pivot bias.
/// </summary>
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "__c__")
public class PivotBiasFilterRule extends GeneralDataFilterRule implements IRecordFilterRule{
	
	/// <summary>
	/// Constructor.
	/// </summary>
	public PivotBiasFilterRule(){
		// Starts empty, so until biases are set no record complies.
		pivotBiases = new ArrayList<PivotBias>();
		ruleType = DefaultFilterRuleType.PIVOT_BIAS.value();
	}

	/**
	 * PivotBias for filter.
	 */
	List<PivotBias> pivotBiases;

	/**
	 * Return true, if the record matched the filter rule, false otherwise.
     * @param record bet record which will be compare with this filter rule
	 */
	@Override
	public boolean isComplied(IBetRecord record) {
		//check the record.
		if(!(record instanceof IB2Record))
			return false;

		IB2Record b2Record = (IB2Record)record;
		for(PivotBias pivotBias: pivotBiases){
			if(b2Record.pivotBias() == pivotBias)
				return true;
		}

		return false;
	}

	public List<PivotBias> getPivotBiases() {
		return pivotBiases;
	}

	public void setPivotBiases(List<PivotBias> pivotBiases) {
		this.pivotBiases = pivotBiases;
	}

	public int compareTo(IDataFilterRule o) {
		int result = super.compareTo(o);
		if (result == -1)
			return result;
		if(o instanceof PivotBiasFilterRule){
			PivotBiasFilterRule rule = (PivotBiasFilterRule)o;

			// 1. the size of the pivot bias list.
			if(this.getPivotBiases().size() != rule.getPivotBiases().size())
				return -1;

			// 2. compare element of the list.
			for(PivotBias curBias: this.getPivotBiases()){
				boolean notFound = true;
				for(PivotBias comBias: rule.getPivotBiases()){
					if(curBias.equals(comBias)){
						notFound = false;
						break;
					}
				}
				if(notFound)
					return -1;
			}
			if(!this.getPivotBiases().containsAll(rule.getPivotBiases()))
				return -1;

			return 0;
		}
		else
			return -1;
	}

	@Override
	public int buildHashCode(int initialHashCode) {
		int result = initialHashCode;
		// pivot bias.
		if (pivotBiases == null || pivotBiases.isEmpty())
			result = 31 * result;
		else {
			// Sorting gives an order-independent hash; PivotBias must be Comparable for the
			// TreeSet.
			TreeSet<PivotBias> pTypes = new TreeSet<PivotBias>();
			pTypes.addAll(pivotBiases);
			for (PivotBias type : pTypes) {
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
