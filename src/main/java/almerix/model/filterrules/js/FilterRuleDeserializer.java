/*
 * Contract for parsing a JSON message into filter rules or their class names.
 */
package almerix.model.filterrules.js;

import java.util.Collection;

import almerix.model.IDataFilterRule;

public interface FilterRuleDeserializer {
    public Collection<IDataFilterRule> parse(String content);
    public Collection<String> parseToClassNames(String content);
}
