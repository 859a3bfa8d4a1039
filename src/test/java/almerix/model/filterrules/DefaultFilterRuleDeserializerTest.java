/*
 * Tests DefaultFilterRuleDeserializer. A message with one entry for each ruleType from 1 to 29
 * must parse into rules that compare as equal to a hand-built list, in message order and with the
 * classes the default type enum maps. parseToClassNames must name those same classes. A custom
 * type map registered with addTypeMapper shows the namespace choosing the map, an unknown
 * namespace falling back to the default map and a missing one failing. It also shows rule types
 * whose mapped class is null being dropped.
 */
package almerix.model.filterrules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import almerix.lib.feed.api.EventType;
import almerix.lib.feed.api.LBType;
import almerix.lib.feed.api.OddType;
import almerix.lib.feed.api.SportType;
import almerix.lib.feed.api.TimeType;
import almerix.lib.feed.api.twoside.PivotBias;
import almerix.lib.feed.api.twoside.PivotType;
import almerix.lib.feed.api.twoside.TargetType;
import almerix.lib.feed.soccer.SoccerEventType;
import almerix.model.IDataFilterRule;
import almerix.model.filterrules.js.DefaultFilterRuleDeserializer;
import almerix.model.filterrules.js.DefaultFilterRuleType;
import almerix.model.filterrules.js.DefaultFilterRuleTypeMap;
import almerix.model.filterrules.js.JSonFilterRuleType;
import almerix.model.filterrules.js.JSonFilterRuleTypeMap;

public class DefaultFilterRuleDeserializerTest {

	/**
	 * Entries are ordered by ruleType, so position i lines up with
	 * DefaultFilterRuleType.values()[i] and expected().get(i). Several values differ from
	 * expected() in letter case or order. Event types are written as a class-name and constant
	 * pair, and time-pivot and match-event entries are written as objects.
	 */
	private static final String MESSAGE = """
			{"namespace": "default", "filterRules": [
			{"ruleType": 1, "durationLower": 5, "durationUpper": 45},
			{"ruleType": 2, "types": ["LAY"]},
			{"ruleType": 3, "includeKeywords": ["Premier"], "excludeKeywords": ["cup"]},
			{"ruleType": 4, "monitorMarketType": "EARLY"},
			{"ruleType": 5, "types": ["OU"]},
			{"ruleType": 6, "operator": "FILTER_LARGER", "subject": "GUEST", "expelled": 1},
			{"ruleType": 7, "operator": "FILTER_EQUAL", "subject": "TOTAL", "score": 3},
			{"ruleType": 8, "targetType": "HOST"},
			{"ruleType": 9, "includeKeywords": ["arsenal"], "excludeKeywords": ["Lakers"]},
			{"ruleType": 10, "includeCompanies": ["SBO"], "excludeCompanies": ["ibc"]},
			{"ruleType": 11, "matchId": "s1", "eventId": "s1-main", "recordId": 3, "companyId": "pin"},
			{"ruleType": 12, "types": ["FIRST_HALF"]},
			{"ruleType": 13, "oddTypes": ["LIVE"], "timeTypes": ["FULL_TIME"], "pivotTypes": ["HDP"], "companies": ["ibc"]},
			{"ruleType": 14, "eventId": "s1-main"},
			{"ruleType": 15, "oddTypes": ["TODAY", "EARLY"]},
			{"ruleType": 16, "startTimeLower": 100, "startTimeUpper": 200},
			{"ruleType": 17, "baseTime": 1800000000, "startTimeLower": -3600, "startTimeUpper": 7200},
			{"ruleType": 18, "includeLeagues": ["NBA"]},
			{"ruleType": 19, "eventTypes": [["almerix.lib.feed.soccer.SoccerEventType", "CORNERS"]]},
			{"ruleType": 20, "timePivotTypes": [{"timeType": "FIRST_HALF", "pivotType": "OU"}]},
			{"ruleType": 21, "leagues": [77], "matchEventIds": [{"matchId": "s1", "eventId": "s1-main"}]},
			{"ruleType": 22, "sportTypes": ["TENNIS"]},
			{"ruleType": 23, "includeRegex": "^ars"},
			{"ruleType": 24, "matchId": "s1", "eventId": "s1-main", "recordId": 4},
			{"ruleType": 25, "pivotBiases": ["GUEST"]},
			{"ruleType": 26, "matchId": "t1", "negated": true},
			{"ruleType": 27, "leagueHashCodes": ["12345"]},
			{"ruleType": 28, "matchEventIds": [{"matchId": "b1", "eventId": "b1-main"}]},
			{"ruleType": 29, "leagues": [42], "matchIds": ["s2"]}
			]}""";

