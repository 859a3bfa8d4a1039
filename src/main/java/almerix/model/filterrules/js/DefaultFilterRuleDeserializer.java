/*
 * Turns a JSON message into filter rule objects, or into their class names. It picks a rule type
 * map from the message's namespace and converts each element of the filterRules array into the
 * class that map assigns to the element's numeric ruleType. Maps added with addTypeMapper are
 * keyed by namespace, and the map given to the constructor serves any namespace with no registered
 * map. Both parse methods follow the same lookup steps and wrap JSON read failures in
 * RuntimeException.
 */
package almerix.model.filterrules.js;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import almerix.model.IDataFilterRule;

public class DefaultFilterRuleDeserializer  implements FilterRuleDeserializer {

    public static final String NAME_SPACE_FIELD_NAME = "namespace";
    public static final String FILTER_RULES_FIELD_NAME = "filterRules";
    public static final String CLASS_TYPE_FIELD_NAME = "ruleType";
    public static final String SPORT_TYPE_FIELD_NAME = "sportType";
    public static final String CLASS_PROPERTY_NAME = "__c__";
    
    private JSonFilterRuleTypeMap defaultMapper;
    /**
     * Registry keyed by namespace, consulted before falling back to defaultMapper.
     */
    private Map<String, JSonFilterRuleTypeMap> ruleMapper;
    private ObjectMapper mapper;
    
    /**
     *  The constructor of the Default JSON Filter Rule Deserializer. It requires a Json Filter Rule
     * Type Map to define the contract mapping between the JSon message and the real Json Filter rule object.
     * 
     * @param defaultMap The JSon message contracts map
     */
    public DefaultFilterRuleDeserializer(JSonFilterRuleTypeMap defaultMap) {
        if (defaultMap == null)
            throw new RuntimeException("The default type mapper cannot be null!");
        mapper = new ObjectMapper();
        defaultMapper = defaultMap;
        ruleMapper = new HashMap<String, JSonFilterRuleTypeMap>();
    }
    
    /**
     * Clear all type mappers from the mapper dictionary. This will not affect the default type mapper.
     */
    public void clearTypeMappers() {
        ruleMapper.clear();
    }
    
    /**
     * Add a type mapper to the mapper dictionary, keyed by its namespace. A mapper whose namespace is
     * already registered is ignored. Messages whose namespace has no registered mapper fall back to
     * the default type mapper.
     * @param typeMap the type mapper to add
     */
    public void addTypeMapper(JSonFilterRuleTypeMap typeMap) {
        String namespace = typeMap.getRuleNameSpace();
        // The first mapper registered for a namespace wins; to replace it, remove the old one
        // first.
        if (!ruleMapper.containsKey(namespace)) {
            ruleMapper.put(namespace, typeMap);
        }
    }
    
    public void removeTypeMapper(JSonFilterRuleTypeMap typeMap) {
        // Removes whatever mapper is registered under this map's namespace, even if it is a
        // different instance.
        String namespace = typeMap.getRuleNameSpace();
        if (ruleMapper.containsKey(namespace))
            ruleMapper.remove(namespace);
    }
    
    public void removeTypeMapperByNamespace(String namespace) {
        if (ruleMapper.containsKey(namespace))
            ruleMapper.remove(namespace);
    }
    
    public Collection<JSonFilterRuleTypeMap> getTypeMappers() {
        // The list is new, so adding to or removing from it leaves the registry unchanged.
        Collection<JSonFilterRuleTypeMap> mappers = new ArrayList<JSonFilterRuleTypeMap>();
        mappers.addAll(ruleMapper.values());
        return mappers;
    }
    
