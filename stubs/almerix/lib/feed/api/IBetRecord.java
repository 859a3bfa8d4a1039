// Stand-in for the feed library almerix.lib.feed, which no registry serves.
package almerix.lib.feed.api;

public interface IBetRecord {

	public int id();

	public String matchId();

	public String eventId();

	/**
	 * The company (sportbook) that quotes this record.
	 */
	public String source();

	public LBType lbType();

	public OddType oddType();

	public TimeType timeType();
}
