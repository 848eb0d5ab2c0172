package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the ad SDK's set type (package unnamed), whose source is not in the tree: a plain
 * hash set, empty or holding a copy of the given set.
 */
public class AdSet extends HashSet {
	public AdSet() {
	}

	public AdSet(Set set) {
		super(set);
	}
}
