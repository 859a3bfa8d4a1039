/*
 * Carries a rule change as an old and a new IDataFilterRule. Each can be read back or replaced
 * after it is created.
 */
package almerix.model.filter.event;

import almerix.model.IDataFilterRule;
import almerix.model.IFilterEvent;

public class RuleRequestUpdateEvent implements IFilterEvent {

    private IDataFilterRule oldRule;
    private IDataFilterRule newRule;

    /**
     * Keeps both references exactly as given, and either may be null.
     */
    public RuleRequestUpdateEvent(IDataFilterRule oldRule, IDataFilterRule newRule) {
        super();
        this.oldRule = oldRule;
        this.newRule = newRule;
    }

    public IDataFilterRule getOldRule() {
        return oldRule;
    }

    public void setOldRule(IDataFilterRule oldRule) {
        this.oldRule = oldRule;
    }

    public IDataFilterRule getNewRule() {
        return newRule;
    }

    public void setNewRule(IDataFilterRule newRule) {
        this.newRule = newRule;
    }

}
