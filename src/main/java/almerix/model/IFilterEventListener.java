/*
 * Lets a listener attach or detach itself by handing itself to the dispatcher's register and
 * deregister methods.
 */
package almerix.model;

public interface IFilterEventListener {

	default void registerDispatcher(IFilterEventDispatcher dispatcher){
		dispatcher.registerListener(this);
	}

	default void deregisterDispatcher(IFilterEventDispatcher dispatcher){
		dispatcher.deregisterListener(this);
	}
}