	/**
	 * Builds one rule per type in the same order as MESSAGE. A new rule type needs an entry at the
	 * matching position in both places.
	 */
	private static List<IDataFilterRule> expected() {
		List<IDataFilterRule> rules = new ArrayList<>();
		DurationRangeFilterRule duration = new DurationRangeFilterRule();
		duration.setDurationLower(5);
		duration.setDurationUpper(45);
		rules.add(duration);
		LayBackTypeFilterRule layBack = new LayBackTypeFilterRule();
		layBack.setTypes(Arrays.asList(LBType.LAY));
		rules.add(layBack);
		LeagueKeywordFilterRule league = new LeagueKeywordFilterRule();
		// The message says "Premier". This lower-case form must still compare as 0 with the parsed
		// rule.
		league.setIncludeKeywords(Arrays.asList("premier"));
		league.setExcludeKeywords(Arrays.asList("cup"));
		rules.add(league);
		MarketFilterRule market = new MarketFilterRule();
		market.setMonitorMarketType(OddType.EARLY);
		rules.add(market);
		PivotTypeFilterRule pivot = new PivotTypeFilterRule();
		pivot.setTypes(Arrays.asList(PivotType.OU));
		rules.add(pivot);
		RedcardFilterRule redcard = new RedcardFilterRule();
		redcard.setOperator(FilterOperator.FILTER_LARGER);
		redcard.setSubject(OperatorSubject.GUEST);
		redcard.setExpelled(1);
		rules.add(redcard);
		ScoreFilterRule score = new ScoreFilterRule();
		score.setOperator(FilterOperator.FILTER_EQUAL);
		score.setSubject(OperatorSubject.TOTAL);
		score.setScore(3);
		rules.add(score);
		TargetFilterRule target = new TargetFilterRule();
		target.setTargetType(TargetType.HOST);
		rules.add(target);
		TeamKeywordFilterRule team = new TeamKeywordFilterRule();
		team.setIncludeKeywords(Arrays.asList("arsenal"));
		team.setExcludeKeywords(Arrays.asList("lakers"));
		rules.add(team);
		CompanyFilterRule company = new CompanyFilterRule();
		// Include is lower case and exclude upper case here, the reverse of the message, yet the
		// test requires compareTo to give 0.
		company.setIncludeCompanies(Arrays.asList("sbo"));
		company.setExcludeCompanies(Arrays.asList("IBC"));
		rules.add(company);
		RecordSelectorFilterRule record = new RecordSelectorFilterRule();
		record.setMatchId("s1");
		record.setEventId("s1-main");
		record.setRecordId(3);
		record.setCompanyId("pin");
		rules.add(record);
		TimeTypeFilterRule<TimeType> time = new TimeTypeFilterRule<>();
		time.setTypes(Arrays.asList(TimeType.FIRST_HALF));
		rules.add(time);
		OddAvailabilityFilterRule<TimeType> availability = new OddAvailabilityFilterRule<>();
		availability.setOddTypes(new HashSet<>(Arrays.asList(OddType.LIVE)));
		availability.setTimeTypes(new HashSet<>(Arrays.asList(TimeType.FULL_TIME)));
		availability.setPivotTypes(new HashSet<>(Arrays.asList(PivotType.HDP)));
		availability.setCompanies(new HashSet<>(Arrays.asList("ibc")));
		rules.add(availability);
		rules.add(new EventIdFilterRule("s1-main"));
		OddTypeFilterRule oddTypes = new OddTypeFilterRule();
		// EARLY comes before TODAY here, the reverse of the message order.
		oddTypes.setOddTypes(Arrays.asList(OddType.EARLY, OddType.TODAY));
		rules.add(oddTypes);
		StartTimeRangeFilterRule start = new StartTimeRangeFilterRule();
		start.setStartTimeLower(100);
		start.setStartTimeUpper(200);
		rules.add(start);
		RelativeStartTimeRangeFilterRule relative = new RelativeStartTimeRangeFilterRule();
		relative.setBaseTime(1800000000L);
		relative.setStartTimeLower(-3600);
		relative.setStartTimeUpper(7200);
		rules.add(relative);
		ExactLeagueFilterRule exact = new ExactLeagueFilterRule();
		exact.setIncludeLeagues(new HashSet<>(Arrays.asList("NBA")));
		rules.add(exact);
		EventTypeFilterRule eventType = new EventTypeFilterRule();
		eventType.setEventTypes(new HashSet<EventType>(Arrays.asList(SoccerEventType.CORNERS)));
		rules.add(eventType);
		TimePivotTypeFilterRule<TimeType> timePivot = new TimePivotTypeFilterRule<>();
		timePivot.setTimePivotTypes(new HashSet<>(Arrays.asList(new TimePivotType<>(TimeType.FIRST_HALF, PivotType.OU))));
		rules.add(timePivot);
		EventAutoInclusionFilterRule eventAuto = new EventAutoInclusionFilterRule();
		eventAuto.setLeagues(new HashSet<>(Arrays.asList(77)));
		// Pairs a match id with an event id, as in the message's matchEventIds objects.
		eventAuto.setMatchEventIds(new HashSet<>(Arrays.asList(new MatchEventId("s1", "s1-main"))));
		rules.add(eventAuto);
		rules.add(new SportFilterRule(Arrays.asList(SportType.TENNIS)));
		LeagueTeamRegexFilterRule regex = new LeagueTeamRegexFilterRule();
		regex.setIncludeRegex("^ars");
		rules.add(regex);
		MatchSelectorFilterRule selector = new MatchSelectorFilterRule();
		selector.setMatchId("s1");
		selector.setEventId("s1-main");
		selector.setRecordId(4);
		rules.add(selector);
		PivotBiasFilterRule bias = new PivotBiasFilterRule();
		bias.setPivotBiases(Arrays.asList(PivotBias.GUEST));
		rules.add(bias);
		MatchIdFilterRule matchId = new MatchIdFilterRule("t1");
		matchId.setNegated(true);
		rules.add(matchId);
		LeagueHashCodeFilterRule hashCode = new LeagueHashCodeFilterRule();
		hashCode.setLeagueHashCodes(new TreeSet<>(Arrays.asList("12345")));
		rules.add(hashCode);
		MatchEventIdFilterRule matchEventId = new MatchEventIdFilterRule();
		matchEventId.setMatchEventIds(new TreeSet<>(Arrays.asList(new MatchEventId("b1", "b1-main"))));
		rules.add(matchEventId);
		MatchAutoInclusionFilterRule matchAuto = new MatchAutoInclusionFilterRule();
		matchAuto.setLeagues(new HashSet<>(Arrays.asList(42)));
		matchAuto.setMatchIds(new HashSet<>(Arrays.asList("s2")));
		rules.add(matchAuto);
		return rules;
	}

