/*
 * Immutable event object carrying one name string, set at construction.
 */
package app.core;

public final class IpEvent {
    public final String name;

    public IpEvent(String name) {
        this.name = name;
    }
}
