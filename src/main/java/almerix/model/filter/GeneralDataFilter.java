/*
 * Implements a data filter that keeps its rules in three lists, one each for match, event and
 * record rules, and passes an item only when every rule in the matching list passes it. Rules are
 * sorted into lists by which rule interfaces they implement, so one rule can sit in several lists.
 * The filter is also an event dispatcher with its own Guava bus: once registered on a rule's bus,
 * it receives a rule update request, builds a copy carrying the new rule and posts that copy to
 * its own listeners. Equality compares rule sets through each rule's compareTo, and hashCode is
 * cached until the rules change.
 */
package almerix.model.filter;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.stream.Collectors;

import almerix.lib.feed.api.IBetEvent;
import almerix.lib.feed.api.IBetMatch;
import almerix.lib.feed.api.IBetRecord;
import almerix.lib.feed.api.ISnapshot;
import almerix.model.IDataFilter;
import almerix.model.IDataFilterRule;
import almerix.model.IEventFilterRule;
import almerix.model.IFilterEvent;
import almerix.model.IFilterEventDispatcher;
import almerix.model.IFilterEventListener;
import almerix.model.IMatchFilterRule;
import almerix.model.IRecordFilterRule;
import almerix.model.IRunnaleFilterRule;
import almerix.model.filter.event.FilterRequestUpdateEvent;
import almerix.model.filter.event.RuleRequestUpdateEvent;
import almerix.model.filterrules.GeneralDataFilterRule;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Jackson stores the concrete class under the "__c__" property.
 */
@JsonTypeInfo( use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "__c__")
public class GeneralDataFilter implements IDataFilter, IFilterEventDispatcher{

	private static final long serialVersionUID = 1L;

	protected Logger logger = LoggerFactory.getLogger(GeneralDataFilter.class);

	/**
	 * Holds the three lists below by reference in a fixed order (match, event, record), so loops
	 * over it see every change made to those lists.
	 */
	protected Collection<Collection<? extends IDataFilterRule>> filterRulesCollection;

	protected Collection<IMatchFilterRule> matchFilterRules = new ArrayList<IMatchFilterRule>();
	protected Collection<IEventFilterRule> eventFilterRules = new ArrayList<IEventFilterRule>();
	protected Collection<IRecordFilterRule> recordFilterRules = new ArrayList<IRecordFilterRule>();


	/**
	 * Cached hash; zero means not yet computed, and every change to the rules resets it to zero.
	 */
	@JsonIgnore
	protected volatile int hashCode;

	/**
	 * Bus and listener list used by the dispatcher methods; excluded from JSON.
	 */
	@JsonIgnore
	private EventBus eventBus;
	@JsonIgnore
	private Collection<IFilterEventListener> listeners;
	@JsonIgnore
	private ObjectMapper mapper;

	public GeneralDataFilter(){

		filterRulesCollection = new ArrayList<Collection<? extends IDataFilterRule>>();
		filterRulesCollection.add(matchFilterRules);
		filterRulesCollection.add(eventFilterRules);
		filterRulesCollection.add(recordFilterRules);
		eventBus = new EventBus();
		listeners = new ArrayList<>();
		mapper = new ObjectMapper();
	}

	/**
	 * The copy holds the same rule instances. Runnable rules are added with listening on, so the
	 * copy registers on their buses; other rules are added without listening.
	 */
	public GeneralDataFilter(GeneralDataFilter filter){
		this();
		Collection<IDataFilterRule> rules = filter.getFilterRules();
		for(IDataFilterRule rule : rules){
			if(rule instanceof IRunnaleFilterRule){
				addFilterRule(rule,true);
			}else{
				addFilterRule(rule);
			}
		}
	}

	/**
	 * Returns a separate filter object that shares its rule instances with this one.
	 */
	public Object clone(){
		return new GeneralDataFilter(this);
	}

	/**
	 * Flattens the three lists and drops duplicates by equals, so a rule filed under more than one
	 * list appears once; the result is a new list, and changing it does not change this filter.
	 */
	public Collection<IDataFilterRule> getFilterRules(){
		return filterRulesCollection.stream() // Stream<Collection<? extends IDataFilterRule>>
									.flatMap(Collection::stream) //  Stream<? extends IDataFilterRule>
									.distinct()
									.collect(Collectors.toList());
	}

	@Override
	public void setFilterRules(Collection<IDataFilterRule> filterRules) {
		setFilterRules(filterRules,false);

	}

	/**
	 * Deregisters from rule buses before clearing, while the lists still name the rules to leave.
	 */
	private void clearRules(){
		deregisterAllEventsFromRules();
		hashCode = 0;
		matchFilterRules.clear();
		eventFilterRules.clear();
		recordFilterRules.clear();
	}

