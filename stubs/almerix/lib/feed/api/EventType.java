// Stand-in for the feed library almerix.lib.feed, which no registry serves.
package almerix.lib.feed.api;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * The common type of the sports' event-type enums; the class name travels with each value.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "class")
public interface EventType {

}
