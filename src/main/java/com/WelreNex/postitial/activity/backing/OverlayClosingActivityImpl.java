/*
 * Supplies the overlay-closing screen with its closer, listeners and handlers, reading each from
 * the configuration returned by Postitial.initialize(this). The closer and listeners come back as
 * the configuration holds them, while the handlers are built by running the configured factories
 * against this activity.
 */
package com.WelreNex.postitial.activity.backing;

import com.WelreNex.postitial.Postitial;

import java.util.HashSet;
import java.util.Set;

import unnamed.AdCache;
import unnamed.AdException;
import unnamed.HandlerFactory;
import unnamed.Logger;
import unnamed.OverlayClosingActivityBase;

public class OverlayClosingActivityImpl extends OverlayClosingActivityBase {
    private static final Logger errorReporter = new Logger();

    @Override
    protected final AdCache createOverlayCloser() {
        return Postitial.initialize(this).getConfiguration().getOverlayCloser();
    }

    @Override
    protected final Set getOverlayListeners() {
        return Postitial.initialize(this).getConfiguration().getOverlayListeners();
    }

    @Override
    protected final Set buildOverlayHandlers() {
        // Builds one handler per factory. Factories that throw AdException contribute nothing, and
        // equal handlers collapse in the HashSet, so the returned set may be smaller than the
        // factory set or empty.
        final Set handlers = Postitial.initialize(this).getConfiguration().getOverlayHandlerFactories();
        final Set ret = new HashSet();
        for (final HandlerFactory handler : (Set<HandlerFactory>) handlers) {
            try {
                ret.add(handler.create(this));
            } catch (final AdException e) {
                // a factory that fails to build is skipped
            }
        }
        return ret;
    }
}