	@Override
	public void setFilterRules(Collection<IDataFilterRule> filterRules, boolean canListenEvent) {
		// Existing rules are dropped first, so the given collection replaces rather than extends
		// the rule set.
		clearRules();

		for(IDataFilterRule filterRule : filterRules){
			addFilterRule(filterRule,canListenEvent);
		}
	}


	@Override
	public void addFilterRule(IDataFilterRule rule) {
		addFilterRule(rule, false);
	}

	@Override
	public void removeFilterRule(IDataFilterRule rule) {
		// Stops listening to the rule's bus before the rule leaves the lists.
		if(rule instanceof IFilterEventDispatcher){
			((IFilterEventDispatcher) rule).deregisterListener(this);
		}

		hashCode = 0;
		// Removes from all three lists, since a rule may have been filed in more than one.
		matchFilterRules.remove(rule);
		eventFilterRules.remove(rule);
		recordFilterRules.remove(rule);
	}

	@Override
	public int compareTo(IDataFilter o) {
		// Filters compare equal only with the same rule count and every rule of this filter
		// matched by some rule of the other through the rule's compareTo; any difference gives -1,
		// never 1.
		if(getFilterRules().size() != o.getFilterRules().size()) return -1;
		Collection<IDataFilterRule> comFilterRules = o.getFilterRules();
		for(IDataFilterRule curRule: getFilterRules()){

			boolean notFound = true;

			for(IDataFilterRule comRule: comFilterRules){

				if(curRule.compareTo(comRule) == 0){
					notFound = false;
					break;
				}
			}
			if(notFound){

				return -1;
			}

		}

		return 0;
	}

	public String toString(){
		String output = "";
		try {
			// Serializes this filter to JSON; on a Jackson error the empty output is returned.
			output = mapper.writeValueAsString(this);
		} catch (JsonProcessingException e) {
		}
		return output;
	}

	@Override
	public boolean equals(Object obj) {
		if(obj instanceof IDataFilter){
			// Equality rests on compareTo, so filters whose rules match are equal whatever the
			// order of their rules.
			return compareTo((IDataFilter)obj) == 0;
		}
		return false;
	}

	/**
	 * Implementing Effective Java's recipe.
	 */
	@Override
	public int hashCode() {
		int result = hashCode;
		if(result==0){
			// Rules are keyed by rule type in a TreeMap so the hash does not depend on insertion
			// order; for rule types 2 and 5 with hashes h2 and h5 the result is 31*(31*17+h2)+h5.
			// Each rule must be a GeneralDataFilterRule or the cast throws, and of two rules with
			// the same type only the last one counts.
			result = 17;
			Map<Integer,GeneralDataFilterRule> rules = new TreeMap<Integer,GeneralDataFilterRule>();
			for(Collection<? extends IDataFilterRule> filterRules : filterRulesCollection){

				for(IDataFilterRule rule : filterRules){
					GeneralDataFilterRule gRule = (GeneralDataFilterRule) rule;
					rules.put(gRule.getRuleType(), gRule);
				}
			}
			for(GeneralDataFilterRule rule : rules.values()){
				result = 31 * result + rule.hashCode();

			}
			hashCode = result;
		}
		return result;
	}



	@Override
	@JsonIgnore
	public boolean isRunnable() {
		// True as soon as any rule in any list is runnable.
		for(Collection<? extends IDataFilterRule> filterRules : filterRulesCollection){
			for(IDataFilterRule rule : filterRules){
				if(rule instanceof IRunnaleFilterRule){
					return true;
				}
			}
		}

		return false;
	}

	@Override
	public void setExecutor(ScheduledExecutorService se) {
		// Passes the same executor to every runnable rule; a rule filed in two lists receives it
		// twice.
		for(Collection<? extends IDataFilterRule> filterRules : filterRulesCollection){

			for(IDataFilterRule rule : filterRules){
				if(rule instanceof IRunnaleFilterRule){
					((IRunnaleFilterRule) rule).setExecutor(se);
				}
			}
		}
	}

	@Override
	public void startAllRunnableRules() {
		for(Collection<? extends IDataFilterRule> filterRules : filterRulesCollection){

			for(IDataFilterRule rule : filterRules){
				// A runnable rule filed under more than one list is started once per list;
				// stopping below behaves the same way.
				if(rule instanceof IRunnaleFilterRule){
					((IRunnaleFilterRule) rule).start();
				}
			}
		}
	}