	@Test
	public void parsesEveryDefaultRuleType() {
		// Copied into a list so the parsed rules can be read by index, in the order parse returned
		// them.
		List<IDataFilterRule> parsed = new ArrayList<>(
				new DefaultFilterRuleDeserializer(DefaultFilterRuleTypeMap.instance()).parse(MESSAGE));
		List<IDataFilterRule> expected = expected();
		// One parsed rule per DefaultFilterRuleType constant, so a new constant without a message
		// entry fails here.
		assertEquals(DefaultFilterRuleType.values().length, parsed.size());
		for (int i = 0; i < expected.size(); i++) {
			// The parsed class must be the one mapped by the constant at the same index. This
			// holds only while enum declaration order follows the message's ruleType order.
			assertEquals(DefaultFilterRuleType.values()[i].mappedClass(), parsed.get(i).getClass());
			// compareTo is used instead of equals, and the simple class name labels any failure.
			assertEquals(0, expected.get(i).compareTo(parsed.get(i)), expected.get(i).getClass().getSimpleName());
		}
	}

	@Test
	public void parsesToClassNames() {
		// The enum's class names in declaration order must equal, list for list, what
		// parseToClassNames gives for the same message.
		List<String> names = Arrays.stream(DefaultFilterRuleType.values()).map(t -> t.mappedClass().getName())
				.collect(Collectors.toList());
		assertEquals(names, new ArrayList<>(
				new DefaultFilterRuleDeserializer(DefaultFilterRuleTypeMap.instance()).parseToClassNames(MESSAGE)));
	}

