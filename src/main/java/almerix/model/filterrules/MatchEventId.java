/*
 * Immutable pair of a match id and an event id, used as a set key and equal when both parts match.
 * compareTo orders by match id and then event id, which lets a TreeSet find entries.
 */
package almerix.model.filterrules;

public class MatchEventId implements Comparable {
	private final String matchId;
	private final String eventId;
	
	public String getMatchId() {
		return matchId;
	}

	public String getEventId() {
		return eventId;
	}

	public MatchEventId() {
		// Empty strings keep both ids non-null for hashCode, equals and compareTo.
		this("", "");
	}
	
	public MatchEventId(String matchId, String eventId) {
		this.matchId = matchId;
		this.eventId = eventId;
	}
	
	public int hashCode() {
		return 31 * this.matchId.hashCode() + this.eventId.hashCode();
	}
	
	public boolean equals(Object obj) {
		if (!(obj instanceof MatchEventId)) {
			return false;
		}
		
		MatchEventId input = (MatchEventId)obj;
		
		return this.matchId.equals(input.getMatchId()) &&
			   this.eventId.equals(input.getEventId());
	}
	
	@Override
	public String toString() {
		return "matchId: " + this.matchId + ", eventId: " + this.eventId;
	}

	@Override
	public int compareTo(Object value) {
		if (this.equals(value)) {
			return 0;
		}
		
		// Consistent ordering so sorted sets can locate entries
		if (value instanceof MatchEventId) {
			MatchEventId input = (MatchEventId) value;
			int result = this.matchId.compareTo(input.getMatchId());
			// Example: ("m1", "e2") against ("m1", "e1") ties on match id, so the eventId
			// comparison returns 1.
			return result != 0 ? result : this.eventId.compareTo(input.getEventId());
		}
		
		return -1;
	}

}
