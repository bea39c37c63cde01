/*
 * Single value returned when a collection finishes without suspending.
 */
package values;

public enum UnitValue {
    INSTANCE
}
