/*
 * Checks the event-level filter rules against the shared FeedFixture snapshot. Most tests set a
 * rule up through its setters and compare the sorted ids of the events it passes with an expected
 * set. passing reaches the events by casting each match to B2Match and calls the two-argument
 * isPassed with the snapshot. The red-card and score rules are also called on single soccer events
 * built here. Several tests expect UnsupportedOperationException when a rule meets an event it
 * cannot judge: one from another sport, or one with no snapshot to look its league up in.
 */
package almerix.model.filterrules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import almerix.lib.feed.api.EventType;
import almerix.lib.feed.api.IBetEvent;
import almerix.lib.feed.api.IBetMatch;
import almerix.lib.feed.api.OddType;
import almerix.lib.feed.api.TimeType;
import almerix.lib.feed.api.twoside.PivotType;
import almerix.lib.feed.core.B2Match;
import almerix.lib.feed.core.Snapshot;
import almerix.lib.feed.soccer.SoccerEvent;
import almerix.lib.feed.soccer.SoccerEventType;
import almerix.lib.feed.tennis.TennisEventType;
import almerix.model.FeedFixture;
import almerix.model.IEventFilterRule;

/**
 * Events: s1-main (SBO, IBC live, PIN today; all full time HDP), s1-corners (SBO, IBC live),
 * s2-main (SBO today); b1-main (SBO, PIN), b1-quarters (SBO), all today OU; t1-main (SBO, IBC),
 * t1-games (IBC), all early HDP. Durations: soccer 30, basketball 12, tennis 0.
 */
public class EventFilterRulesTest {

	private final Snapshot<IBetMatch> snapshot = FeedFixture.snapshot();

	/**
	 * Collects into a TreeSet, so a failed assertion lists ids in a stable order and an event met
	 * twice counts once. The B2Match cast expects every fixture match to be two-sided and would
	 * throw ClassCastException otherwise.
	 */
	private Set<String> passing(IEventFilterRule rule) {
		return snapshot.matches().stream().flatMap(match -> ((B2Match<?>) match).events().stream())
				.filter(event -> rule.isPassed(event, snapshot)).map(IBetEvent::id)
				.collect(Collectors.toCollection(TreeSet::new));
	}

	private static Set<String> ids(String... ids) {
		return new TreeSet<>(Arrays.asList(ids));
	}

	@Test
	public void durationRangeIncludesBothEnds() {
		// With its defaults the rule passes only the tennis events of duration 0, so the default
		// bounds leave out both 12 and 30.
		DurationRangeFilterRule rule = new DurationRangeFilterRule();
		assertEquals(ids("t1-games", "t1-main"), passing(rule));
		rule.setDurationLower(12);
		rule.setDurationUpper(30);
		// Both bounds count: basketball at exactly 12 and soccer at exactly 30 pass, while tennis
		// at 0 now falls below the lower bound.
		assertEquals(ids("b1-main", "b1-quarters", "s1-corners", "s1-main", "s2-main"), passing(rule));
	}

	@Test
	public void eventAutoInclusionLooksTheLeagueUpInTheSnapshot() {
		EventAutoInclusionFilterRule rule = new EventAutoInclusionFilterRule();
		// Leagues are held as String.hashCode values; every event of the NBA match b1 passes, but
		// from s1 only the listed pair does, so s1-main stays out.
		rule.setLeagues(new HashSet<>(Arrays.asList("NBA".hashCode())));
		rule.setMatchEventIds(new HashSet<>(Arrays.asList(new MatchEventId("s1", "s1-corners"))));
		assertEquals(ids("b1-main", "b1-quarters", "s1-corners"), passing(rule));
		IBetEvent event = ((B2Match<?>) snapshot.match("b1")).events().iterator().next();
		// The one-argument isPassed has no snapshot in which to find the event's league, so it
		// throws instead of answering.
		assertThrows(UnsupportedOperationException.class, () -> rule.isPassed(event));
	}

	@Test
	public void eventId() {
		assertEquals(ids("t1-games"), passing(new EventIdFilterRule("t1-games")));
	}

	@Test
	public void eventType() {
		EventTypeFilterRule rule = new EventTypeFilterRule();
		// An empty type set passes all seven fixture events.
		assertEquals(7, passing(rule).size());
		// SoccerEventType.MAIN lets s1-main and s2-main through but not b1-main, so types are
		// matched per enum and not by constant name.
		rule.setEventTypes(new HashSet<EventType>(Arrays.asList(SoccerEventType.MAIN, TennisEventType.GAMES)));
		assertEquals(ids("s1-main", "s2-main", "t1-games"), passing(rule));
	}

	@Test
	public void matchEventId() {
		MatchEventIdFilterRule rule = new MatchEventIdFilterRule();
		// The second pair names an event of b1 under match s1 and matches nothing, so match id and
		// event id must fit the event together.
		rule.setMatchEventIds(new TreeSet<>(Arrays.asList(new MatchEventId("b1", "b1-main"),
				new MatchEventId("s1", "b1-quarters"))));
		assertEquals(ids("b1-main"), passing(rule));
	}

