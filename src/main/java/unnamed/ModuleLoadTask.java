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
			String message = "loading module from classpath:" + this.source.getName();

			this.result.manager = (AdManager) this.moduleConstructor.newInstance(this.loader.context, new ModuleConfigSupplier(this), this.loader.callback, this.loader.settings.get(), this.loader.extra);
		} 
		catch (InstantiationException e) 
		{
			String message = "<AdModuleLoader><1>, ERROR loading admodule:" + this.source.getName();
		} 
		catch (IllegalAccessException e) 
		{
			String message = "<AdModuleLoader><2>, ERROR loading admodule:" + this.source.getName();
		} 
		catch (InvocationTargetException e) 
		{
			String message = "<AdModuleLoader><3>, ERROR loading admodule:" + this.source.getName();
		}
		finally
		{
			this.result.release();
		}
	}
}
