/*
 * Builds fixture objects for the filter tests. The public record() overloads make standalone
 * soccer records bound to match s1 and event s1-main, and the state, event and match helpers wrap
 * single pieces. snapshot() assembles a four-match feed from the private per-sport record helpers.
 * Every call constructs new objects, so a test that changes returned data does not affect a later
 * call. Record ids 1 to 12 are unique across the whole snapshot, and the tests refer to records by
 * those ids.
 */
package almerix.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;

import almerix.lib.feed.api.IBetMatch;
import almerix.lib.feed.api.LBType;
import almerix.lib.feed.api.OddType;
import almerix.lib.feed.api.TimeType;
import almerix.lib.feed.api.twoside.PivotBias;
import almerix.lib.feed.api.twoside.PivotType;
import almerix.lib.feed.api.twoside.TargetType;
import almerix.lib.feed.basketball.BasketballEvent;
import almerix.lib.feed.basketball.BasketballEventState;
import almerix.lib.feed.basketball.BasketballEventType;
import almerix.lib.feed.basketball.BasketballGender;
import almerix.lib.feed.basketball.BasketballRecord;
import almerix.lib.feed.basketball.SimpleBasketballEvent;
import almerix.lib.feed.basketball.SimpleBasketballMatch;
import almerix.lib.feed.core.Snapshot;
import almerix.lib.feed.soccer.LeagueType;
import almerix.lib.feed.soccer.SimpleSoccerEvent;
import almerix.lib.feed.soccer.SimpleSoccerMatch;
import almerix.lib.feed.soccer.SoccerEvent;
import almerix.lib.feed.soccer.SoccerEventState;
import almerix.lib.feed.soccer.SoccerEventType;
import almerix.lib.feed.soccer.SoccerGender;
import almerix.lib.feed.soccer.SoccerRecord;
import almerix.lib.feed.tennis.SimpleTennisEvent;
import almerix.lib.feed.tennis.SimpleTennisMatch;
import almerix.lib.feed.tennis.TennisEvent;
import almerix.lib.feed.tennis.TennisEventState;
import almerix.lib.feed.tennis.TennisEventType;
import almerix.lib.feed.tennis.TennisGender;
import almerix.lib.feed.tennis.TennisRecord;

/**
 * Test data: soccer matches s1 and s2 (a cup match), basketball b1 and tennis t1. Each match has a
 * MAIN event (id "-main") and one other; records from SBO, IBC and PIN.
 */
public final class FeedFixture {

	/**
	 * Base start value. s2, b1 and t1 start 7200, 3600 and 600 after it, and the rolling-window
	 * tests add multiples of 86400 to it.
	 */
	public static final long START = 1_800_000_000L;

	/**
	 * Private, so the class offers only its static factories.
	 */
	private FeedFixture() {
	}

	/** A soccer record of match s1, event s1-main, live, full time, back. */
	public static SoccerRecord record(int id, String company, PivotType pivot, PivotBias bias, TargetType... targets) {
		return record(id, company, LBType.BACK, OddType.LIVE, TimeType.FULL_TIME, pivot, bias, targets);
	}

	/**
	 * Always binds the record to s1 and s1-main, whatever the other arguments are. Tests pass null
	 * for fields that the rule under test does not read, and those nulls reach the record
	 * constructor unchanged.
	 */
	public static SoccerRecord record(int id, String company, LBType lb, OddType odd, TimeType time, PivotType pivot,
			PivotBias bias, TargetType... targets) {
		return new SoccerRecord(id, "s1", "s1-main", company, lb, odd, time, pivot, bias, targets(targets));
	}

	/**
	 * noneOf followed by addAll gives an empty set when no targets are given, as in record(1,
	 * "sbo", null, null). Duplicate targets collapse into a single entry.
	 */
	private static EnumSet<TargetType> targets(TargetType... targets) {
		EnumSet<TargetType> set = EnumSet.noneOf(TargetType.class);
		set.addAll(Arrays.asList(targets));
		return set;
	}

	/**
	 * After the fixed company string, the arguments follow the constructor's order: duration, host
	 * and guest card counts, then host and guest scores.
	 */
	public static SoccerEventState soccerState(int duration, int hostCard, int guestCard, int hostScore,
			int guestScore) {
		return new SoccerEventState("SBO", duration, hostCard, guestCard, hostScore, guestScore);
	}

	/**
	 * Takes the match id before the event id, which is the reverse of the SimpleSoccerEvent
	 * constructor. It always passes a single state and false as the final flag.
	 */
	public static SimpleSoccerEvent soccerEvent(String matchId, String id, SoccerEventType type, SoccerEventState state,
			SoccerRecord... records) {
		return new SimpleSoccerEvent(id, matchId, type, Arrays.asList(state), Arrays.asList(records), false);
	}

	/**
	 * Country, gender and league type are fixed. A match keeps LeagueType.LEAGUE whatever its
	 * league name says, including a cup.
	 */
	public static SimpleSoccerMatch soccerMatch(String id, String league, String host, String guest, long start,
			SoccerEvent... events) {
		return new SimpleSoccerMatch(id, league, "England", host, guest, start, SoccerGender.MALE, LeagueType.LEAGUE,
				Arrays.asList(events));
	}

