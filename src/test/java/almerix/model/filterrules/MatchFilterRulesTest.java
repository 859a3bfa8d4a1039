/*
 * Checks the match-level filter rules. It collects the ids of the fixture matches each rule
 * passes, through the two-argument isPassed, and compares them with a sorted expected set. The
 * tests pin down the matching conventions: keyword rules ignore case and exclusion beats
 * inclusion. An empty include keyword matches every match, while an empty exclude keyword removes
 * none. The absolute start-time range keeps its ends, while the relative one drops them.
 */
package almerix.model.filterrules;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import almerix.lib.feed.api.IBetMatch;
import almerix.lib.feed.api.SportType;
import almerix.lib.feed.core.Snapshot;
import almerix.model.FeedFixture;
import almerix.model.IMatchFilterRule;

/**
 * Matches: s1 England Premier League, Arsenal - Chelsea at START; s2 Spain Cup, Getafe - Sevilla
 * at START+7200; b1 NBA, Lakers - Celtics at START+3600; t1 ATP Vienna, Nadal - Federer at
 * START+600.
 */
public class MatchFilterRulesTest {

	private static final long START = FeedFixture.START;

	private final Snapshot<IBetMatch> snapshot = FeedFixture.snapshot();

	private Set<String> passing(IMatchFilterRule rule) {
		return snapshot.matches().stream().filter(match -> rule.isPassed(match, snapshot)).map(IBetMatch::id)
				.collect(Collectors.toCollection(TreeSet::new));
	}

	private static Set<String> ids(String... ids) {
		return new TreeSet<>(Arrays.asList(ids));
	}

	@Test
	public void exactLeague() {
		ExactLeagueFilterRule rule = new ExactLeagueFilterRule();
		assertEquals(ids("b1", "s1", "s2", "t1"), passing(rule));
		// Names must match exactly: "NBA" passes b1, but the lower-case "england premier league"
		// does not pass s1.
		rule.setIncludeLeagues(new HashSet<>(Arrays.asList("NBA", "england premier league")));
		assertEquals(ids("b1"), passing(rule));
	}

	@Test
	public void leagueKeyword() {
		LeagueKeywordFilterRule rule = new LeagueKeywordFilterRule();
		rule.setIncludeKeywords(Arrays.asList("PREMIER", "nba"));
		// Keywords match anywhere in the league and ignore case, so PREMIER finds s1 and nba finds
		// b1.
		assertEquals(ids("b1", "s1"), passing(rule));
		rule.setExcludeKeywords(Arrays.asList("england"));
		// england excludes s1 even though PREMIER still includes it.
		assertEquals(ids("b1"), passing(rule));
		rule.setIncludeKeywords(Arrays.asList(""));
		// The empty include keyword matches every league, yet england still keeps s1 out.
		assertEquals(ids("b1", "s2", "t1"), passing(rule));
		rule.setExcludeKeywords(Arrays.asList(""));
		rule.setIncludeKeywords(Collections.emptyList());
		// An empty exclude keyword excludes nothing, and an empty include list passes everything.
		assertEquals(ids("b1", "s1", "s2", "t1"), passing(rule));
	}

	@Test
	public void leagueHashCode() {
		LeagueHashCodeFilterRule rule = new LeagueHashCodeFilterRule();
		// Hash codes are given as decimal strings of String.hashCode, unlike the Integer set the
		// auto-inclusion rule takes.
		rule.setLeagueHashCodes(new TreeSet<>(Arrays.asList(String.valueOf("NBA".hashCode()))));
		assertEquals(ids("b1"), passing(rule));
	}

	@Test
	public void leagueTeamRegex() {
		LeagueTeamRegexFilterRule rule = new LeagueTeamRegexFilterRule();
		assertEquals(ids("b1", "s1", "s2", "t1"), passing(rule));
		rule.setIncludeRegex("^ars|nba");
		// Lower-case patterns find the mixed-case Arsenal and NBA here, yet the capitalised
		// Chelsea below finds nothing.
		assertEquals(ids("b1", "s1"), passing(rule));
		rule.setIncludeRegex("federer$");
		assertEquals(ids("t1"), passing(rule));
		rule.setIncludeRegex("Chelsea");
		assertEquals(ids(), passing(rule));
	}

	@Test
	public void matchAutoInclusion() {
		MatchAutoInclusionFilterRule rule = new MatchAutoInclusionFilterRule();
		rule.setLeagues(new HashSet<>(Arrays.asList("NBA".hashCode())));
		rule.setMatchIds(new HashSet<>(Arrays.asList("t1")));
		// A match passes if either its league hash or its id is listed.
		assertEquals(ids("b1", "t1"), passing(rule));
	}

	@Test
	public void matchId() {
		assertEquals(ids("s2"), passing(new MatchIdFilterRule("s2")));
	}

	@Test
	public void sport() {
		// With no sports listed, no match passes.
		assertEquals(ids(), passing(new SportFilterRule()));
		assertEquals(ids("b1", "t1"), passing(new SportFilterRule(Arrays.asList(SportType.TENNIS, SportType.BASKETBALL))));
	}

	@Test
	public void startTimeRangeIncludesBothEnds() {
		StartTimeRangeFilterRule rule = new StartTimeRangeFilterRule();
		rule.setStartTimeLower(START);
		rule.setStartTimeUpper(START + 3600);
		// Both bounds count: s1 at START and b1 at START + 3600 pass along with t1, while s2 at
		// START + 7200 is out.
		assertEquals(ids("b1", "s1", "t1"), passing(rule));
	}

	@Test
	public void relativeStartTimeRangeExcludesBothEnds() {
		RelativeStartTimeRangeFilterRule rule = new RelativeStartTimeRangeFilterRule();
		rule.setBaseTime(START - 600);
		rule.setStartTimeLower(600);
		rule.setStartTimeUpper(4200);
		// Offsets from the base are s1 600, t1 1200, b1 4200 and s2 7800; with bounds 600 and
		// 4200, only t1 lies strictly between them.
		assertEquals(ids("t1"), passing(rule));
		rule.setStartTimeLower(-1);
		rule.setStartTimeUpper(7801);
		// Moving each bound one second past the outermost offsets, to -1 and 7801, lets all four
		// through.
		assertEquals(ids("b1", "s1", "s2", "t1"), passing(rule));
	}

	@Test
	public void teamKeyword() {
		TeamKeywordFilterRule rule = new TeamKeywordFilterRule();
		rule.setIncludeKeywords(Arrays.asList("CHELSEA", "nadal - federer"));
		// Keywords are checked, ignoring case, against the teams as one "Nadal - Federer" style
		// string, so the whole pairing finds t1.
		assertEquals(ids("s1", "t1"), passing(rule));
		rule.setIncludeKeywords(Collections.emptyList());
		rule.setExcludeKeywords(Arrays.asList("Lakers", ""));
		// The empty exclude keyword removes nothing, so only Lakers takes out b1.
		assertEquals(ids("s1", "s2", "t1"), passing(rule));
		rule.setIncludeKeywords(Arrays.asList("", "celtics"));
		// The empty include keyword matches every match, yet the Lakers exclusion still keeps b1
		// out despite celtics.
		assertEquals(ids("s1", "s2", "t1"), passing(rule));
	}
}
