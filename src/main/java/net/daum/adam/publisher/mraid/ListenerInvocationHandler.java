/*
 * Serves as the handler of a dynamic proxy, so every call made on the proxy arrives at invoke with
 * its Method and arguments.
 */
package net.daum.adam.publisher.mraid;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Forwards proxied listener calls to the bridge listener by method name.
 */
class ListenerInvocationHandler implements InvocationHandler {
	final BridgeEventListener listener;

	public ListenerInvocationHandler(final BridgeEventListener listener) {
		this.listener = listener;
	}

	@Override
	public Object invoke(final Object proxy, final Method method,
			final Object[] args) {
		// Names are compared exactly; onEnergyChanged, onEPD and any name not listed do nothing.
		if (method.getName().equals("onInactive")) {
			listener.onInactive();
		} else if (method.getName().equals("onEnergyChanged")) {
			// Do nothing
		} else if (method.getName().equals("onEPD")) {
			// Do nothing
		} else if (method.getName().equals("onReady")) {
			// Each forwarded call reads only args[0] and casts it, so a wrong type throws
			// ClassCastException and a null errorCode fails on unboxing.
			final String msg = (String) args[0];
			listener.onReady(msg);
		} else if (method.getName().equals("onPartialResult")) {
			final String msg = (String) args[0];
			listener.onPartialResult(msg);
		} else if (method.getName().equals("onFinalResult")) {
			final String[] msg = (String[]) args[0];
			listener.onFinalResult(msg);
		} else if (method.getName().equals("onError")) {
			final int errorCode = (Integer) args[0];
			listener.onError(errorCode);
		}
		// Returns the proxy for every call.
		return proxy;
	}
}
