/*
 * Callback that ignores its parent and argument and always returns null.
 */
package unnamed;

final class NullCallback implements AdCallback
{
	NullCallback(ImageBannerListener parent)
	{
	}
	
	@Override
	public final Object call(Object object) 
	{
		return null;
	}
}
