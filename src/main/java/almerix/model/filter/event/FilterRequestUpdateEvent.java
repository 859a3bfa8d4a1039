/*
 * Carries a filter change as a pair of GeneralDataFilter values, the old one and the new one. Each
 * can be read back or replaced after construction.
 */
package almerix.model.filter.event;

import almerix.model.IFilterEvent;
import almerix.model.filter.GeneralDataFilter;

public class FilterRequestUpdateEvent implements IFilterEvent {

    private GeneralDataFilter oldFilter;
    private GeneralDataFilter newFilter;

    /**
     * Stores both references as given, with no copying or null checks.
     */
    public FilterRequestUpdateEvent(GeneralDataFilter oldFilter, GeneralDataFilter newFilter) {
        super();
        this.oldFilter = oldFilter;
        this.newFilter = newFilter;
    }

    public GeneralDataFilter getOldFilter() {
        return oldFilter;
    }

    public void setOldFilter(GeneralDataFilter oldFilter) {
        this.oldFilter = oldFilter;
    }

    public GeneralDataFilter getNewFilter() {
        return newFilter;
    }

    public void setNewFilter(GeneralDataFilter newFilter) {
        this.newFilter = newFilter;
    }

}
