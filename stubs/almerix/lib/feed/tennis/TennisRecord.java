// Stand-in for the feed library almerix.lib.feed, which no registry serves.
package almerix.lib.feed.tennis;

import java.util.Set;

import almerix.lib.feed.api.LBType;
import almerix.lib.feed.api.OddType;
import almerix.lib.feed.api.TimeType;
import almerix.lib.feed.api.twoside.PivotBias;
import almerix.lib.feed.api.twoside.PivotType;
import almerix.lib.feed.api.twoside.TargetType;
import almerix.lib.feed.core.B2Record;

public class TennisRecord extends B2Record {

	public TennisRecord(int id, String matchId, String eventId, String source, LBType lbType, OddType oddType,
			TimeType timeType, PivotType pivotType, PivotBias pivotBias, Set<TargetType> targets) {
		super(id, matchId, eventId, source, lbType, oddType, timeType, pivotType, pivotBias, targets);
	}
}
