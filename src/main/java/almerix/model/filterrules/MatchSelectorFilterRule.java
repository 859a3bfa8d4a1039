/*
 * Matches a bet record only when its match id, event id and numeric record id all equal the three
 * values held here. The class is written under the "__c__" property so Jackson can restore it as
 * the right rule type. Equality goes through compareTo, which first defers to the parent
 * comparison and then checks the same three fields that buildHashCode folds in, so rules that
 * compare equal also get equal hash contributions.
 */
package almerix.model.filterrules;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Objects;

import almerix.lib.feed.api.IBetRecord;
import almerix.model.IDataFilterRule;
import almerix.model.IRecordFilterRule;
import almerix.model.filterrules.js.DefaultFilterRuleType;

@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "__c__")
public class MatchSelectorFilterRule extends GeneralDataFilterRule implements IRecordFilterRule{
	
	private String matchId ="";
	private String eventId ="";
	private int recordId = 0;
	

	public MatchSelectorFilterRule(){
		ruleType = DefaultFilterRuleType.MATCH_SELECTOR.value();
	}
	
	/*
	 * Return true, if the record matched the filter rule, false otherwise.
	 * <param name="record">The bet record which will be compare with this filter rule. </param>
	 */
	@Override
	public boolean isComplied(IBetRecord record) {
		boolean isComplied = false;
		//compare the record with selecton data.
		if(record.matchId().equals(matchId) && record.eventId().equals(eventId) && record.id() == recordId){
			isComplied = true;
		}
		
		return isComplied;
	}
	
	public String getMatchId() {
		return matchId;
	}

	public void setMatchId(String matchId) {
		this.matchId = matchId;
	}

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public int getRecordId() {
		return recordId;
	}

	public void setRecordId(int oddId) {
		this.recordId = oddId;
	}
	
	public int compareTo(IDataFilterRule o) {
		int result = super.compareTo(o);
		// A -1 from the parent comparison ends the check before this class's fields are read.
		// Every field mismatch below also yields -1, so this method returns only 0 for equal or -1
		// for not equal, never an ordering.
		if (result == -1)
			return result;
		if(o instanceof MatchSelectorFilterRule){
			MatchSelectorFilterRule rule = (MatchSelectorFilterRule)o;
			//compare the match id.
			if(!Objects.equals(this.getMatchId(), rule.getMatchId()))
				return -1;
			
			//compare the event id.
			if(!Objects.equals(this.getEventId(), rule.getEventId()))
				return -1;
			
			if(this.getRecordId() != rule.getRecordId())
				return -1;
			
			return 0;
		}
		else
			return -1;
	}

	@Override
	public int buildHashCode(int initialHashCode) {
		
		int result = initialHashCode;
        // Each field is folded in with the usual 31 multiplier, and a null id adds 0. Example:
        // seed 1, both ids null and recordId 5 gives 31*(31*(31*1+0)+0)+5 = 29796.
        result = 31 * result + (matchId == null ? 0 : matchId.hashCode());
        result = 31 * result + (eventId == null ? 0 : eventId.hashCode());
        result = 31 * result + recordId;
        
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
