/*
 * Keeps sets of ads per request id in four stages: loading, ready, shown and closed. Each getter
 * merges every id's set into a new HashSet, so callers get a snapshot they can change freely.
 */
package unnamed;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class AdRegistry {
    public final Map loadingSets = new HashMap();
    public final Map readySets = new HashMap();
    public final Map shownSets = new HashMap();
    public final Map closedSets = new HashMap();

    public final AdCache cache = new AdCache();

    public AdCache getCache() {
        return cache;
    }

    /**
     * Stores a copy, so later changes to the caller's set do not show here. A repeated id replaces
     * its earlier set.
     */
    public synchronized void setLoading(int id, Set empty) {
        loadingSets.put(id, new HashSet(empty));
    }

    /**
     * Example: {1: {a}, 2: {a, b}} merges to {a, b}, with duplicates collapsed.
     */
    public synchronized Set getLoading() {
        Collection loading = loadingSets.values();
        Set adSet = new HashSet();
        for(Iterator i = loading.iterator(); i.hasNext(); ) {
            adSet.addAll((Set)i.next());
        }
        return adSet;
    }

    public synchronized void setReady(int id, Set empty) {
        readySets.put(id, new HashSet(empty));
    }

    public synchronized Set getReady() {
        Collection ready = readySets.values();
        Set adSet = new HashSet();
        for(Iterator i = ready.iterator(); i.hasNext(); ) {
            adSet.addAll((Set)i.next());
        }
        return adSet;
    }

    /**
     * Unlike setLoading, this stores the caller's set itself, so later changes to it appear in
     * getShown.
     */
    public void setShown(int id, Set empty) {
        shownSets.put(id, empty);
    }

    public synchronized Set getShown() {
        Collection shown = shownSets.values();
        Set adSet = new HashSet();
        for(Iterator i = shown.iterator(); i.hasNext(); ) {
            adSet.addAll((Set)i.next());
        }
        return adSet;
    }

    /**
     * Stores the caller's set itself, as setShown does.
     */
    public void setClosed(int id, Set empty) {
        closedSets.put(id, empty);
    }

    public synchronized Set getClosed() {
        Collection closed = closedSets.values();
        Set adSet = new HashSet();
        for(Iterator i = closed.iterator(); i.hasNext(); ) {
            adSet.addAll((Set)i.next());
        }
        return adSet;
    }
}
