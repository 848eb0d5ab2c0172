/*
 * Exposes sets of controllers and display factories, plus the controller, the launcher and an
 * orientation setter.
 */
package unnamed;

import java.util.Set;

public interface AdManager {
	public Set getControllers();

	public Set getAdViewingControllers();

	public Set getDisplayFactory();

	public Set getAdViewingDisplayFactory();

	public AdController getAdController();

	public AdLauncher getAdLauncher();

	public void setOrientation(int orientation);
}
