/*
 * A Lifecycle object that can also be told to refresh.
 */
package unnamed;

public interface Refreshable extends Lifecycle {
	public void refresh();
}
