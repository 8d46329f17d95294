/*
 * Immutable pair of a value and a flag; getValue returns the value exactly as given.
 */
package games.api;

public class ValueHolder {
    private final Object value;
    private final boolean flag;

    public ValueHolder(Object value, boolean flag) {
        this.value = value;
        this.flag = flag;
    }

    public Object getValue() {
        return value;
    }
}
