/*
 * Checks the record-level filter rules by calling the one-argument isPassed directly on three
 * fixture records. The records differ in company name case, lay or back, odd type, time type,
 * pivot type and bias, and allowed targets. Most tests first assert what a freshly built rule
 * does, then change it through its setters. One test also checks that time-pivot rules built from
 * the same pairs in a different order are equal and hash alike.
 */
package almerix.model.filterrules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;

import org.junit.jupiter.api.Test;

import almerix.lib.feed.api.IBetRecord;
import almerix.lib.feed.api.LBType;
import almerix.lib.feed.api.OddType;
import almerix.lib.feed.api.TimeType;
import almerix.lib.feed.api.twoside.PivotBias;
import almerix.lib.feed.api.twoside.PivotType;
import almerix.lib.feed.api.twoside.TargetType;
import almerix.model.FeedFixture;

/**
 * Records are of match s1, event s1-main; unless named, back, live, full time.
 */
public class RecordFilterRulesTest {

	/**
	 * Record 1 quoted by SBO; the trailing targets are those it allows, which the target test
	 * relies on.
	 */
	private static final IBetRecord SBO = FeedFixture.record(1, "SBO", PivotType.HDP, PivotBias.HOST,
			TargetType.HOST, TargetType.GUEST);
	/**
	 * Record 2, with its source in lower case, allowing only over and under.
	 */
	private static final IBetRecord IBC = FeedFixture.record(2, "ibc", PivotType.OU, PivotBias.NONE,
			TargetType.OVER, TargetType.UNDER);
	/**
	 * Record 3, the only lay, today and first-half record, with a mixed-case source and over as
	 * its sole target.
	 */
	private static final IBetRecord PIN = FeedFixture.record(3, "Pin", LBType.LAY, OddType.TODAY, TimeType.FIRST_HALF,
			PivotType.OU, PivotBias.GUEST, TargetType.OVER);

	@Test
	public void companyIgnoresCaseAndExclusionWins() {
		CompanyFilterRule rule = new CompanyFilterRule();
		// A rule with no companies set passes any record.
		assertTrue(rule.isPassed(IBC));
		rule.setIncludeCompanies(Arrays.asList("sbo", "IBC"));
		assertTrue(rule.isPassed(SBO));
		// Company names are compared ignoring case, so "sbo" admits SBO, while Pin is not listed.
		assertFalse(rule.isPassed(PIN));
		rule.setExcludeCompanies(Arrays.asList("Ibc", ""));
		// Exclusion wins over inclusion for ibc; the empty exclude entry removes nothing, so SBO
		// still passes.
		assertFalse(rule.isPassed(IBC));
		assertTrue(rule.isPassed(SBO));
		rule.setIncludeCompanies(Arrays.asList(""));
		// An empty include entry matches every company.
		assertTrue(rule.isPassed(PIN));
	}

	@Test
	public void layBackType() {
		LayBackTypeFilterRule rule = new LayBackTypeFilterRule();
		// With no types set, no record passes.
		assertFalse(rule.isPassed(PIN));
		rule.setTypes(Arrays.asList(LBType.LAY));
		assertTrue(rule.isPassed(PIN));
		assertFalse(rule.isPassed(SBO));
	}

	@Test
	public void marketPassesOnlyItsOwnOddType() {
		MarketFilterRule rule = new MarketFilterRule();
		// Every pair of market and odd type is tried, nine in all, and only pairs where the two
		// are equal pass.
		for (OddType market : OddType.values()) {
			rule.setMonitorMarketType(market);
			for (OddType odd : OddType.values()) {
				IBetRecord record = FeedFixture.record(1, "SBO", LBType.BACK, odd, TimeType.FULL_TIME, PivotType.OU,
						PivotBias.NONE);
				assertEquals(market == odd, rule.isPassed(record));
			}
		}
	}

	@Test
	public void matchSelector() {
		MatchSelectorFilterRule rule = new MatchSelectorFilterRule();
		rule.setMatchId("s1");
		rule.setEventId("s1-main");
		rule.setRecordId(3);
		// Records are selected by match, event and record id only; IBC is record 2 and fails.
		assertTrue(rule.isPassed(PIN));
		assertFalse(rule.isPassed(IBC));
	}

