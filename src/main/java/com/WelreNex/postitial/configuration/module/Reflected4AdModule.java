/*
 * Wires an ad activity's display engine around one DefaultDisplayComponents instance that holds
 * the display factories, overlay handlers, overlay listeners and display-thread handler. The
 * engine is a DelegatingAdHolder that receives the same helper, so the engine and the four getters
 * here read the same controllers and factories. The helper is created only in createDisplayEngine,
 * so that method must run before any getter.
 */
package com.WelreNex.postitial.configuration.module;

import android.content.Context;
import android.os.Handler;

import java.util.Set;

import unnamed.AdActivity;
import unnamed.AdCache;
import unnamed.AdCallback;
import unnamed.AdSource;
import unnamed.DefaultDisplayComponents;
import unnamed.DelegatingAdHolder;
import unnamed.DisplayComponents;
import unnamed.Provider;
import unnamed.Supplier;

public class Reflected4AdModule extends AdActivity {
    private DisplayComponents displayHelper;

    public Reflected4AdModule(final Context activity, final Provider adConfig, final Class homeScreen, final AdCache overlay, final Provider overlayConfig) {
        super(activity, adConfig, homeScreen, overlay, overlayConfig);
    }

    @Override
    protected final AdSource createDisplayEngine(final Context cxt, final Handler displayThreadHandler, final Provider requestProvider, final Supplier loaderProvider, final AdCallback displayFactories, final AdCallback overlayHandlers, final AdCallback overlayListeners, final Provider settingsProvider) {
        // The helper is kept in a field because every getter below delegates to it and the engine
        // receives the same instance.
        this.displayHelper = new DefaultDisplayComponents(cxt, displayFactories, overlayHandlers, overlayListeners, displayThreadHandler);
        return new DelegatingAdHolder(cxt, requestProvider, loaderProvider, settingsProvider, this.displayHelper);
    }

    /**
     * Until createDisplayEngine has run, displayHelper is null, so this and the three getters
     * below would throw NullPointerException.
     */
    @Override
    public Set createDisplayControllers() {
        return this.displayHelper.getDisplayControllers();
    }

    @Override
    public Set createDisplayFactories() {
        return this.displayHelper.getDisplayFactories();
    }

    @Override
    public Set getAdViewingControllers() {
        return this.displayHelper.getAdViewingControllers();
    }

    @Override
    public Set getAdViewingDisplayFactory() {
        return this.displayHelper.getAdViewingDisplayFactories();
    }
}
