/*
 * Anything that reports an int size.
 */
package unnamed;

public interface SizedItem {
    int size();
}
