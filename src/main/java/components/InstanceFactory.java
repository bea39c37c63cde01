/*
 * Builds a result object, given a lookup for other components.
 */
package components;

public interface InstanceFactory {
    Object buildResult(ComponentLookup lookup);
}
