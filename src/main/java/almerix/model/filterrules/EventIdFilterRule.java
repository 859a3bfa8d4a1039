/*
 * An event-level rule that accepts only the event whose id equals the configured eventId, compared
 * with String.equals and so case-sensitive. Equality needs the base comparison to pass and the ids
 * to be equal; the hash folds the id into the starting value.
 */
package almerix.model.filterrules;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import almerix.lib.feed.api.IBetEvent;
import almerix.model.IDataFilterRule;
import almerix.model.IEventFilterRule;
import almerix.model.filterrules.js.DefaultFilterRuleType;

@JsonTypeInfo(
        use = JsonTypeInfo.Id.CLASS
        , include = JsonTypeInfo.As.PROPERTY
        , property = "__c__")
public class EventIdFilterRule extends GeneralDataFilterRule implements IEventFilterRule {

    private String eventId;

    public EventIdFilterRule() {
        this("");
    }

    /**
     * The constructor sets ruleType itself, so instances made through either constructor carry the
     * EVENT_ID type.
     */
    public EventIdFilterRule(String eventId) {
        this.eventId = eventId;
        this.ruleType = DefaultFilterRuleType.EVENT_ID.value();
    }

    @Override
    public boolean isComplied(IBetEvent event) {
        // eventId must be non-null here, since equals is called on it directly.
        return eventId.equals(event.id());
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    @Override
    public int compareTo(IDataFilterRule o) {
        int result = super.compareTo(o);
        if (result == -1) return result;

        if(o instanceof  EventIdFilterRule){
            EventIdFilterRule rule = (EventIdFilterRule) o;
            // This side's id must be non-null; the other side's id may be null and then simply
            // does not match.
            if(!getEventId().equals(rule.getEventId())){
                return -1;
            }
            return 0;
        }else{
            return -1;
        }

    }

    @Override
    public int buildHashCode(int initialHashCode) {
        int result = initialHashCode;
        // A null id contributes 0, so hashing works even when equality checks cannot.
        result = 31 * result + (eventId == null ? 0 : eventId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof  IDataFilterRule) {
            IDataFilterRule rule = (IDataFilterRule) obj;
            return compareTo(rule) == 0;
        }
        return false;
    }
}
