/*
 * Close hook for the rich-media JavaScript bridge. It forwards each call to the provider's close
 * callback with null.
 */
package unnamed;

final class RichMediaCloseCallback implements AdCallback
{
	private RichMediaListener parent;
	
	RichMediaCloseCallback(RichMediaListener parent)
	{
		this.parent = parent;
	}
	
	@Override
	public final Object call(Object object)
	{
		this.parent.provider.getCloseCallback().call(null);
		
		return null;
	}
}
