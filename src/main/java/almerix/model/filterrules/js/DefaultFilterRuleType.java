/*
 * Gives each default filter rule class a fixed integer code that JSON messages carry in their
 * ruleType field, and lets DefaultFilterRuleTypeMap look a type up by that code. Rule constructors
 * store their own code, as TimeTypeFilterRule does with TIME and TimePivotTypeFilterRule with
 * TIME_PIVOT_TYPE.
 */
package almerix.model.filterrules.js;

import almerix.model.IDataFilterRule;
import almerix.model.filterrules.CompanyFilterRule;
import almerix.model.filterrules.DurationRangeFilterRule;
import almerix.model.filterrules.EventAutoInclusionFilterRule;
import almerix.model.filterrules.EventIdFilterRule;
import almerix.model.filterrules.EventTypeFilterRule;
import almerix.model.filterrules.ExactLeagueFilterRule;
import almerix.model.filterrules.LayBackTypeFilterRule;
import almerix.model.filterrules.LeagueHashCodeFilterRule;
import almerix.model.filterrules.LeagueKeywordFilterRule;
import almerix.model.filterrules.LeagueTeamRegexFilterRule;
import almerix.model.filterrules.MarketFilterRule;
import almerix.model.filterrules.MatchAutoInclusionFilterRule;
import almerix.model.filterrules.MatchEventIdFilterRule;
import almerix.model.filterrules.MatchIdFilterRule;
import almerix.model.filterrules.MatchSelectorFilterRule;
import almerix.model.filterrules.OddAvailabilityFilterRule;
import almerix.model.filterrules.OddTypeFilterRule;
import almerix.model.filterrules.PivotBiasFilterRule;
import almerix.model.filterrules.PivotTypeFilterRule;
import almerix.model.filterrules.RecordSelectorFilterRule;
import almerix.model.filterrules.RedcardFilterRule;
import almerix.model.filterrules.RelativeStartTimeRangeFilterRule;
import almerix.model.filterrules.ScoreFilterRule;
import almerix.model.filterrules.SportFilterRule;
import almerix.model.filterrules.StartTimeRangeFilterRule;
import almerix.model.filterrules.TargetFilterRule;
import almerix.model.filterrules.TeamKeywordFilterRule;
import almerix.model.filterrules.TimePivotTypeFilterRule;
import almerix.model.filterrules.TimeTypeFilterRule;

public enum DefaultFilterRuleType implements JSonFilterRuleType {

    /**
     * Codes run from 1 to 29 with no gaps or repeats. Lookup goes by code, not declaration order,
     * so constants can be reordered, but changing a code changes the meaning of messages and rules
     * that already hold it.
     */
    DURATION(1, DurationRangeFilterRule.class),
    LAY_BACK(2, LayBackTypeFilterRule.class), 
    LEAGUE(3, LeagueKeywordFilterRule.class), 
    MARKET(4, MarketFilterRule.class), 
    PIVOT(5, PivotTypeFilterRule.class), 
    RED_CARDS(6, RedcardFilterRule.class), 
    SCORE(7, ScoreFilterRule.class), 
    TARGET(8, TargetFilterRule.class), 
    TEAM(9, TeamKeywordFilterRule.class), 
    COMPANY(10, CompanyFilterRule.class), 
    RECORD(11, RecordSelectorFilterRule.class), 
    TIME(12, TimeTypeFilterRule.class), 
    ODD_AVAILABILITY(13, OddAvailabilityFilterRule.class), 
    EVENT_ID(14, EventIdFilterRule.class),
    ODD_TYPES(15, OddTypeFilterRule.class),
    START_TIME(16, StartTimeRangeFilterRule.class),
    RELATIVE_START_TIME(17, RelativeStartTimeRangeFilterRule.class),
    EXACT_LEAGUE(18, ExactLeagueFilterRule.class), 
    EVENT_TYPE(19, EventTypeFilterRule.class),
    /**
     * TimePivotTypeFilterRule is generic, so the raw class is registered and its type parameter
     * plays no part in the mapping.
     */
    TIME_PIVOT_TYPE(20, TimePivotTypeFilterRule.class),
    EVENT_AUTO_INCLUSION(21, EventAutoInclusionFilterRule.class),
    SPORT(22, SportFilterRule.class),
    LEAGUE_TEAM_REGEX(23, LeagueTeamRegexFilterRule.class),
    MATCH_SELECTOR(24, MatchSelectorFilterRule.class),
    PIVOT_BIAS(25, PivotBiasFilterRule.class),
    MATCH_ID(26, MatchIdFilterRule.class),
    LEAGUE_HASHCODE(27, LeagueHashCodeFilterRule.class),
    MATCH_EVENT_ID(28, MatchEventIdFilterRule.class),
    MATCH_AUTO_INCLUSION(29, MatchAutoInclusionFilterRule.class);
    
    /**
     * The code matched against the ruleType field of incoming JSON elements.
     */
    private int _value;
    /**
     * The class Jackson binds an element with this code to; a null here would make the
     * deserializer skip such elements.
     */
    private Class<? extends IDataFilterRule> _mappedClass;
    
    private DefaultFilterRuleType(int value, Class<? extends IDataFilterRule> mappedClass) {
        _value = value;
        _mappedClass = mappedClass;
    }
    
    /**
     * Read by both parse methods of DefaultFilterRuleDeserializer to choose the target class.
     */
    public Class<? extends IDataFilterRule> mappedClass() {
        return _mappedClass;
    }
    
    public int value() {
        return _value;
    }
    
}
