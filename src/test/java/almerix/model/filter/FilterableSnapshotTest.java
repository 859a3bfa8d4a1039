/*
 * Checks the match, event and record views that a FilterableSnapshot builds over FeedFixture data.
 * The first test cuts a single match with a league keyword rule and probes every match lookup, per
 * sport and by id. The second combines an event-type rule with a company rule and checks how each
 * sport's events and records are split into passed and cut lists.
 */
package almerix.model.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import almerix.lib.feed.api.EventType;
import almerix.lib.feed.api.IBetEvent;
import almerix.lib.feed.api.IBetMatch;
import almerix.lib.feed.api.IBetRecord;
import almerix.lib.feed.api.SportType;
import almerix.lib.feed.basketball.BasketballEventType;
import almerix.lib.feed.basketball.BasketballMatch;
import almerix.lib.feed.soccer.SoccerEventType;
import almerix.lib.feed.soccer.SoccerMatch;
import almerix.lib.feed.tennis.TennisEventType;
import almerix.lib.feed.tennis.TennisMatch;
import almerix.model.FeedFixture;
import almerix.model.filter.basketball.FilterableBasketballMatch;
import almerix.model.filter.soccer.FilterableSoccerMatch;
import almerix.model.filter.tennis.FilterableTennisMatch;
import almerix.model.filterrules.CompanyFilterRule;
import almerix.model.filterrules.EventTypeFilterRule;
import almerix.model.filterrules.LeagueKeywordFilterRule;

public class FilterableSnapshotTest {

	/**
	 * Collects ids into a TreeSet so assertions compare contents regardless of iteration order.
	 * Set equality holds against Set.of and HashSet alike.
	 */
	private static Set<String> ids(Collection<? extends IBetMatch> matches) {
		return matches.stream().map(IBetMatch::id).collect(Collectors.toCollection(TreeSet::new));
	}

	/**
	 * The exclusion keyword is upper case while the s2 league name is mixed case. The expected cut
	 * of s2 therefore also checks that keyword matching ignores case.
	 */
	private static FilterableSnapshot<IBetMatch> cupCut() {
		LeagueKeywordFilterRule league = new LeagueKeywordFilterRule();
		league.setExcludeKeywords(Arrays.asList("CUP"));
		GeneralDataFilter filter = new GeneralDataFilter();
		filter.addFilterRule(league);
		return new FilterableSnapshot<>(FeedFixture.snapshot(), filter);
	}

	@Test
	public void showsOnlyPassedMatches() {
		FilterableSnapshot<IBetMatch> snapshot = cupCut();

		assertEquals(new TreeSet<>(Arrays.asList("b1", "s1", "t1")), ids(snapshot.matches()));
		assertEquals(Set.of("s2"), ids(snapshot.unMatches()));
		assertEquals(Set.of("s1"), ids(snapshot.matches(SportType.SOCCER)));
		// matches(sport) and matchesOfSport(sport) are expected to return the same matches.
		assertEquals(Set.of("s1"), ids(snapshot.matchesOfSport(SportType.SOCCER)));
		// unMatches(sport) returns a map, and its keys are the cut match ids.
		assertEquals(Set.of("s2"), snapshot.unMatches(SportType.SOCCER).keySet());
		assertEquals(Set.of("s2"), ids(snapshot.unMatchesOfSport(SportType.SOCCER)));
		assertEquals(Set.of("b1"), ids(snapshot.matches(SportType.BASKETBALL)));
		assertTrue(snapshot.unMatches(SportType.TENNIS).isEmpty());

		assertTrue(snapshot.match("s1") instanceof FilterableSoccerMatch);
		assertTrue(snapshot.match("b1") instanceof FilterableBasketballMatch);
		assertTrue(snapshot.match("t1") instanceof FilterableTennisMatch);
		// match(id) answers null both for a cut match and for an unknown id, and hasMatch gives
		// false in both cases.
		assertNull(snapshot.match("s2"));
		assertNull(snapshot.match("unknown"));
		assertTrue(snapshot.hasMatch("t1"));
		assertFalse(snapshot.hasMatch("s2"));
		assertFalse(snapshot.hasMatch("unknown"));
		// sports() is expected to contain every SportType value.
		assertEquals(new HashSet<>(Arrays.asList(SportType.values())), new HashSet<>(snapshot.sports()));
	}

