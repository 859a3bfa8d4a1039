/*
 * An event-level rule that accepts an event when its match's league is in a set of league hash
 * codes, or when the event's (match id, event id) pair is listed. The match has to be looked up in
 * a snapshot, so only the two-argument isComplied works and the single-argument form throws.
 * Equality compares both sets by content, and buildHashCode folds each set in sorted order so the
 * result is independent of HashSet iteration.
 */
package almerix.model.filterrules;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import almerix.lib.feed.api.IBetEvent;
import almerix.lib.feed.api.IBetMatch;
import almerix.lib.feed.api.ISnapshot;
import almerix.model.IDataFilterRule;
import almerix.model.IEventFilterRule;
import almerix.model.filterrules.js.DefaultFilterRuleType;

@JsonTypeInfo(
        use = JsonTypeInfo.Id.CLASS
        , include = JsonTypeInfo.As.PROPERTY
        , property = "__c__")
public class EventAutoInclusionFilterRule extends GeneralDataFilterRule implements IEventFilterRule {

    /**
     * Holds String.hashCode values of league names rather than the names themselves, so any league
     * whose name has a listed hash code is accepted.
     */
    private Set<Integer> leagues = new HashSet<>();
    private Set<MatchEventId> matchEventIds = new HashSet<>();

    public EventAutoInclusionFilterRule() {
        this.ruleType = DefaultFilterRuleType.EVENT_AUTO_INCLUSION.value();
    }

    @Override
    public boolean isComplied(IBetEvent event, final ISnapshot<?> snapshot) {
        // The snapshot must contain the event's match and that match's league must be non-null.
        IBetMatch match = snapshot.match(event.matchId());
        int leagueHashCode = match.league().hashCode();
        if(leagues.contains(leagueHashCode)){
            return true;
        }else{
            // League membership is checked first; the pair lookup relies on MatchEventId's equals
            // and hashCode.
            MatchEventId matchEventId = new MatchEventId(event.matchId(), event.id());
            return matchEventIds.contains(matchEventId);
        }
    }

    @Override
    public boolean isComplied(IBetEvent event) {
        // Accepting an event needs the match lookup, which is impossible without a snapshot.
        throw new UnsupportedOperationException("Should not call this method but call isComplied(IBetEvent, ISnapshot) instead.");
    }

    @Override
    public int buildHashCode(int initialHashCode) {
        int result = initialHashCode;

        // Sorting first makes the fold independent of HashSet order.
        TreeSet<Integer> leaguesTreeSet = new TreeSet<>();
        leaguesTreeSet.addAll(this.leagues);
        for(int league : leaguesTreeSet){
            result = 31 * result + league;
        }

        // A TreeSet with no comparator requires MatchEventId to have a natural ordering, or addAll
        // throws ClassCastException.
        TreeSet<MatchEventId> matchEventIdsTreeSet = new TreeSet<>();
        matchEventIdsTreeSet.addAll(this.matchEventIds);
        for(MatchEventId matchEventId : matchEventIdsTreeSet) {
            result = 31 * result + matchEventId.hashCode();
        }

        return result;
    }

    @Override
    public int compareTo(IDataFilterRule o) {
        int result = super.compareTo(o);
        if (result == -1) return result;

        if(o instanceof  EventAutoInclusionFilterRule){
            EventAutoInclusionFilterRule rule = (EventAutoInclusionFilterRule)o;

            // Set.equals compares contents regardless of order.
            if(!leagues.equals(rule.getLeagues())){
                return -1;
            }

            if(!matchEventIds.equals(rule.getMatchEventIds())){
                return -1;
            }

            return 0;
        }else{
            return -1;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof  IDataFilterRule) {
            IDataFilterRule rule = (IDataFilterRule) obj;
            return compareTo(rule) == 0;
        }
        return false;
    }

    public Set<Integer> getLeagues() {
        return leagues;
    }

    /**
     * The given set is stored by reference, so the caller's later changes to it also change this
     * rule.
     */
    public void setLeagues(Set<Integer> leagues) {
        this.leagues = leagues;
    }

    public Set<MatchEventId> getMatchEventIds() {
        return matchEventIds;
    }

    public void setMatchEventIds(Set<MatchEventId> matchEventId) {
        this.matchEventIds = matchEventId;
    }
}
