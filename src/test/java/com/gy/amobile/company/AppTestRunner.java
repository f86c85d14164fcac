package com.gy.amobile.company;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Loads org.apache.http.* from the class path (httpclient 4.5.x, used by the app's PSS requests) instead of the
 * legacy copies inside android-all. Every test class and the start use it, so all share one sandbox.
 */
public class AppTestRunner extends RobolectricTestRunner {
	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.")
				// equals()/hashCode() ignore packagesToNotAcquire; this marker keeps the sandbox apart
				.doNotAcquireClass(AppTestRunner.class.getName() + "$SandboxKey")
				.build();
	}
}