	private static Set<String> eventIds(Collection<? extends IBetEvent> events) {
		return events.stream().map(IBetEvent::id).collect(Collectors.toSet());
	}

	/**
	 * With passed true it reads records(). Otherwise it casts each event to FilterableEvent and
	 * reads unRecords(), so it works only on events taken from a filtered match.
	 */
	private static Set<Integer> recordIds(Collection<? extends IBetEvent> events, boolean passed) {
		return events.stream()
				.flatMap(event -> (passed ? event.records() : ((FilterableEvent<?>) event).unRecords()).stream())
				.map(IBetRecord::id).collect(Collectors.toSet());
	}

	@Test
	public void matchesOfEachSportShowOnlyPassedEventsAndRecords() {
		// Main events pass and every other event type is cut. The company rule then splits the
		// records inside both the passed and the cut events.
		EventTypeFilterRule mainOnly = new EventTypeFilterRule();
		mainOnly.setEventTypes(new HashSet<EventType>(
				Arrays.asList(SoccerEventType.MAIN, BasketballEventType.MAIN, TennisEventType.MAIN)));
		CompanyFilterRule sbo = new CompanyFilterRule();
		// This is lower case, while the fixture's company strings are upper case. Records 1, 4, 7,
		// 9 and 10 still pass, so company matching ignores case.
		sbo.setIncludeCompanies(Arrays.asList("sbo"));
		GeneralDataFilter filter = new GeneralDataFilter();
		filter.addFilterRule(mainOnly);
		filter.addFilterRule(sbo);
		FilterableSnapshot<IBetMatch> snapshot = new FilterableSnapshot<>(FeedFixture.snapshot(), filter);

		SoccerMatch soccer = (SoccerMatch) snapshot.match("s1");
		assertEquals(Set.of("s1-main"), eventIds(soccer.events()));
		assertEquals(Set.of("s1-corners"), eventIds(((FilterableMatch<?>) soccer).unEvents()));
		assertEquals(Set.of(1), recordIds(soccer.events(), true));
		assertEquals(Set.of(2, 3), recordIds(soccer.events(), false));
		// Record 4 belongs to a cut event yet is listed as passed. Record-level rules are still
		// applied to the records of cut events.
		assertEquals(Set.of(4), recordIds(((FilterableMatch<?>) soccer).unEvents(), true));
		assertEquals(Set.of(5), recordIds(((FilterableMatch<?>) soccer).unEvents(), false));

		BasketballMatch basketball = (BasketballMatch) snapshot.match("b1");
		assertEquals(Set.of("b1-main"), eventIds(basketball.events()));
		assertEquals(Set.of("b1-quarters"), eventIds(((FilterableMatch<?>) basketball).unEvents()));
		assertEquals(Set.of(7), recordIds(basketball.events(), true));
		assertEquals(Set.of(8), recordIds(basketball.events(), false));
		assertEquals(Set.of(9), recordIds(((FilterableMatch<?>) basketball).unEvents(), true));

		TennisMatch tennis = (TennisMatch) snapshot.match("t1");
		assertEquals(Set.of("t1-main"), eventIds(tennis.events()));
		assertEquals(Set.of("t1-games"), eventIds(((FilterableMatch<?>) tennis).unEvents()));
		assertEquals(Set.of(10), recordIds(tennis.events(), true));
		assertEquals(Set.of(11), recordIds(tennis.events(), false));
		// Record 12 is the only record of the cut games event, and it fails the company rule, so
		// it is checked among the cut records.
		assertEquals(Set.of(12), recordIds(((FilterableMatch<?>) tennis).unEvents(), false));
	}
}
