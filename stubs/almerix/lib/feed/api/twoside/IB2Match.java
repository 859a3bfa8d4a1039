// Stand-in for the feed library almerix.lib.feed, which no registry serves.
package almerix.lib.feed.api.twoside;

import almerix.lib.feed.api.IBetMatch;

public interface IB2Match extends IBetMatch {

	public String participantOne();

	public String participantTwo();
}
