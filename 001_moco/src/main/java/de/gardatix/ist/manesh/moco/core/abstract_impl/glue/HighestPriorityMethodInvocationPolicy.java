package de.gardatix.ist.manesh.moco.core.abstract_impl.glue;

import de.gardatix.ist.manesh.moco.core.abstract_impl.MoCoObject;

public class HighestPriorityMethodInvocationPolicy implements MethodInvocationPolicy {

	private Object result;

	@Override
	public boolean allow(int priority, MoCoObject methodProvider) {
		// always let execution proceed to pick the result with highest priority
		return true;
	}

	@Override
	public Object getResult() {
		// Null until proceed has run at least once.
		return result;
	}

	@Override
	public boolean init(String methodName, Class<?>... parameterTypes) {
		// nothing to do.
		return true;
	}

	@Override
	public boolean proceed(int priority, MoCoObject methodProvider, Object result) {
		// store return value of current call, then stop execution.
		this.result = result;
		// Returning false stops the flow after the first allowed provider, so only that one call's
		// value is kept.
		return false;
	}
}
