package almerix.model.filterrules;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import almerix.lib.feed.api.IBetRecord;
import almerix.model.IDataFilterRule;
import almerix.model.IRecordFilterRule;
import almerix.model.filterrules.js.DefaultFilterRuleType;

/// <summary>
/// Selects a single record by its event id, record id, match id and company id.
/// </summary>
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "__c__")
public class RecordSelectorFilterRule extends GeneralDataFilterRule implements IRecordFilterRule{
	
	
	private String eventId ="";
	private int recordId = 0;
	private String matchId ="";
	private String companyId ="";

	/**
	 * Fields are already initialized above, so these assignments only repeat those defaults.
	 */
	public RecordSelectorFilterRule(){
		matchId = "";
		companyId = "";
		ruleType = DefaultFilterRuleType.RECORD.value();
	}
	
	/// <summary>
    /// Return true, if the record matched the filter rule, false otherwise.
    /// </summary>
    /// <param name="record">The bet record which will be compare with this filter rule. </param>
	@Override
	public boolean isComplied(IBetRecord record) {
		boolean isComplied = false;
		//compare the record with selecton data.
		if(record.eventId().equals(eventId) && record.id() == recordId && 
				record.matchId().equals(matchId) && record.source().toLowerCase().equals(companyId.toLowerCase())) {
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

	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
	
	/**
	 * Match id takes no part in equality or the hash, so two rules differing only in match id
	 * count as equal.
	 */
	public int compareTo(IDataFilterRule o) {
		int result = super.compareTo(o);
		if (result == -1)
			return result;
		if(o instanceof RecordSelectorFilterRule){
			RecordSelectorFilterRule rule = (RecordSelectorFilterRule)o;
			//compare the event id.
			if(!this.getEventId().equals(rule.getEventId()))
				return -1;
			//compare the company id.
			if(!this.getCompanyId().equals(rule.getCompanyId()))
				return -1;
			//compare the record id.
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
        result = 31 * result + (eventId == null ? 0 : eventId.hashCode());
        result = 31 * result + recordId;
        // The hash uses the same three fields as compareTo, keeping equal rules on equal hashes.
        result = 31 * result + (companyId == null ? 0 : companyId.hashCode());
        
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
