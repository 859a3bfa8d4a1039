/*
 * Empty abstract base type with no members of its own.
 */
package almerix.model;

public abstract class IFilterRuleContext {

}
