// Stand-in for the feed library almerix.lib.feed, which no registry serves.
package almerix.lib.feed.tennis;

import java.util.Collection;

import almerix.lib.feed.api.twoside.IB2Match;

public interface TennisMatch extends IB2Match {

	public Collection<TennisEvent> events();

	public String competition();

	public TennisGender gender();

	public String playerOne();

	public String playerTwo();
}
