/*
 * Supplier that looks up the task's AdConfig in the loader's registry at each get, not when it is
 * built.
 */
package unnamed;

final class ModuleConfigSupplier extends Supplier
{
	private ModuleLoadTask task;

	ModuleConfigSupplier(ModuleLoadTask task)
	{
		this.task = task;
	}
	

    @Override
	public final Object get() 
	{
		return this.task.loader.registry.lookup(this.task.source);
	}
}