    @Override
    public Collection<IDataFilterRule> parse(String content) {
        try {
            Collection<IDataFilterRule> rules = new ArrayList<IDataFilterRule>();
            JsonNode jNode = mapper.readTree(content);
            
            String namespace = "";
            // When the namespace field is missing, get returns null and asText throws, which is
            // rethrown as the invalid namespace error.
            try {
                namespace = jNode.get(NAME_SPACE_FIELD_NAME).asText();
            }
            catch (Exception e ) {
                throw new RuntimeException("Cannot deserialize the message. Invalid namespace.", e);
            }
            // A namespace with no registered mapper, including "default" unless one was added for
            // it, resolves to the default map.
            JSonFilterRuleTypeMap map = ruleMapper.get(namespace);
            if (map == null)
                map = defaultMapper;
            
            JsonNode arrayNode = null;
            try {
                arrayNode = jNode.get(FILTER_RULES_FIELD_NAME);
            }
            catch (Exception e ) {
                throw new RuntimeException("Cannot deserialize the message. Invalid filter rules.", e);
            }
            // A missing or non-array filterRules field yields an empty collection rather than an
            // error.
            if (arrayNode != null && arrayNode.isArray()) {
                for (JsonNode node : arrayNode) {
                    // Each element must be a JSON object whose ruleType code the chosen map knows,
                    // since a null type cannot supply a class.
                    int vType = node.get(CLASS_TYPE_FIELD_NAME).asInt();
                    JSonFilterRuleType frType = map.getFromValue(vType);
                    Class<? extends IDataFilterRule> targetClass = frType.mappedClass();
                    // Types whose mapped class is null are skipped without error.
                    if (targetClass != null) {
                        // tag the node with its concrete class so Jackson's type info resolves it
                        ((ObjectNode)node).put(CLASS_PROPERTY_NAME, targetClass.getName());
                        // For example, an element {"ruleType":12} under namespace "default", with
                        // DefaultFilterRuleTypeMap as the default map, gets "__c__" set to the
                        // TimeTypeFilterRule class name and is bound as that class.
                        rules.add(mapper.treeToValue(node, targetClass));
                    }
                }
            }
            return rules;
        }
        catch ( JsonProcessingException ex ) {
            throw new RuntimeException("Cannot deserialize the message. There is a problem reading the Json.", ex);
        }
        catch (IOException e) {
            throw new RuntimeException("Cannot deserialize the message.", e);
        }
    }

    @Override
    public Collection<String> parseToClassNames(String content) {
        try {
            // Uses the same namespace and type lookup as parse but only collects names, so the
            // tree is not tagged and no rule objects are built; the same example yields
            // ["almerix.model.filterrules.TimeTypeFilterRule"].
            Collection<String> rules = new ArrayList<String>();
            JsonNode jNode = mapper.readTree(content);
            
            String namespace = "";
            try {
                namespace = jNode.get(NAME_SPACE_FIELD_NAME).asText();
            }
            catch (Exception e ) {
                throw new RuntimeException("Cannot deserialize the message. Invalid namespace.", e);
            }
            JSonFilterRuleTypeMap map = ruleMapper.get(namespace);
            if (map == null)
                map = defaultMapper;
            
            JsonNode arrayNode = null;
            try {
                arrayNode = jNode.get(FILTER_RULES_FIELD_NAME);
            }
            catch (Exception e ) {
                throw new RuntimeException("Cannot deserialize the message. Invalid filter rules.", e);
            }
            if (arrayNode != null && arrayNode.isArray()) {
                for (JsonNode node : arrayNode) {
                    int vType = node.get(CLASS_TYPE_FIELD_NAME).asInt();
                    JSonFilterRuleType frType = map.getFromValue(vType);
                    Class<? extends IDataFilterRule> targetClass = frType.mappedClass();
                    if (targetClass != null)
                        rules.add(targetClass.getName());
                }
            }
            return rules;
        }
        catch ( JsonProcessingException ex ) {
            throw new RuntimeException("Cannot deserialize the message. There is a problem reading the Json.", ex);
        }
        catch (IOException e) {
            throw new RuntimeException("Cannot deserialize the message.", e);
        }
    }
}
