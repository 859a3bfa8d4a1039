// Stand-in for the feed library almerix.lib.feed, which no registry serves.
package almerix.lib.feed.api.twoside;

import almerix.lib.feed.api.IBetEvent;

public interface IB2Event extends IBetEvent {

	public default boolean hasPivotType(PivotType pivotType) {
		return records().stream()
				.anyMatch(record -> record instanceof IB2Record && ((IB2Record) record).pivotType() == pivotType);
	}
}
