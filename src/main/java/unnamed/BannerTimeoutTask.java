/*
 * Calls the provider's click callback with null; it is run after a delay once an image banner is
 * used.
 */
package unnamed;

final class BannerTimeoutTask implements Runnable
{
	private ImageBannerCallback owner;
	
	BannerTimeoutTask(ImageBannerCallback owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		this.owner.parent.provider.getClickCallback().call(null);
	}
}
