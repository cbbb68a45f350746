/*
 * Immutable pair of a string event type and an untyped payload.
 */
package event;

public class ViewEvent {
    public final String type;
    public final Object data;

    public ViewEvent(String type, Object data) {
        this.type = type;
        this.data = data;
    }
}