	@Override
	public void stopAllRunnableRules() {
		for(Collection<? extends IDataFilterRule> filterRules : filterRulesCollection){

			for(IDataFilterRule rule : filterRules){
				if(rule instanceof IRunnaleFilterRule){
					((IRunnaleFilterRule) rule).stop();
				}
			}
		}
	}

	@Override
	public void addFilterRule(IDataFilterRule rule, boolean canListenToRule) {
		// Listening is opt-in: only with canListenToRule does this filter subscribe to the rule's
		// bus and so receive its update requests in onRuleChanged.
		if(canListenToRule && rule instanceof IFilterEventDispatcher){
			((IFilterEventDispatcher) rule).registerListener(this);
		}
		hashCode = 0;
		// Independent checks rather than else-if, so a rule implementing several rule interfaces
		// lands in each matching list.
		if(rule instanceof IMatchFilterRule){
			matchFilterRules.add((IMatchFilterRule) rule);
		}
		if(rule instanceof IEventFilterRule){
			eventFilterRules.add((IEventFilterRule) rule);
		}
		if(rule instanceof IRecordFilterRule){
			recordFilterRules.add((IRecordFilterRule) rule);
		}
	}

	@Override
	public Collection<IFilterEventListener> registeredListeners() {
		return listeners;
	}

	@Override
	public EventBus commonBus() {
		return eventBus;
	}

	/**
	 * Guava calls this for events posted on any rule bus this filter is registered on. This
	 * filter's rules stay as they are; the posted event carries both this filter and the rebuilt
	 * copy.
	 */
	@Subscribe
	public void onRuleChanged(IFilterEvent event){
		// Build a copy of this filter with the updated rule and hand it to the listeners.
		if(event instanceof RuleRequestUpdateEvent){
			RuleRequestUpdateEvent updatedEvent = (RuleRequestUpdateEvent) event;
			GeneralDataFilter newFilter = (GeneralDataFilter)clone();
			// Replacing with listening on makes the copy subscribe to the new rule's bus.
			newFilter.replaceFilterRule(updatedEvent.getNewRule(),true);
			try{
				logger.debug("Dispatch event to Clients.");
				// Posted on this filter's own bus, so it reaches listeners added through
				// registerListener; a failure while posting is logged and not rethrown.
				dispatchEvent(new FilterRequestUpdateEvent(this, newFilter));
			}catch(Exception e){
				logger.error("Filter can not dispatch filer event. ", e);
			}

		}else{
			// Events of any other type are only logged.
			logger.error("Unsupport IFilterEvent : {}.", event.getClass().getName());
		}
	}


	@Override
	public void replaceFilterRule(IDataFilterRule newRule, boolean canListenToRule) {
		IDataFilterRule oldRule  = null;
		for(Collection<? extends IDataFilterRule> filterRules : filterRulesCollection){

			for(IDataFilterRule rule : filterRules){
				// Matches by exact runtime class, so a subclass does not replace its parent rule;
				// the break ends only the current list, and when no rule matches the new rule is
				// simply added.
				if(rule.getClass().equals(newRule.getClass())){
					oldRule = rule;
					break;
				}
			}
		}
		if(oldRule != null ) removeFilterRule(oldRule);
		addFilterRule(newRule,canListenToRule);
	}

	@Override
	public boolean isPassed(IBetRecord record, ISnapshot<?> snapshot) {

		// Every record rule must pass; an empty list passes every record, and the first failing
		// rule ends the scan.
		for(IDataFilterRule rule : recordFilterRules){
			if(rule instanceof IRecordFilterRule){
				IRecordFilterRule recordFilterRule = (IRecordFilterRule) rule;
				if(!recordFilterRule.isPassed(record, snapshot)) return false;
			}
		}

		return true;
	}

	@Override
	public boolean isPassed(IBetEvent event, ISnapshot<?> snapshot) {
		// Same all-must-pass rule as for records, applied to event rules.
		for(IDataFilterRule rule : eventFilterRules){
			if(rule instanceof IEventFilterRule){
				IEventFilterRule eventFilterRule = (IEventFilterRule) rule;
				if(!eventFilterRule.isPassed(event,snapshot)) return false;
			}
		}

		return true;
	}

	@Override
	public boolean isPassed(IBetMatch match, ISnapshot<?> snapshot) {
		// Same all-must-pass rule, applied to match rules; FilterableSnapshot relies on this to
		// split passed and not-passed matches.
		for(IDataFilterRule rule : matchFilterRules){
			if(rule instanceof IMatchFilterRule){
				IMatchFilterRule matchFilterRule = (IMatchFilterRule) rule;
				if(!matchFilterRule.isPassed(match, snapshot)) return false;
			}
		}

		return true;
	}

}
