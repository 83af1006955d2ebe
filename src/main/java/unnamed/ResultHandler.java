/*
 * Callback that gets one response of a ResponseBase subtype.
 */
package unnamed;

public interface ResultHandler<T extends ResponseBase> {

    public void handle(T response);

}