	/**
	 * Every fixture soccer record is a back, full-time HDP record with host bias and both side
	 * targets. Only the ids, the company and the odd type vary.
	 */
	private static SoccerRecord soccer(int id, String matchId, String eventId, String company, OddType odd) {
		return new SoccerRecord(id, matchId, eventId, company, LBType.BACK, odd, TimeType.FULL_TIME, PivotType.HDP,
				PivotBias.HOST, targets(TargetType.HOST, TargetType.GUEST));
	}

	/**
	 * Fixed to match b1, odd type TODAY and an OU market with over and under targets.
	 */
	private static BasketballRecord basketball(int id, String eventId, String company) {
		return new BasketballRecord(id, "b1", eventId, company, LBType.BACK, OddType.TODAY, TimeType.FULL_TIME,
				PivotType.OU, PivotBias.NONE, targets(TargetType.OVER, TargetType.UNDER));
	}

	/**
	 * Fixed to match t1, as a lay EARLY HDP record biased to the guest.
	 */
	private static TennisRecord tennis(int id, String eventId, String company) {
		return new TennisRecord(id, "t1", eventId, company, LBType.LAY, OddType.EARLY, TimeType.FULL_TIME,
				PivotType.HDP, PivotBias.GUEST, targets(TargetType.HOST, TargetType.GUEST));
	}

	/**
	 * Record ids by event: s1-main has 1 to 3 (3 is TODAY, the rest LIVE), s1-corners has 4 and 5,
	 * s2-main has 6, b1-main has 7 and 8, b1-quarters has 9, t1-main has 10 and 11, and t1-games
	 * has 12.
	 */
	public static Snapshot<IBetMatch> snapshot() {
		// Duration 30, host card 1, guest card 0 and score 2 to 1, shared by all three soccer
		// events. A duration rule with upper 45 passes it, and a lower bound of 31 rejects it.
		SoccerEventState state = soccerState(30, 1, 0, 2, 1);
		SimpleSoccerMatch s1 = soccerMatch("s1", "England Premier League", "Arsenal", "Chelsea", START,
				soccerEvent("s1", "s1-main", SoccerEventType.MAIN, state, soccer(1, "s1", "s1-main", "SBO", OddType.LIVE),
						soccer(2, "s1", "s1-main", "IBC", OddType.LIVE), soccer(3, "s1", "s1-main", "PIN", OddType.TODAY)),
				soccerEvent("s1", "s1-corners", SoccerEventType.CORNERS, state,
						soccer(4, "s1", "s1-corners", "SBO", OddType.LIVE), soccer(5, "s1", "s1-corners", "IBC", OddType.LIVE)));
		// The only league name containing "Cup", which the keyword-exclusion test relies on to cut
		// s2.
		SimpleSoccerMatch s2 = soccerMatch("s2", "Spain Cup", "Getafe", "Sevilla", START + 7200,
				soccerEvent("s2", "s2-main", SoccerEventType.MAIN, state, soccer(6, "s2", "s2-main", "SBO", OddType.TODAY)));

		// Basketball state with value 12, shared by both b1 events.
		List<BasketballEventState> bStates = Arrays.asList(new BasketballEventState("SBO", 12));
		List<BasketballEvent> bEvents = new ArrayList<>();
		bEvents.add(new SimpleBasketballEvent("b1-main", "b1", BasketballEventType.MAIN, bStates,
				Arrays.asList(basketball(7, "b1-main", "SBO"), basketball(8, "b1-main", "PIN"))));
		bEvents.add(new SimpleBasketballEvent("b1-quarters", "b1", BasketballEventType.QUARTERS, bStates,
				Arrays.asList(basketball(9, "b1-quarters", "SBO"))));
		SimpleBasketballMatch b1 = new SimpleBasketballMatch("b1", "NBA", "USA", "Lakers", "Celtics", START + 3600,
				BasketballGender.MALE, bEvents);

		// Tennis state with value 0, shared by both t1 events.
		List<TennisEventState> tStates = Arrays.asList(new TennisEventState("SBO", 0));
		List<TennisEvent> tEvents = new ArrayList<>();
		tEvents.add(new SimpleTennisEvent("t1-main", "t1", TennisEventType.MAIN, tStates,
				Arrays.asList(tennis(10, "t1-main", "SBO"), tennis(11, "t1-main", "IBC"))));
		tEvents.add(new SimpleTennisEvent("t1-games", "t1", TennisEventType.GAMES, tStates,
				Arrays.asList(tennis(12, "t1-games", "IBC"))));
		SimpleTennisMatch t1 = new SimpleTennisMatch("t1", "ATP Vienna", "Austria", "Nadal", "Federer", START + 600,
				TennisGender.MALE, tEvents);

		// The snapshot holds the matches in the order s1, s2, b1, t1.
		Collection<IBetMatch> matches = Arrays.asList(s1, s2, b1, t1);
		return new Snapshot<>(matches);
	}
}
