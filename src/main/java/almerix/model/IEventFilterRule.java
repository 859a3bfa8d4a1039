/*
 * Marks a rule that judges bet events, filed under event checks.
 */
package almerix.model;

import almerix.lib.feed.api.IBetEvent;

public interface IEventFilterRule extends IDataFilterRule<IBetEvent>{

}
