/*
 * Blocks the running thread for two minutes (2 * 60 * 1000 = 120000 ms), then asks the holder's
 * refresher loader to refresh.
 */
package unnamed;

final class DelayedRefreshTask implements Runnable
{
	private RefreshHolder holder;
	
	DelayedRefreshTask(RefreshHolder holder) 
	{
		this.holder = holder;
	}

	@Override
	public final void run()
	{
		try 
		{
			Thread.sleep(2 * 60 * 1000L);
		} 
		catch (InterruptedException e)
		{
			// refresh anyway
		}
		
		// Also reached after an interrupt, which only shortens the wait.
		this.holder.refresher.loader.refresh();
	}
}
