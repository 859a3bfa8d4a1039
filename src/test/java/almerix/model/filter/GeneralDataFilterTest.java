/*
 * Exercises GeneralDataFilter directly against FeedFixture data. It covers how rules combine when
 * judging matches, events and records, and how the rule list is edited. It also covers equality,
 * ordering, cloning and JSON output. Finally, it checks how a runnable relative start-time rule
 * queues one task on an executor and, when run, publishes a FilterRequestUpdateEvent carrying a
 * rolled copy of the filter. The nested Listener records those events so the tests can inspect the
 * old and new filters.
 */
package almerix.model.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Delayed;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.eventbus.Subscribe;

import almerix.lib.feed.api.EventType;
import almerix.lib.feed.api.IBetEvent;
import almerix.lib.feed.api.IBetMatch;
import almerix.lib.feed.api.OddType;
import almerix.lib.feed.api.SportType;
import almerix.lib.feed.core.Snapshot;
import almerix.lib.feed.soccer.SoccerEventType;
import almerix.lib.feed.soccer.SoccerMatch;
import almerix.model.FeedFixture;
import almerix.model.IFilterEventListener;
import almerix.model.filter.event.FilterRequestUpdateEvent;
import almerix.model.filterrules.CompanyFilterRule;
import almerix.model.filterrules.DurationRangeFilterRule;
import almerix.model.filterrules.EventTypeFilterRule;
import almerix.model.filterrules.MarketFilterRule;
import almerix.model.filterrules.MatchIdFilterRule;
import almerix.model.filterrules.RelativeStartTimeRangeFilterRule;
import almerix.model.filterrules.SportFilterRule;

public class GeneralDataFilterTest {

	/**
	 * JUnit creates a new test instance per method by default, so each test gets a freshly built
	 * snapshot.
	 */
	private final Snapshot<IBetMatch> snapshot = FeedFixture.snapshot();

	/**
	 * Casts to SoccerMatch, so only soccer match ids work. An unknown event id makes get() throw
	 * NoSuchElementException.
	 */
	private IBetEvent event(String matchId, String eventId) {
		return ((SoccerMatch) snapshot.match(matchId)).events().stream().filter(e -> e.id().equals(eventId))
				.findFirst().get();
	}

	private static CompanyFilterRule company(String name) {
		CompanyFilterRule rule = new CompanyFilterRule();
		rule.setIncludeCompanies(Arrays.asList(name));
		return rule;
	}

	@Test
	public void passesOnlyWhatEveryRuleOfItsKindPasses() {
		// Once negated, this rule rejects s2 and lets every other match id through.
		MatchIdFilterRule notS2 = new MatchIdFilterRule("s2");
		notS2.setNegated(true);
		EventTypeFilterRule main = new EventTypeFilterRule();
		main.setEventTypes(new HashSet<EventType>(Arrays.asList(SoccerEventType.MAIN)));
		DurationRangeFilterRule duration = new DurationRangeFilterRule();
		duration.setDurationUpper(45);
		GeneralDataFilter filter = new GeneralDataFilter();
		// Rules for every level sit in one list. The assertions below show matches judged by sport
		// and match id, events by event type and duration, and records by company and odd type.
		filter.setFilterRules(Arrays.asList(new SportFilterRule(Arrays.asList(SportType.SOCCER)), notS2, main,
				duration, company("SBO"), new MarketFilterRule()));

		assertTrue(filter.isPassed(snapshot.match("s1"), snapshot));
		assertFalse(filter.isPassed(snapshot.match("s2"), snapshot));
		// b1 fails the sport rule, which admits soccer only.
		assertFalse(filter.isPassed(snapshot.match("b1"), snapshot));
		assertTrue(filter.isPassed(event("s1", "s1-main"), snapshot));
		assertFalse(filter.isPassed(event("s1", "s1-corners"), snapshot));
		// The fixture duration is 30. Upper 45 passed it; raising the lower bound to 31 now
		// rejects it, so a rule changed after it was added takes effect at once.
		duration.setDurationLower(31);
		assertFalse(filter.isPassed(event("s1", "s1-main"), snapshot));
		// A record with company "sbo" passes a rule built from "SBO", so company comparison
		// ignores case.
		assertTrue(filter.isPassed(FeedFixture.record(1, "sbo", null, null), snapshot));
		assertFalse(filter.isPassed(FeedFixture.record(2, "IBC", null, null), snapshot));
		// Same company as the passing record, but with odd type TODAY and null back/lay and time
		// fields. The test expects it to be cut.
		assertFalse(filter.isPassed(FeedFixture.record(3, "SBO", null, OddType.TODAY, null, null, null), snapshot));
	}

