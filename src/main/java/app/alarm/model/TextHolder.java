/*
 * Holds one string given at construction and returns it from getValue.
 */
package app.alarm.model;

public class TextHolder {
    String value;

    public TextHolder(String value) {
        super();
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