	@Test
	public void oddType() {
		OddTypeFilterRule rule = new OddTypeFilterRule();
		// With no odd types set, no record passes.
		assertFalse(rule.isPassed(SBO));
		rule.setOddTypes(Arrays.asList(OddType.TODAY, OddType.EARLY));
		assertTrue(rule.isPassed(PIN));
		assertFalse(rule.isPassed(SBO));
	}

	@Test
	public void pivotBias() {
		PivotBiasFilterRule rule = new PivotBiasFilterRule();
		rule.setPivotBiases(Arrays.asList(PivotBias.GUEST, PivotBias.NONE));
		assertTrue(rule.isPassed(PIN));
		assertTrue(rule.isPassed(IBC));
		assertFalse(rule.isPassed(SBO));
	}

	@Test
	public void pivotType() {
		PivotTypeFilterRule rule = new PivotTypeFilterRule();
		// With no pivot types set, no record passes.
		assertFalse(rule.isPassed(SBO));
		rule.setTypes(Arrays.asList(PivotType.HDP));
		assertTrue(rule.isPassed(SBO));
		assertFalse(rule.isPassed(IBC));
	}

	@Test
	public void recordSelectorIgnoresTheCompanyCase() {
		RecordSelectorFilterRule rule = new RecordSelectorFilterRule();
		rule.setMatchId("s1");
		rule.setEventId("s1-main");
		rule.setRecordId(3);
		rule.setCompanyId("PIN");
		// The company id "PIN" matches the source "Pin", ignoring case.
		assertTrue(rule.isPassed(PIN));
		rule.setCompanyId("SBO");
		assertFalse(rule.isPassed(PIN));
		rule.setRecordId(1);
		rule.setMatchId("s2");
		// Record id and company now fit SBO, but its match is s1, not s2.
		assertFalse(rule.isPassed(SBO));
	}

	@Test
	public void target() {
		TargetFilterRule rule = new TargetFilterRule();
		// A fresh rule already holds a target: IBC passes with it while SBO does not.
		assertTrue(rule.isPassed(IBC));
		assertFalse(rule.isPassed(SBO));
		rule.setTargetType(TargetType.GUEST);
		assertTrue(rule.isPassed(SBO));
		// PIN allows only over.
		assertFalse(rule.isPassed(PIN));
	}

	@Test
	public void timePivotTypeNeedsBothInOnePair() {
		TimePivotTypeFilterRule<TimeType> rule = new TimePivotTypeFilterRule<>();
		// An empty pair set passes any record.
		assertTrue(rule.isPassed(SBO));
		rule.setTimePivotTypes(new HashSet<>(Arrays.asList(new TimePivotType<>(TimeType.FIRST_HALF, PivotType.OU),
				new TimePivotType<>(TimeType.FULL_TIME, PivotType.HDP))));
		assertTrue(rule.isPassed(PIN));
		assertTrue(rule.isPassed(SBO));
		// Time and pivot must come from one pair: IBC is full time like one pair and OU like the
		// other, yet it fails.
		assertFalse(rule.isPassed(IBC));
	}

	@Test
	public void equalTimePivotRulesHashAlikeWhateverTheSetOrder() {
		TimePivotType<TimeType> firstHalfOu = new TimePivotType<>(TimeType.FIRST_HALF, PivotType.OU);
		TimePivotType<TimeType> fullTimeHdp = new TimePivotType<>(TimeType.FULL_TIME, PivotType.HDP);
		TimePivotTypeFilterRule<TimeType> one = new TimePivotTypeFilterRule<>();
		one.setTimePivotTypes(new LinkedHashSet<>(Arrays.asList(firstHalfOu, fullTimeHdp)));
		TimePivotTypeFilterRule<TimeType> two = new TimePivotTypeFilterRule<>();
		// LinkedHashSet keeps insertion order, so the two rules really hold the pairs in opposite
		// orders.
		two.setTimePivotTypes(new LinkedHashSet<>(Arrays.asList(fullTimeHdp, firstHalfOu)));
		assertEquals(one, two);
		assertEquals(one.hashCode(), two.hashCode());
	}

	@Test
	public void timeType() {
		TimeTypeFilterRule<TimeType> rule = new TimeTypeFilterRule<>();
		// With no time types set, no record passes.
		assertFalse(rule.isPassed(SBO));
		rule.setTypes(Collections.singletonList(TimeType.FIRST_HALF));
		assertTrue(rule.isPassed(PIN));
		// SBO is full time.
		assertFalse(rule.isPassed(SBO));
	}
}
