/*
 * Defines the comparison operators a filter can apply, each pairing a numeric code with the symbol
 * shown to users; toString returns that symbol.
 */
package almerix.model.filterrules;

import java.util.TreeMap;

public enum FilterOperator {
    FILTER_IGNORED(0,		" "),
    FILTER_LARGER(1, 		">"),
    FILTER_LARGER_EQUAL(2, 	">="),
    FILTER_EQUAL(3, 		"="),
    FILTER_SMALLER_EQUAL(4, "<="),
    FILTER_SMALLER(5, 		"<"),
    FILTER_WITHIN(6, 		"WITHIN"),
    FILTER_OUTOF(7, 		"OUTOF");
    
    private int _value;
    private String _display;
    // Lookup of operators by their numeric value.
    private static final TreeMap<Integer, FilterOperator> _map = new TreeMap<>();
    
    static {
        // The map is filled once when the enum class loads, so fromInt works from its first call.
        for (FilterOperator operator : FilterOperator.values()) {
            _map.put(operator.value(), operator);
        }
    }

    FilterOperator(int value, String m){_value = value; _display = m;}
    public int value(){return _value;}
    public String display() {return _display;}
    
    /**
     * Returns null for a code with no operator, for example 8 or -1.
     */
    public static FilterOperator fromInt(int value) {
        return _map.get(value);
    }

    @Override
    public String toString() {
    	return _display;
    }
}