	@Test
	public void rulesAreAddedRemovedReplacedAndSet() {
		GeneralDataFilter filter = new GeneralDataFilter();
		MatchIdFilterRule matchId = new MatchIdFilterRule("s1");
		filter.addFilterRule(matchId);
		filter.addFilterRule(company("sbo"));
		assertEquals(2, filter.getFilterRules().size());
		assertFalse(filter.isPassed(FeedFixture.record(2, "IBC", null, null), snapshot));

		// Replacing with another company rule keeps the count at 2. The new rule takes the place
		// of the old company rule instead of being appended.
		filter.replaceFilterRule(company("ibc"), false);
		assertEquals(2, filter.getFilterRules().size());
		assertTrue(filter.isPassed(FeedFixture.record(2, "IBC", null, null), snapshot));

		// A new but equal rule instance removes the held one, so removal matches rules by
		// equality.
		filter.removeFilterRule(new MatchIdFilterRule("s1"));
		assertEquals(Arrays.asList(company("ibc")), filter.getFilterRules());
		assertTrue(filter.isPassed(snapshot.match("b1"), snapshot));

		// setFilterRules drops every earlier rule. With only the s1 id rule left, b1 fails again.
		filter.setFilterRules(Arrays.asList(matchId));
		assertEquals(Arrays.asList(matchId), filter.getFilterRules());
		assertFalse(filter.isPassed(snapshot.match("b1"), snapshot));
	}

	@Test
	public void filtersWithTheSameRulesAreEqualAndClonesToo() throws Exception {
		GeneralDataFilter one = new GeneralDataFilter();
		one.addFilterRule(company("sbo"));
		one.addFilterRule(new MatchIdFilterRule("s1"));
		one.addFilterRule(new MarketFilterRule());
		GeneralDataFilter two = new GeneralDataFilter();
		two.addFilterRule(new MarketFilterRule());
		two.addFilterRule(new MatchIdFilterRule("s1"));
		// These are the same three rules in reverse order with the company in another case. The
		// two filters still count as equal, compare as 0 and share a hash code.
		two.addFilterRule(company("SBO"));

		assertEquals(one, two);
		assertEquals(0, two.compareTo(one));
		assertEquals(one.hashCode(), two.hashCode());
		assertEquals(one, one.clone());

		GeneralDataFilter other = (GeneralDataFilter) two.clone();
		assertEquals(one.hashCode(), other.hashCode());
		// Swapping the id rule for s2 breaks equality, and compareTo now orders one before other.
		other.replaceFilterRule(new MatchIdFilterRule("s2"), false);
		assertNotEquals(one, other);
		assertEquals(-1, one.compareTo(other));
		assertNotEquals(one.hashCode(), other.hashCode());
		// Even with other down to two rules, one still compares as -1 against it.
		other.removeFilterRule(new MatchIdFilterRule("s2"));
		assertEquals(-1, one.compareTo(other));
		// The copy constructor produces a filter with the same hash code.
		assertEquals(new GeneralDataFilter(other).hashCode(), other.hashCode());

		// A rule's clone is a distinct object that still compares equal.
		CompanyFilterRule rule = company("pin");
		Object copy = rule.clone();
		assertNotSame(rule, copy);
		assertEquals(rule, copy);
	}

	@Test
	public void toStringIsJsonOfTheRules() throws Exception {
		GeneralDataFilter filter = new GeneralDataFilter();
		filter.addFilterRule(company("SBO"));
		filter.addFilterRule(new MatchIdFilterRule("t1"));

		// toString is parsed as JSON. Its filterRules array lists the id rule first although it
		// was added second. Each entry carries its class name and ruleType, and the company is
		// stored in lower case.
		JsonNode rules = new ObjectMapper().readTree(filter.toString()).get("filterRules");
		assertEquals(2, rules.size());
		assertEquals(MatchIdFilterRule.class.getName(), rules.get(0).get("class").asText());
		assertEquals("t1", rules.get(0).get("matchId").asText());
		assertEquals(26, rules.get(0).get("ruleType").asInt());
		assertEquals(CompanyFilterRule.class.getName(), rules.get(1).get("class").asText());
		assertEquals("sbo", rules.get(1).get("includeCompanies").get(0).asText());
	}

