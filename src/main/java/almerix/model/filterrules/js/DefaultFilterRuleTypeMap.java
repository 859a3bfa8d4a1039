/*
 * Default rule type map, shared through a lazily created single instance, that resolves codes to
 * DefaultFilterRuleType constants under the "default" namespace.
 */
package almerix.model.filterrules.js;

public class DefaultFilterRuleTypeMap extends JSonFilterRuleTypeMap {
    
    public static final String nameSpace = "default";
    private static DefaultFilterRuleTypeMap instance;
    
    public static DefaultFilterRuleTypeMap instance() {
        if (instance == null) {
            instance = new DefaultFilterRuleTypeMap();
        }
        return instance;
    }
    
    private DefaultFilterRuleTypeMap() {
        
    }
    
    public DefaultFilterRuleType getFromValue(int value) {
        // Linear scan over all 29 constants; an unknown code returns null.
        for (DefaultFilterRuleType type : DefaultFilterRuleType.values()) {
            if (type.value() == value)
                return type;
        }
        
        return null;
    }
    
    @Override
    public String getRuleNameSpace() {
        return nameSpace;
    }
}
