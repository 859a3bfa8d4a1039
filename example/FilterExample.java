/*
 * Reads a JSON rule message from the file given as the first argument, parses it with the default
 * rule-type map and installs the result in a GeneralDataFilter, then applies that filter to a
 * hand-built snapshot of four matches by wrapping both in a FilterableSnapshot. The passed matches
 * are walked match, then event, then record. Events are reached through the per-sport cast in
 * events(). Each event line also reports how many of its records the filter cut. The ids of
 * rejected matches are printed last, apart from the passed ones.
 */
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;

import almerix.lib.feed.api.IBetEvent;
import almerix.lib.feed.api.IBetMatch;
import almerix.lib.feed.api.IBetRecord;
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
import almerix.lib.feed.basketball.BasketballMatch;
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
import almerix.lib.feed.soccer.SoccerMatch;
import almerix.lib.feed.soccer.SoccerRecord;
import almerix.lib.feed.tennis.SimpleTennisEvent;
import almerix.lib.feed.tennis.SimpleTennisMatch;
import almerix.lib.feed.tennis.TennisEvent;
import almerix.lib.feed.tennis.TennisEventState;
import almerix.lib.feed.tennis.TennisEventType;
import almerix.lib.feed.tennis.TennisGender;
import almerix.lib.feed.tennis.TennisMatch;
import almerix.lib.feed.tennis.TennisRecord;
import almerix.model.filter.FilterableEvent;
import almerix.model.filter.FilterableSnapshot;
import almerix.model.filter.GeneralDataFilter;
import almerix.model.filterrules.js.DefaultFilterRuleDeserializer;
import almerix.model.filterrules.js.DefaultFilterRuleTypeMap;

/**
 * Filters a small snapshot of the stand-in feed with the rule message in the file named by the
 * first argument, and prints what passes.
 */
public class FilterExample {

	/**
	 * Base start value. The other matches start 600, 3600 and 7200 after it, so by start the order
	 * is league, atp, friendly, nba.
	 */
	private static final long KICK_OFF = 1_800_000_000L;
	/**
	 * Targets for HDP records, the host and guest sides. This one EnumSet instance is passed to
	 * every such record built below.
	 */
	private static final EnumSet<TargetType> SIDES = EnumSet.of(TargetType.HOST, TargetType.GUEST);
	/**
	 * Targets for OU records. Like SIDES, it is a single instance shared by all of them.
	 */
	private static final EnumSet<TargetType> TOTALS = EnumSet.of(TargetType.OVER, TargetType.UNDER);

	/**
	 * Needs one argument: with none, args[0] throws ArrayIndexOutOfBoundsException. A file that
	 * cannot be read propagates out of main as an IOException.
	 */
	public static void main(String[] args) throws Exception {
		String message = Files.readString(Path.of(args[0]));
		GeneralDataFilter filter = new GeneralDataFilter();
		// The deserializer picks its type map from the message's namespace field. The parsed
		// collection replaces whatever rules the new filter held.
		filter.setFilterRules(new DefaultFilterRuleDeserializer(DefaultFilterRuleTypeMap.instance()).parse(message));

		FilterableSnapshot<IBetMatch> snapshot = new FilterableSnapshot<>(snapshot(), filter);
		// matches() yields only the matches that passed. Each one is a filterable wrapper, which
		// is why its events and records below come already split by the rules.
		for (IBetMatch match : snapshot.matches()) {
			System.out.printf("match %s %s %s%n", match.id(), match.sportType(), match.league());
			for (IBetEvent event : events(match)) {
				// The count comes from unRecords(), the records of this passed event that the
				// rules cut. The cast relies on events of a filtered match being FilterableEvent
				// instances, as the tests also assume.
				System.out.printf("  event %s %s (%d records cut)%n", event.id(), event.eventType(),
						((FilterableEvent<?>) event).unRecords().size());
				for (IBetRecord record : event.records()) {
					System.out.printf("    record %d %s %s%n", record.id(), record.source(), record.oddType());
				}
			}
		}
		// Rejected matches are listed only here; none of them appears in the loop above.
		for (IBetMatch match : snapshot.unMatches()) {
			System.out.println("not passed: match " + match.id());
		}
	}

	/**
	 * Dispatches on the sport interface because IBetMatch itself exposes no events. Anything that
	 * is neither soccer nor basketball is cast to TennisMatch, so a match of another kind would
	 * throw ClassCastException here.
	 */
	private static Collection<? extends IBetEvent> events(IBetMatch match) {
		if (match instanceof SoccerMatch) {
			return ((SoccerMatch) match).events();
		}
		if (match instanceof BasketballMatch) {
			return ((BasketballMatch) match).events();
		}
		return ((TennisMatch) match).events();
	}

