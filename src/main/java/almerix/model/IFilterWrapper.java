/*
 * Gives access to the data filter behind a wrapping object.
 */
package almerix.model;

public interface IFilterWrapper {

	public IDataFilter getFilter();

}