	public static class Listener implements IFilterEventListener {
		final List<FilterRequestUpdateEvent> received = new ArrayList<>();

		@Subscribe
		public void onUpdate(FilterRequestUpdateEvent event) {
			received.add(event);
		}
	}

	@Test
	public void relativeStartTimeWindowRollsForwardOneDay() {
		RelativeStartTimeRangeFilterRule rule = new RelativeStartTimeRangeFilterRule();
		rule.setBaseTime(FeedFixture.START);
		// The window uses base START with upper 3600 and no lower bound set.
		rule.setStartTimeUpper(3600);
		GeneralDataFilter filter = new GeneralDataFilter();
		filter.addFilterRule(company("sbo"));
		filter.addFilterRule(rule, true);
		assertTrue(filter.isRunnable());
		Listener listener = new Listener();
		filter.registerListener(listener);

		// Remove-on-cancel makes cancelled tasks leave the queue. The empty-queue check after
		// stopAllRunnableRules depends on it.
		ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
		executor.setRemoveOnCancelPolicy(true);
		try {
			filter.setExecutor(executor);
			filter.startAllRunnableRules();
			// Exactly one task is queued, for the one runnable rule, with a delay of 0 to 86400
			// seconds.
			assertEquals(1, executor.getQueue().size());
			long delay = ((Delayed) executor.getQueue().peek()).getDelay(TimeUnit.SECONDS);
			assertTrue(delay >= 0 && delay <= 86400);

			// Calling run() directly triggers the roll without waiting for the scheduled delay.
			rule.run();
			assertEquals(1, listener.received.size());
			FilterRequestUpdateEvent update = listener.received.get(0);
			assertSame(filter, update.getOldFilter());
			// The new filter keeps both rules. Its relative rule has base START plus 86400 and the
			// same upper bound, while the original rule keeps START, so rolling builds a copy
			// instead of changing the rule in place.
			GeneralDataFilter rolled = update.getNewFilter();
			assertEquals(2, rolled.getFilterRules().size());
			RelativeStartTimeRangeFilterRule next = (RelativeStartTimeRangeFilterRule) rolled.getFilterRules().stream()
					.filter(r -> r instanceof RelativeStartTimeRangeFilterRule).findFirst().get();
			assertEquals(FeedFixture.START + 86400, next.getBaseTime());
			assertEquals(3600, next.getStartTimeUpper());
			assertEquals(FeedFixture.START, rule.getBaseTime());
			assertTrue(rolled.isRunnable());

			filter.stopAllRunnableRules();
			assertTrue(executor.getQueue().isEmpty());
		} finally {
			// Called in finally, so the worker thread stops even when an assertion fails.
			executor.shutdownNow();
		}
	}

	@Test
	public void rolledFilterIsHeardAndRollsAgain() {
		RelativeStartTimeRangeFilterRule rule = new RelativeStartTimeRangeFilterRule();
		rule.setBaseTime(FeedFixture.START);
		GeneralDataFilter filter = new GeneralDataFilter();
		filter.addFilterRule(rule, true);
		Listener first = new Listener();
		filter.registerListener(first);
		// Listeners of the old filter are not carried to the rolled one. After the rolled filter's
		// rule runs, first still holds one event, and only second hears the new roll, whose base
		// is START plus 2 times 86400.
		rule.run();
		GeneralDataFilter rolled = first.received.get(0).getNewFilter();
		Listener second = new Listener();
		rolled.registerListener(second);

		((RelativeStartTimeRangeFilterRule) rolled.getFilterRules().iterator().next()).run();
		assertEquals(1, first.received.size());
		RelativeStartTimeRangeFilterRule twice = (RelativeStartTimeRangeFilterRule) second.received.get(0)
				.getNewFilter().getFilterRules().iterator().next();
		assertEquals(FeedFixture.START + 2 * 86400, twice.getBaseTime());
	}
}
