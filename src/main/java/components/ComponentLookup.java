/*
 * Interface with no methods, passed to factories when they build instances.
 */
package components;

public interface ComponentLookup {
}
