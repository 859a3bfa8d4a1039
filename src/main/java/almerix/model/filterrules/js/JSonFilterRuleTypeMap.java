/*
 * Maps rule codes to types within one namespace, which serves as the registry key.
 */
package almerix.model.filterrules.js;

public abstract class JSonFilterRuleTypeMap {
    public abstract JSonFilterRuleType getFromValue(int value);
    public abstract String getRuleNameSpace();
}
