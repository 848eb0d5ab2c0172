/*
 * Builds an AdManager through a given reflective constructor, stores it in the shared
 * ModuleResult, and releases the result whether or not construction worked.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

final class ModuleLoadTask implements Runnable 
{
	final ModuleLoader loader;
	final AdConfig source;
	private Constructor      moduleConstructor;
	private ModuleResult     result;
	
	ModuleLoadTask( final ModuleLoader loader, 
			        final AdConfig source, 
					final Constructor     moduleConstructor,
					final ModuleResult    result) 
	{
		super();

		this.loader = loader;
		this.source = source;
		this.moduleConstructor = moduleConstructor;
		this.result = result;
	}


	@Override
	public final void run() 
	{
		try 
		{
			// The argument order (context, config supplier, callback, settings value, extra) must
			// match the constructor's parameters. The config is passed as a supplier, so its
			// lookup waits until the module asks.
			this.result.manager = (AdManager) this.moduleConstructor.newInstance(this.loader.context, new ModuleConfigSupplier(this), this.loader.callback, this.loader.settings.get(), this.loader.extra);
		} 
		catch (InstantiationException e) 
		{
			// ignored
		} 
		catch (IllegalAccessException e) 
		{
			// ignored
		} 
		catch (InvocationTargetException e) 
		{
			// ignored
		}
		finally
		{
			// In finally, so release also runs when an unchecked exception escapes newInstance.
			this.result.release();
		}
	}
}
