/*
 * JUnit runner for the tests that reach the services. Its static block starts the server once,
 * when the class is loaded and before any test runs. createClassLoaderConfig keeps org.apache.http
 * and stubserver classes out of Robolectric's instrumented loader, so the tests and the server
 * share the same classes.
 */
package com.jalvaro.agriculture.android.nhweather;

import java.net.BindException;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import stubserver.ServiceServer;

/**
 * Runs the tests that reach the services: org.apache.http comes from httpclient rather than
 * android-all's old copies, and the replacement server in stubs/server is started here, outside
 * the sandbox, unless one started alone already holds its ports. The tests share its class, so an
 * edit that a test sets reaches it.
 */
public class ServiceRobolectricRunner extends RobolectricTestRunner {

	static {
		try {
			// A BindException means another process already holds the ports, so tests use that
			// server. Any other startup failure stops the runner class from loading.
			ServiceServer.main(new String[0]);
		} catch (BindException e) {
			System.out.println("Ports 80/443 taken: using the server already running");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public ServiceRobolectricRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// The class entry also keeps this sandbox apart from the default one: Robolectric's sandbox
		// cache compares classes not to acquire, not packages.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.")
				.doNotAcquireClass("org.apache.http.conn.ssl.SSLSocketFactory")
				.doNotAcquirePackage("stubserver.")
				.build();
	}
}
