/*
 * An event-level rule that accepts an event when its type is in a configured set; an empty set
 * accepts every event. Equality needs the base comparison to pass and the sets to hold the same
 * types. buildHashCode sorts the types with a private comparator before folding them, so the hash
 * does not depend on HashSet order.
 */
package almerix.model.filterrules;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import almerix.lib.feed.api.EventType;
import almerix.lib.feed.api.IBetEvent;
import almerix.model.IDataFilterRule;
import almerix.model.IEventFilterRule;
import almerix.model.filterrules.js.DefaultFilterRuleType;

@JsonTypeInfo(
        use = JsonTypeInfo.Id.CLASS
        , include = JsonTypeInfo.As.PROPERTY
        , property = "__c__")
public class EventTypeFilterRule extends GeneralDataFilterRule implements IEventFilterRule {

    /**
     * The setter replaces this reference with the caller's set, so it must not be null when the
     * rule is checked.
     */
    private Set<EventType> eventTypes = new HashSet<>();

    public EventTypeFilterRule() {
        this.ruleType = DefaultFilterRuleType.EVENT_TYPE.value();
    }

    public Set<EventType> getEventTypes() {
        return eventTypes;
    }

    public void setEventTypes(Set<EventType> eventTypes) {
        this.eventTypes = eventTypes;
    }

    @Override
    public boolean isComplied(IBetEvent event) {
        // An empty set means no restriction on type.
        if (this.eventTypes.isEmpty()) {
            return true;
        }
        return this.eventTypes.contains(event.eventType());
    }

    @Override
    public int compareTo(IDataFilterRule o) {
        int result = super.compareTo(o);
        if (result == -1) return result;

        if(o instanceof EventTypeFilterRule){
            EventTypeFilterRule rule = (EventTypeFilterRule) o;
            // The size check rejects early; Set.equals below decides on content.
            if(this.eventTypes.size() != rule.getEventTypes().size()){
                return -1;
            }
            if(!this.eventTypes.equals(rule.getEventTypes())){
                return -1;
            }
            return 0;
        }else {
            return -1;
        }

    }

    @Override
    public int buildHashCode(int initialHashCode) {
        int result = initialHashCode;

        // An empty or null set contributes only a factor of 31.
        if(this.eventTypes == null || this.eventTypes.isEmpty()){
            result = 31 * result;
        }else {
            // The comparator orders types by hashCode within a class; types that compare as 0
            // collapse into one entry and are counted once in the hash.
            TreeSet<EventType> eventTypesSet = new TreeSet<>(new EventTypeComparator());
            eventTypesSet.addAll(this.eventTypes);
            for(EventType eventType :eventTypesSet){
                result = 31 * result + eventType.hashCode();
            }
        }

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

    /**
     * An inner class, used only to give buildHashCode a fixed order for EventType values.
     */
    private class EventTypeComparator implements Comparator<EventType>{

        @Override
        public int compare(EventType o1, EventType o2) {
            if(o1.getClass() == o2.getClass()) {
                return o1.hashCode() - o2.hashCode();
            }else{
                return Integer.MIN_VALUE;
            }
        }

    }

}
