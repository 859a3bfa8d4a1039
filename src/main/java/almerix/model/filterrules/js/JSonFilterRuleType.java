/*
 * Pairs a numeric JSON rule code with the rule class it binds to.
 */
package almerix.model.filterrules.js;

import almerix.model.IDataFilterRule;

public interface JSonFilterRuleType {
    Class<? extends IDataFilterRule> mappedClass();    
    int value();
}
