// Stand-in for the feed library almerix.lib.feed, which no registry serves.
package almerix.lib.feed.api.twoside;

import almerix.lib.feed.api.IBetRecord;

public interface IB2Record extends IBetRecord {

	public PivotType pivotType();

	public PivotBias pivotBias();

	/**
	 * Whether this record takes a bet on the given target.
	 */
	public boolean isAllowed(TargetType targetType);
}
