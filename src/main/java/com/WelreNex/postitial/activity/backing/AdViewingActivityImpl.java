/*
 * Supplies the ad-viewing screen with controllers and handlers, reading both from the
 * configuration returned by Postitial.initialize(this). It builds the handlers by running every
 * configured factory against this activity.
 */
package com.WelreNex.postitial.activity.backing;

import com.WelreNex.postitial.Postitial;

import java.util.HashSet;
import java.util.Set;

import unnamed.AdException;
import unnamed.AdViewingActivityBase;
import unnamed.HandlerFactory;
import unnamed.Logger;

public class AdViewingActivityImpl extends AdViewingActivityBase
{
	private static final Logger errorReporter = new Logger();
	
	@Override
	protected final Set loadViewingControllers()
	{
		return Postitial.initialize(this).getConfiguration().getViewingControllers();
	}

	@Override
	protected final Set buildViewingHandlers()
	{
		// Makes one handler per configured factory. A factory that throws adds nothing, and the
		// HashSet merges equal handlers, so the result can be smaller than the factory set or
		// empty.
		final Set handlers = Postitial.initialize(this).getConfiguration().getViewingHandlerFactories();
		final Set ret = new HashSet();
		for (final HandlerFactory handler : (Set<HandlerFactory>) handlers)
		{
			try
			{
				ret.add(handler.create(this));
			} catch (final AdException e)
			{
				// a factory that fails to build is skipped
			}
		}
		
		return ret;
	}

	@Override
	protected final void onInitialize()
	{
	}
}
