package almerix.model.filterrules;

import java.util.TreeMap;

/**
 * Each subject has an int value used for lookup and a display text used for showing.
 */
public enum OperatorSubject {

    // <summary>
    // the host score
    // </summary>
    HOST(0,"HOST"),
    
    // <summary>
    // Guest score;
    // </summary>
    GUEST(1,"GUEST"),
    
    // <summary>
    // Favored score
    // </summary>
    FAVORED(2,"FAVORED"),
    
    // <summary>
    // Underdog score
    // </summary>
    UNDERDOG(3,"UNDERDOG"),
    
    // <summary>
    // difference score between host and guest
    // </summary>
    DIFFERENCE(4,"DIFFERENCE"),
    
    // <summary>
    // leading score of home team
    // </summary>
    HOST_LEADING(5,"HOST LEADING"),
    
    // <summary>
    // leading score of guest team
    // </summary>
    GUEST_LEADING(6,"GUEST LEADING"),
    
    // <summary>
    // leading score of favored
    // </summary>
    FAVORED_LEADING(7,"FAVORED LEADING"),
    
    // <summary>
    // leading score of underdog
    // </summary>
    UNDERDOG_LEADING(8,"UNDERDOG LEADING"),

    // <summary>
    // the match total
    // </summary>
    TOTAL(9,"TOTAL"),

    /**
     * New constants go above this semicolon and need a unique int value, or the map keeps only the
     * last one.
     */
    ;

    // The corresponding int value of the operator subject
    private int _value;
    //the display description of the operator subject
    private String _display;
    private static final TreeMap<Integer, OperatorSubject> _map;

    //Map to fast query the operator subject by int value
    static {
        // Built once at class load from values(), so lookups stay in step with the declared
        // constants.
        _map = new TreeMap<Integer, OperatorSubject>();
        for (OperatorSubject subject : OperatorSubject.values())
            _map.put(subject.value(), subject);
    }

    /**
     * Constructor of the operator subject.
     * @param value the int value
     * @param display the display description
     */
    private OperatorSubject(int value, String display) {
        this._value = value;
        this._display = display;
    }

    /**
     * The int value of the operator subject.
     */
    public int value() {
        return _value;
    }

    /**
     * The display description of the operator subject.
     */
    public String display() {
        return _display;
    }
    
    /**
     * Fast query the operator subject by int value.
     */
    public static OperatorSubject fromInt(int value) {
        // Returns null for an int with no matching constant, e.g. 10.
        return _map.get(value);
    }
}
