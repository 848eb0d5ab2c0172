/*
 * Runs a stored AdCallback with a null argument, so the call can be posted to a Handler.
 */
package unnamed;

final class CallbackRunner implements Runnable {
	private AdCallback callback;

	CallbackRunner(AbstractAdHolder adSource, AdCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		callback.call(null);
	}
}
