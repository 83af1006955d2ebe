/*
 * Delegate action that ignores the response it receives, calls onResume on the delegate read from
 * its LifecycleHost, and reports the fixed state 5.
 */
package unnamed;

public final class ResumeStateListener implements LifecycleHost.DelegateAction {
	
	public final LifecycleHost owner;

	public ResumeStateListener(LifecycleHost lifecycle) {
		this.owner = lifecycle;
	}

	@Override
	public final void apply(ResponseBase response) {
		LifecycleHost.readDelegate(this.owner).onResume();
	}

	@Override
	public final int getState() {
		return 5;
	}
}
