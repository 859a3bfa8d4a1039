/*
 * Lets an object own a Guava EventBus and a listener list kept in step with it. Registration and
 * removal touch the bus only when it is non-null and the list reports the listener absent or
 * present, so repeated calls do not register one listener twice. Null events are dropped rather
 * than posted.
 */
package almerix.model;

import com.google.common.eventbus.EventBus;

import java.util.Collection;

public interface IFilterEventDispatcher {

	Collection<IFilterEventListener> registeredListeners();
	EventBus commonBus();

	default void registerListener(IFilterEventListener listener){
		if(commonBus() != null){
			if(registeredListeners() != null && !registeredListeners().contains(listener)){
				commonBus().register(listener);
				registeredListeners().add(listener);
			}
		}
	}

	default void deregisterListener(IFilterEventListener listener){
		if(commonBus() != null){
			if(registeredListeners() != null && registeredListeners().contains(listener)){
				commonBus().unregister(listener);
				registeredListeners().remove(listener);
			}
		}
	}

	default void dispatchEvent(IFilterEvent event){
		if(commonBus() != null && event != null){
			commonBus().post(event);
		}
	}
}
