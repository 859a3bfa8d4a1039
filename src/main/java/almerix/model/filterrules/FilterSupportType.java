/*
 * Names three kinds, EVENT, RECORD and BOTH, with no further data.
 */
package almerix.model.filterrules;

public enum FilterSupportType {
	EVENT, RECORD, BOTH;	
}