	/**
	 * Value 2 with no mapped class. CustomMap serves it to show that such entries are dropped.
	 */
	private static final JSonFilterRuleType NO_CLASS = new JSonFilterRuleType() {
		@Override
		public Class<? extends IDataFilterRule> mappedClass() {
			return null;
		}

		@Override
		public int value() {
			return 2;
		}
	};

	/**
	 * Answers only values 1 and 2, and null for any other, under the namespace "custom". Its value
	 * 1 gives the default MATCH_ID constant, whereas the default map turns 1 into a duration rule.
	 */
	private static class CustomMap extends JSonFilterRuleTypeMap {
		@Override
		public JSonFilterRuleType getFromValue(int value) {
			return value == 1 ? DefaultFilterRuleType.MATCH_ID : value == 2 ? NO_CLASS : null;
		}

		@Override
		public String getRuleNameSpace() {
			return "custom";
		}
	}

	@Test
	public void namespaceChoosesTheTypeMap() {
		DefaultFilterRuleDeserializer deserializer = new DefaultFilterRuleDeserializer(DefaultFilterRuleTypeMap.instance());
		deserializer.addTypeMapper(new CustomMap());
		// This is the message tail without its opening brace, so each call below prepends its own
		// brace and, when wanted, a namespace.
		String rules = "\"filterRules\": [{\"ruleType\": 1}]}";
		assertTrue(deserializer.parse("{\"namespace\": \"custom\", " + rules).iterator()
				.next() instanceof MatchIdFilterRule);
		// An unregistered namespace falls back to the default map, where ruleType 1 gives
		// DurationRangeFilterRule.
		assertTrue(deserializer.parse("{\"namespace\": \"other\", " + rules).iterator()
				.next() instanceof DurationRangeFilterRule);
		// With no namespace field at all, parse throws, and the exception message mentions the
		// namespace.
		RuntimeException missing = assertThrows(RuntimeException.class, () -> deserializer.parse("{" + rules));
		assertTrue(missing.getMessage().contains("namespace"));
	}

	@Test
	public void ruleTypesWithNoClassAreSkipped() {
		DefaultFilterRuleDeserializer deserializer = new DefaultFilterRuleDeserializer(DefaultFilterRuleTypeMap.instance());
		deserializer.addTypeMapper(new CustomMap());
		String message = "{\"namespace\": \"custom\", \"filterRules\": [{\"ruleType\": 2}, {\"ruleType\": 1}]}";
		// The value-2 entry maps to no class and is dropped, leaving only the match id rule.
		// parseToClassNames drops it as well.
		assertEquals(1, deserializer.parse(message).size());
		assertEquals(Arrays.asList(MatchIdFilterRule.class.getName()),
				new ArrayList<>(deserializer.parseToClassNames(message)));
	}
}
