// Stand-in for the feed library almerix.lib.feed, which no registry serves.
package almerix.lib.feed.api;

import java.util.Collection;
import java.util.Map;

public interface IBetEvent {

	public String id();

	public String matchId();

	public Map<String, String> meta();

	public IBetEventState eventState();

	public Collection<? extends IBetEventState> eventStates();

	public EventType eventType();

	public IBetEventState getEventState(String sportbook);

	public Collection<? extends IBetRecord> records();

	public default boolean hasOddType(OddType oddType) {
		return records().stream().anyMatch(record -> record.oddType() == oddType);
	}

	public default boolean hasTimeType(TimeType timeType) {
		return records().stream().anyMatch(record -> timeType.equals(record.timeType()));
	}

	public default boolean hasSportbook(String sportbook) {
		return records().stream().anyMatch(record -> sportbook.equalsIgnoreCase(record.source()));
	}
}
