/*
 * Pairs a time type with a pivot type as a value object. Equality compares the
 * "timeType_pivotType" text built by toString. hashCode mixes the two fields' own hashes, and
 * ordering falls back to comparing that text.
 */
package almerix.model.filterrules;

import almerix.lib.feed.api.TimeType;
import almerix.lib.feed.api.twoside.PivotType;

public class TimePivotType<T extends TimeType> implements Comparable {
    private T timeType;
    private PivotType pivotType;

    public TimePivotType() {

    }

    public TimePivotType(T timeType, PivotType pivotType) {
        this.timeType = timeType;
        this.pivotType = pivotType;
    }

    public T getTimeType() {
        return timeType;
    }

    public void setTimeType(T timeType) {
        this.timeType = timeType;
    }

    public PivotType getPivotType() {
        return pivotType;
    }

    public void setPivotType(PivotType pivotType) {
        this.pivotType = pivotType;
    }

    @Override
    public String toString() {
        // A null field prints as "null", so an instance made with the no-argument constructor
        // gives "null_null".
        return String.format("%s_%s", timeType, pivotType);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (obj == this) {
            return true;
        }

        if (obj instanceof TimePivotType) {
            TimePivotType castedObj = (TimePivotType)obj;
            // Two instances are equal whenever their text forms match, even if the field objects
            // themselves differ.
            return toString().equals(castedObj.toString());
        }

        return false;
    }

    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + (timeType == null ? 0 : timeType.hashCode());
        result = 31 * result + (pivotType == null ? 0 : pivotType.hashCode());
        return result;
    }

    @Override
    public int compareTo(Object value) {
        if (this.equals(value)) {
            return 0;
        }
        // Unequal values are ordered lexicographically by their text forms.
        return toString().compareTo(value.toString());
    }

}
