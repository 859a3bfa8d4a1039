/*
 * Event filter that passes an event whose match id and event id together appear in a set of
 * MatchEventId pairs. It leaves equals to the base class, which reaches this compareTo by dynamic
 * dispatch. Two rules are therefore equal when their sets hold the same pairs.
 */
package almerix.model.filterrules;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Set;
import java.util.TreeSet;

import almerix.lib.feed.api.IBetEvent;
import almerix.model.IDataFilterRule;
import almerix.model.IEventFilterRule;
import almerix.model.filterrules.js.DefaultFilterRuleType;

@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "__c__")
public class MatchEventIdFilterRule extends GeneralDataFilterRule implements IEventFilterRule {
    private Set<MatchEventId> ids;
    
    public MatchEventIdFilterRule() {
        super();
        this.ids = new TreeSet<>();
        this.ruleType = DefaultFilterRuleType.MATCH_EVENT_ID.value();
    }
    
    @Override
    public boolean isComplied(IBetEvent event) {
        // The default TreeSet finds the pair through MatchEventId.compareTo rather than hashCode.
        MatchEventId id = new MatchEventId(event.matchId(), event.id());
        return ids.contains(id);
    }
    
    @Override
    public int buildHashCode(int initialHashCode) {
        int result = initialHashCode;
        
        // An empty or null set multiplies by 31 instead of adding members.
        if (this.ids != null && !this.ids.isEmpty()) {
            for(MatchEventId matchEventId : ids) {
                result = 31*result + matchEventId.hashCode();
            }
        } else {
            result = 31*result;
        }
        
        return result;
    }
    
    public Set<MatchEventId> getIds() {
        return this.ids;
    }

    /**
     * Stores the given set itself rather than a copy.
     */
    public void setMatchEventIds(Set<MatchEventId> matchEventIds) {
        this.ids = matchEventIds;
    }
    
    @Override
    public int compareTo(IDataFilterRule obj) {
        int result = super.compareTo(obj);
        if (result == -1) {
            return result;
        }
        
        if (obj instanceof MatchEventIdFilterRule) {
            MatchEventIdFilterRule rule = (MatchEventIdFilterRule) obj;
            if (!this.ids.equals(rule.getIds())) {
                return -1;
            }
            
            return 0;
        }
        
        return -1;
    }
}