	@Test
	public void oddAvailabilityNeedsOneOfEachCategory() {
		OddAvailabilityFilterRule<TimeType> rule = new OddAvailabilityFilterRule<>();
		// With no categories set, no event passes.
		assertEquals(ids(), passing(rule));
		rule.setOddTypes(new HashSet<>(Arrays.asList(OddType.LIVE, OddType.EARLY)));
		rule.setTimeTypes(new HashSet<>(Arrays.asList(TimeType.FULL_TIME)));
		rule.setPivotTypes(new HashSet<>(Arrays.asList(PivotType.HDP)));
		rule.setCompanies(new HashSet<>(Arrays.asList("ibc")));
		// Each event needs at least one listed value in every category; s2-main has no ibc record
		// and the b1 events are OU, so they fail.
		assertEquals(ids("s1-corners", "s1-main", "t1-games", "t1-main"), passing(rule));
		rule.setTimeTypes(new HashSet<>(Arrays.asList(TimeType.FIRST_HALF)));
		// No fixture record is first half, so narrowing the time types to FIRST_HALF empties the
		// result.
		assertEquals(ids(), passing(rule));
	}

	/**
	 * Builds a lone s1 main event whose state has duration 30 and the given red cards and scores,
	 * host before guest.
	 */
	private static SoccerEvent soccer(int hostCard, int guestCard, int hostScore, int guestScore) {
		return FeedFixture.soccerEvent("s1", "e", SoccerEventType.MAIN,
				FeedFixture.soccerState(30, hostCard, guestCard, hostScore, guestScore));
	}

	/**
	 * Every case is judged against 1 red card for the host and 3 for the guest.
	 */
	private static boolean redcard(FilterOperator operator, OperatorSubject subject, int expelled) {
		RedcardFilterRule rule = new RedcardFilterRule();
		rule.setOperator(operator);
		rule.setSubject(subject);
		rule.setExpelled(expelled);
		return rule.isPassed(soccer(1, 3, 0, 0));
	}

	@Test
	public void redcardComparesTheChosenCount() {
		RedcardFilterRule ignored = new RedcardFilterRule();
		// With no operator set, the rule passes all seven events, tennis and basketball included.
		assertEquals(7, passing(ignored).size());
		assertTrue(redcard(FilterOperator.FILTER_EQUAL, OperatorSubject.HOST, 1));
		assertTrue(redcard(FilterOperator.FILTER_LARGER, OperatorSubject.GUEST, 2));
		assertFalse(redcard(FilterOperator.FILTER_LARGER_EQUAL, OperatorSubject.GUEST, 4));
		assertTrue(redcard(FilterOperator.FILTER_SMALLER_EQUAL, OperatorSubject.DIFFERENCE, 2));
		// HOST_LEADING is host minus guest, 1 - 3 = -2, which is below -1; the next case fails
		// because -2 is not at least 0.
		assertTrue(redcard(FilterOperator.FILTER_SMALLER, OperatorSubject.HOST_LEADING, -1));
		assertFalse(redcard(FilterOperator.FILTER_LARGER_EQUAL, OperatorSubject.HOST_LEADING, 0));
		// GUEST_LEADING is 3 - 1 = 2.
		assertTrue(redcard(FilterOperator.FILTER_EQUAL, OperatorSubject.GUEST_LEADING, 2));
		assertFalse(redcard(FilterOperator.FILTER_EQUAL, OperatorSubject.TOTAL, 4));
		assertTrue(redcard(FilterOperator.FILTER_WITHIN, OperatorSubject.HOST, 9));

		RedcardFilterRule host = new RedcardFilterRule();
		host.setOperator(FilterOperator.FILTER_EQUAL);
		IBetEvent tennis = ((B2Match<?>) snapshot.match("t1")).events().iterator().next();
		// Unlike the default rule above, a rule with an operator set cannot judge a tennis event
		// and throws.
		assertThrows(UnsupportedOperationException.class, () -> host.isPassed(tennis));
	}

	/**
	 * Every case is judged against a 2 - 1 score to the host.
	 */
	private static boolean score(FilterOperator operator, OperatorSubject subject, int score) {
		ScoreFilterRule rule = new ScoreFilterRule();
		rule.setOperator(operator);
		rule.setSubject(subject);
		rule.setScore(score);
		return rule.isPassed(soccer(0, 0, 2, 1));
	}

	@Test
	public void scoreComparesTheChosenScore() {
		assertEquals(7, passing(new ScoreFilterRule()).size());
		assertTrue(score(FilterOperator.FILTER_EQUAL, OperatorSubject.HOST, 2));
		assertTrue(score(FilterOperator.FILTER_SMALLER, OperatorSubject.GUEST, 2));
		// DIFFERENCE is 2 - 1 = 1, which is not larger than 1.
		assertFalse(score(FilterOperator.FILTER_LARGER, OperatorSubject.DIFFERENCE, 1));
		// HOST_LEADING is 2 - 1 = 1, which passes at least 1; GUEST_LEADING on the next line is
		// -1, which fails at least 0.
		assertTrue(score(FilterOperator.FILTER_LARGER_EQUAL, OperatorSubject.HOST_LEADING, 1));
		assertFalse(score(FilterOperator.FILTER_LARGER_EQUAL, OperatorSubject.GUEST_LEADING, 0));
		// TOTAL is 2 + 1 = 3, which passes smaller-or-equal 3.
		assertTrue(score(FilterOperator.FILTER_SMALLER_EQUAL, OperatorSubject.TOTAL, 3));
		assertFalse(score(FilterOperator.FILTER_EQUAL, OperatorSubject.FAVORED, 2));
		assertTrue(score(FilterOperator.FILTER_LARGER, OperatorSubject.HOST, -1));

		ScoreFilterRule total = new ScoreFilterRule();
		total.setOperator(FilterOperator.FILTER_LARGER);
		total.setSubject(OperatorSubject.TOTAL);
		IBetEvent basketball = ((B2Match<?>) snapshot.match("b1")).events().iterator().next();
		// A basketball event throws once an operator and subject are set, although the default
		// rule passed every event.
		assertThrows(UnsupportedOperationException.class, () -> total.isPassed(basketball));
	}
}
