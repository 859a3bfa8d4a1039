/*
 * Base type for an event wrapper that exposes records of type R through unRecords.
 */
package almerix.model.filter;

import java.util.Collection;

import almerix.lib.feed.api.IBetRecord;

public abstract class FilterableEvent<R extends IBetRecord> {

	public abstract Collection<R> unRecords();

}
