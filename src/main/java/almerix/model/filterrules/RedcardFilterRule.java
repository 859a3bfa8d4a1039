/*
 * Filters soccer events by comparing a red-card count from the event state against a threshold. A
 * configurable operator decides how the two are compared, and a subject picks which count is
 * measured. The default operator FILTER_IGNORED lets every event through without reading it.
 * Equality follows compareTo over the threshold, operator and subject, the same three values that
 * buildHashCode folds in.
 */
package almerix.model.filterrules;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import almerix.lib.feed.api.IBetEvent;
import almerix.lib.feed.soccer.SoccerEvent;
import almerix.lib.feed.soccer.SoccerEventState;
import almerix.model.IDataFilterRule;
import almerix.model.IEventFilterRule;
import almerix.model.filterrules.js.DefaultFilterRuleType;

///<summary>
///    This filter is used by soccer. Filters the events that dont comply
/// the expelled spec.
///</summary>
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "__c__")
public class RedcardFilterRule extends GeneralDataFilterRule implements IEventFilterRule{
	
	
	
	private FilterOperator operator = FilterOperator.FILTER_IGNORED;
	private OperatorSubject subject = OperatorSubject.HOST;
	private int expelled;

	public RedcardFilterRule(){
		ruleType = DefaultFilterRuleType.RED_CARDS.value();
	}

	/**
	 * Return true if the red cards of the specified event comply with the operator, subject and expelled count.
	 * @param event The bet event.
	 */
    @Override
	public boolean isComplied(IBetEvent event) {
		if(operator == FilterOperator.FILTER_IGNORED)
			return true;
		
		// Once an operator other than FILTER_IGNORED is set, any event that is not a SoccerEvent
		// throws. This rule must therefore only be applied to soccer events.
		if(!(event instanceof SoccerEvent))
			throw new UnsupportedOperationException();
		
		SoccerEventState state = (SoccerEventState)event.eventState();
		switch(subject){
			case HOST:
				return this.isCompliedByExpelled(operator, state.hostCard(), expelled);
			case GUEST:
				return this.isCompliedByExpelled(operator, state.guestCard(), expelled);
			// DIFFERENCE uses the absolute gap, so host 2 with guest 0 and host 0 with guest 2
			// both give 2.
			case DIFFERENCE:
				int expelledDiff = Math.abs(state.hostCard() - state.guestCard());
				return this.isCompliedByExpelled(operator, expelledDiff, expelled);
			// The leading values keep their sign. Host 1 with guest 3 gives a host lead of -2,
			// which only the smaller or smaller-equal operators accept against a non-negative
			// threshold.
			case HOST_LEADING:
				int hostLeading = state.hostCard() - state.guestCard();
				return this.isCompliedByExpelled(operator, hostLeading, expelled);
			case GUEST_LEADING:
				int guestLeading = state.guestCard() - state.hostCard();
				return this.isCompliedByExpelled(operator, guestLeading, expelled);
			// FAVORED, UNDERDOG, their leading forms and TOTAL have no case here. While an
			// operator is set, those subjects reject every event.
			default:
				return false;
		}
	}
	
	/**
	 * Compares the measured count (expelled) with the threshold (criteria). A negative threshold,
	 * or an operator with no case, accepts the event. Example: FILTER_LARGER_EQUAL with threshold
	 * 1 and a measured count of 2 returns true.
	 */
	private boolean isCompliedByExpelled(FilterOperator filterType, int expelled, int criteria){
		if(criteria >= 0){
			switch(filterType){
				case FILTER_LARGER:
					return expelled > criteria;
				case FILTER_LARGER_EQUAL:
					return expelled >= criteria;
				case FILTER_EQUAL:
					return expelled == criteria;
				case FILTER_SMALLER_EQUAL:
					return expelled <= criteria;
				case FILTER_SMALLER:
					return expelled < criteria;
				default:
					return true;
			}
		}
		else
			return true;
	}

	public FilterOperator getOperator() {
		return operator;
	}
	public void setOperator(FilterOperator operator) {
		this.operator = operator;
	}

	public OperatorSubject getSubject() {
		return subject;
	}
	public void setSubject(OperatorSubject subject) {
		this.subject = subject;
	}

	public int getExpelled() {
		return expelled;
	}
	public void setExpelled(int expelled) {
		this.expelled = expelled;
	}
	
	public int compareTo(IDataFilterRule o) {
		int result = super.compareTo(o);
		if (result == -1)
			return result;
		if(o instanceof RedcardFilterRule){
			RedcardFilterRule rule = (RedcardFilterRule)o;
			//compare the expelled score.
			if(this.getExpelled() != rule.getExpelled())
				return -1;
			//compare the operator.
			if(!this.getOperator().equals(rule.getOperator()))
				return -1;
			//compare the subject.
			if(!this.getSubject().equals(rule.getSubject()))
				return -1;
			
			return 0;
		}
		else
			return -1;
	}
	
	@Override
	public int buildHashCode(int initialHashCode) {
		int result = initialHashCode;
        // A null operator or subject adds 0, and each field multiplies the running value by 31
        // before its own hash is added.
        result = 31 * result + (operator == null ? 0 : operator.hashCode());
        result = 31 * result + (subject == null ? 0 : subject.hashCode());
        result = 31 * result + expelled;
        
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
