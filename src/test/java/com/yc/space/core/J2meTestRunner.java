package com.yc.space.core;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric leaves every javax.* class to the system class loader, where the runtime's
 * javax.microedition classes could not see the sandbox's Android classes; this runner loads them
 * in the sandbox as it does the app's other classes.
 */
public class J2meTestRunner extends RobolectricTestRunner {

	public J2meTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		InstrumentationConfiguration.Builder config = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
		// Copies every setting of the default configuration; only shouldAcquire changes.
		return new InstrumentationConfiguration(config.classNameTranslations, config.interceptedMethods,
				config.instrumentedPackages, config.instrumentedClasses, config.classesToNotAcquire,
				config.packagesToNotAcquire, config.classesToNotInstrument, config.packagesToNotInstrument,
				config.classesToNotInstrumentRegex) {
			@Override
			public boolean shouldAcquire(String name) {
				// Other javax packages keep Robolectric's default.
				return name.startsWith("javax.microedition.") || super.shouldAcquire(name);
			}
		};
	}
}
