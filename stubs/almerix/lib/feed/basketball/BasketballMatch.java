// Stand-in for the feed library almerix.lib.feed, which no registry serves.
package almerix.lib.feed.basketball;

import java.util.Collection;

import almerix.lib.feed.api.twoside.IB2Match;

public interface BasketballMatch extends IB2Match {

	public Collection<BasketballEvent> events();

	public BasketballGender gender();

	public String host();

	public String guest();
}
