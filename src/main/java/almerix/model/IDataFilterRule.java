/*
 * A single rule over data of type T: isComplied tests the raw condition, and isPassed flips that
 * result when the rule is negated, so a negated rule that complies fails and one that does not
 * comply passes.
 */
package almerix.model;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

import almerix.lib.feed.api.ISnapshot;

@JsonTypeInfo(  use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "class")
public interface IDataFilterRule<T> extends Serializable{
	/**
	 * Compare method, must implement this method carefully
	 * @param that other rule
	 * @return -1, 0, 1
	 *    -1 : different
	 *    0  : same
	 */
	public int compareTo(IDataFilterRule<T> that);

	public void setNegated(boolean isNegated);

	public boolean isNegated();

	public Object clone() throws CloneNotSupportedException;

	public boolean isComplied(T data);

	/**
	 * The snapshot-aware form ignores the snapshot unless a rule overrides it, so a rule that
	 * needs no context only implements the one-argument form.
	 */
	public default boolean isComplied(T data, ISnapshot<?> snapshot) {
		return isComplied(data);
	}

	public default boolean isPassed(T data) {
		boolean passed = isComplied(data);
		if (isNegated()) {
			return !passed;
		}
		return passed;
	}

	public default boolean isPassed(T data, ISnapshot<?> snapshot) {
		boolean passed = isComplied(data, snapshot);
		if (isNegated()) {
			return !passed;
		}
		return passed;
	}
}
