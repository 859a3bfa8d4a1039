/*
 * Marks a rule that judges bet records, filed under record checks.
 */
package almerix.model;

import almerix.lib.feed.api.IBetRecord;

public interface IRecordFilterRule extends IDataFilterRule<IBetRecord>{

}