	/**
	 * Builds sixteen records numbered 1 to 16 across four matches. Every record repeats its match
	 * id and event id, and every event repeats its match id, so an edit here has to change those
	 * strings together to keep the data consistent.
	 */
	private static Snapshot<IBetMatch> snapshot() {
		// This one state list is shared by every soccer event in both soccer matches.
		List<SoccerEventState> soccerState = Arrays.asList(new SoccerEventState("SBO", 35, 0, 1, 1, 0));
		SoccerMatch league = new SimpleSoccerMatch("1001", "England Premier League", "England", "Arsenal", "Chelsea",
				KICK_OFF, SoccerGender.MALE, LeagueType.LEAGUE, Arrays.<SoccerEvent>asList(
						new SimpleSoccerEvent("1001-1", "1001", SoccerEventType.MAIN, soccerState, Arrays.asList(
								new SoccerRecord(1, "1001", "1001-1", "SBO", LBType.BACK, OddType.LIVE, TimeType.FULL_TIME, PivotType.HDP, PivotBias.HOST, SIDES),
								new SoccerRecord(2, "1001", "1001-1", "IBC", LBType.BACK, OddType.LIVE, TimeType.FULL_TIME, PivotType.OU, PivotBias.NONE, TOTALS),
								new SoccerRecord(3, "1001", "1001-1", "PIN", LBType.LAY, OddType.TODAY, TimeType.FIRST_HALF, PivotType.HDP, PivotBias.GUEST, SIDES)), false),
						new SimpleSoccerEvent("1001-2", "1001", SoccerEventType.CORNERS, soccerState, Arrays.asList(
								new SoccerRecord(4, "1001", "1001-2", "SBO", LBType.BACK, OddType.LIVE, TimeType.FULL_TIME, PivotType.OU, PivotBias.NONE, TOTALS),
								new SoccerRecord(5, "1001", "1001-2", "IBC", LBType.BACK, OddType.LIVE, TimeType.FIRST_HALF, PivotType.OU, PivotBias.NONE, TOTALS)), false)));
		// The only match typed LeagueType.FRIENDLY, starting 3600 after KICK_OFF. Its single event
		// is the only one built with the final flag set to true.
		SoccerMatch friendly = new SimpleSoccerMatch("1002", "Club Friendly", "Spain", "Getafe", "Sevilla",
				KICK_OFF + 3600, SoccerGender.MALE, LeagueType.FRIENDLY, Arrays.<SoccerEvent>asList(
						new SimpleSoccerEvent("1002-1", "1002", SoccerEventType.MAIN, soccerState, Arrays.asList(
								new SoccerRecord(6, "1002", "1002-1", "SBO", LBType.BACK, OddType.TODAY, TimeType.FULL_TIME, PivotType.HDP, PivotBias.HOST, SIDES),
								new SoccerRecord(7, "1002", "1002-1", "PIN", LBType.BACK, OddType.TODAY, TimeType.FULL_TIME, PivotType.OU, PivotBias.NONE, TOTALS)), true)));

		// Basketball events take no trailing flag, unlike soccer events. One state list serves
		// both events of this match.
		List<BasketballEventState> basketballState = Arrays.asList(new BasketballEventState("SBO", 0));
		BasketballMatch nba = new SimpleBasketballMatch("2001", "NBA", "USA", "Lakers", "Celtics", KICK_OFF + 7200,
				BasketballGender.MALE, Arrays.<BasketballEvent>asList(
						new SimpleBasketballEvent("2001-1", "2001", BasketballEventType.MAIN, basketballState, Arrays.asList(
								new BasketballRecord(8, "2001", "2001-1", "SBO", LBType.BACK, OddType.EARLY, TimeType.FULL_TIME, PivotType.HDP, PivotBias.GUEST, SIDES),
								new BasketballRecord(9, "2001", "2001-1", "PIN", LBType.BACK, OddType.EARLY, TimeType.FULL_TIME, PivotType.OU, PivotBias.NONE, TOTALS),
								new BasketballRecord(10, "2001", "2001-1", "IBC", LBType.LAY, OddType.EARLY, TimeType.FIRST_HALF, PivotType.OU, PivotBias.NONE, TOTALS))),
						new SimpleBasketballEvent("2001-2", "2001", BasketballEventType.QUARTERS, basketballState, Arrays.asList(
								new BasketballRecord(11, "2001", "2001-2", "SBO", LBType.BACK, OddType.EARLY, TimeType.FIRST_HALF, PivotType.OU, PivotBias.NONE, TOTALS),
								new BasketballRecord(12, "2001", "2001-2", "IBC", LBType.BACK, OddType.EARLY, TimeType.FIRST_HALF, PivotType.HDP, PivotBias.HOST, SIDES)))));

		// Both tennis events share this one-element state list.
		List<TennisEventState> tennisState = Arrays.asList(new TennisEventState("IBC", 50));
		TennisMatch atp = new SimpleTennisMatch("3001", "ATP Vienna", "Austria", "Nadal", "Federer", KICK_OFF + 600,
				TennisGender.MALE, Arrays.<TennisEvent>asList(
						new SimpleTennisEvent("3001-1", "3001", TennisEventType.MAIN, tennisState, Arrays.asList(
								new TennisRecord(13, "3001", "3001-1", "IBC", LBType.BACK, OddType.LIVE, TimeType.FULL_TIME, PivotType.HDP, PivotBias.HOST, SIDES),
								new TennisRecord(14, "3001", "3001-1", "PIN", LBType.BACK, OddType.LIVE, TimeType.FULL_TIME, PivotType.OU, PivotBias.NONE, TOTALS))),
						new SimpleTennisEvent("3001-2", "3001", TennisEventType.GAMES, tennisState, Arrays.asList(
								new TennisRecord(15, "3001", "3001-2", "SBO", LBType.BACK, OddType.LIVE, TimeType.FULL_TIME, PivotType.OU, PivotBias.NONE, TOTALS),
								new TennisRecord(16, "3001", "3001-2", "IBC", LBType.BACK, OddType.TODAY, TimeType.FULL_TIME, PivotType.HDP, PivotBias.GUEST, SIDES)))));

		// The matches go in as league, friendly, nba, atp. IBetMatch is the element type, so all
		// three sports sit in one list.
		return new Snapshot<>(Arrays.<IBetMatch>asList(league, friendly, nba, atp));
	}
}
