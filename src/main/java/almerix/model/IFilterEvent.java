/*
 * Marker type for events that rules and filters post on their buses.
 */
package almerix.model;

public interface IFilterEvent {

}
