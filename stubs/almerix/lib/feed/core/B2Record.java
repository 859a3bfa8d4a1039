// Stand-in for the feed library almerix.lib.feed, which no registry serves.
package almerix.lib.feed.core;

import java.util.Set;

import almerix.lib.feed.api.LBType;
import almerix.lib.feed.api.OddType;
import almerix.lib.feed.api.TimeType;
import almerix.lib.feed.api.twoside.IB2Record;
import almerix.lib.feed.api.twoside.PivotBias;
import almerix.lib.feed.api.twoside.PivotType;
import almerix.lib.feed.api.twoside.TargetType;

/**
 * A two-sided odds record that keeps what its constructor is given; the sports' record classes
 * extend it. The targets are the sides it takes bets on.
 */
public class B2Record implements IB2Record {

	private final int id;
	private final String matchId;
	private final String eventId;
	private final String source;
	private final LBType lbType;
	private final OddType oddType;
	private final TimeType timeType;
	private final PivotType pivotType;
	private final PivotBias pivotBias;
	private final Set<TargetType> targets;

	public B2Record(int id, String matchId, String eventId, String source, LBType lbType, OddType oddType,
			TimeType timeType, PivotType pivotType, PivotBias pivotBias, Set<TargetType> targets) {
		this.id = id;
		this.matchId = matchId;
		this.eventId = eventId;
		this.source = source;
		this.lbType = lbType;
		this.oddType = oddType;
		this.timeType = timeType;
		this.pivotType = pivotType;
		this.pivotBias = pivotBias;
		this.targets = targets;
	}

	@Override
	public int id() {
		return id;
	}

	@Override
	public String matchId() {
		return matchId;
	}

	@Override
	public String eventId() {
		return eventId;
	}

	@Override
	public String source() {
		return source;
	}

	@Override
	public LBType lbType() {
		return lbType;
	}

	@Override
	public OddType oddType() {
		return oddType;
	}

	@Override
	public TimeType timeType() {
		return timeType;
	}

	@Override
	public PivotType pivotType() {
		return pivotType;
	}

	@Override
	public PivotBias pivotBias() {
		return pivotBias;
	}

	@Override
	public boolean isAllowed(TargetType targetType) {
		return targets.contains(targetType);
	}
}
