/*
 * Base type for a match wrapper that exposes events of type E through unEvents.
 */
package almerix.model.filter;

import java.util.Collection;

import almerix.lib.feed.api.IBetEvent;

public abstract class FilterableMatch<E extends IBetEvent> {

	public abstract Collection<E> unEvents();
}
