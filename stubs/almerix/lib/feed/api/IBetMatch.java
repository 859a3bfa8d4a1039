// Stand-in for the feed library almerix.lib.feed, which no registry serves.
package almerix.lib.feed.api;

import java.util.List;
import java.util.Map;

public interface IBetMatch {

	public String id();

	public String league();

	public List<String> participants();

	public SportType sportType();

	/**
	 * Start time in seconds since the epoch.
	 */
	public long startTime();

	public Map<String, String> meta();

	public String getCountry();
}
