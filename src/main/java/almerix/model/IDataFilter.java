/*
 * Declares the contract for a filter that holds rules for matches, events and records, decides
 * whether each item passes against a snapshot, starts and stops rules that run on a scheduled
 * executor, and listens to events from rules that dispatch them. The default methods walk
 * getFilterRules() and, for each rule that is also an IFilterEventDispatcher, register or
 * deregister this filter as a listener on that rule's bus.
 */
package almerix.model;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;
import java.util.Collection;
import java.util.concurrent.ScheduledExecutorService;

import almerix.lib.feed.api.IBetEvent;
import almerix.lib.feed.api.IBetMatch;
import almerix.lib.feed.api.IBetRecord;
import almerix.lib.feed.api.ISnapshot;

/**
 * Jackson writes the concrete class name into a "class" property, so a deserialized filter comes
 * back as its real type.
 */
@JsonTypeInfo(  use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "class")
public interface IDataFilter extends Serializable, IFilterEventListener, Comparable<IDataFilter>, Cloneable {

	public Collection<IDataFilterRule> getFilterRules();

	public void setFilterRules(Collection<IDataFilterRule> filterRules);

	public void addFilterRule(IDataFilterRule rule);

	public void removeFilterRule(IDataFilterRule rule);

	public boolean isRunnable();

	public boolean isPassed(IBetMatch match, ISnapshot<?> snapshot);

	public boolean isPassed(IBetEvent event, ISnapshot<?> snapshot);

	public boolean isPassed(IBetRecord record, ISnapshot<?> snapshot);

	public void setExecutor(ScheduledExecutorService se);

	public void startAllRunnableRules();

	public void stopAllRunnableRules();

	public void addFilterRule(IDataFilterRule newRule, boolean canListenEvent);

	public void replaceFilterRule(IDataFilterRule newRule, boolean canListenEvent);

	public void setFilterRules(Collection<IDataFilterRule> filterRules, boolean canListenEvent);

	public default void registerAllEventsFromRules(){
		Collection<IDataFilterRule> filterRules = getFilterRules();
		for(IDataFilterRule rule : filterRules){
			if(rule instanceof IFilterEventDispatcher){
				registerDispatcher((IFilterEventDispatcher) rule);
			}
		}

	};

	public default void deregisterAllEventsFromRules(){
		Collection<IDataFilterRule> filterRules = getFilterRules();
		for(IDataFilterRule rule : filterRules){
			if(rule instanceof IFilterEventDispatcher){
				deregisterDispatcher((IFilterEventDispatcher) rule);
			}
		}
	}

}
