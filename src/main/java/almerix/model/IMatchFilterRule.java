/*
 * Marks a rule that judges bet matches, filed under match checks.
 */
package almerix.model;

import almerix.lib.feed.api.IBetMatch;

public interface IMatchFilterRule extends IDataFilterRule<IBetMatch>{

}
