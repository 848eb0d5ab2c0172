package unnamed;

import android.content.Context;

/**
 * Stand-in for the ad SDK's module loader (package unnamed), whose source is not in the tree: what
 * a module load task reads. No module is loaded.
 */
final class ModuleLoader {
	ModuleRegistry registry;
	Context context;
	Class callback;
	Provider settings;
	Provider extra;
}
