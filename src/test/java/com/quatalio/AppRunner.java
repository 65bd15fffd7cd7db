/*
 * Makes the Robolectric runner load one chosen app in place of the build defaults. Each nested
 * runner passes an app name, and getBuildSystemApiProperties turns that name into absolute paths
 * for the manifest and resource apk properties.
 */
package com.quatalio;

import java.io.File;
import java.util.Properties;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs a test class against one app: its manifest under apps/ and the resource apk the build
 * packs for it with aapt. Use @RunWith(AppRunner.Wwc.class) or @RunWith(AppRunner.Hwc.class).
 */
public abstract class AppRunner extends RobolectricTestRunner {

	private final String app;

	protected AppRunner(Class<?> testClass, String app) throws InitializationError {
		super(testClass);
		this.app = app;
	}

	@Override
	protected Properties getBuildSystemApiProperties() {
		Properties properties = new Properties();
		// Relative paths resolve against the working directory, so the tests must run from the
		// folder that holds apps and target.
		properties.setProperty("android_merged_manifest", new File("apps/" + app + "/AndroidManifest.xml").getAbsolutePath());
		properties.setProperty("android_resource_apk", new File("target/" + app + ".apk").getAbsolutePath());
		return properties;
	}

	/** The free WWC tools. */
	public static class Wwc extends AppRunner {
		public Wwc(Class<?> testClass) throws InitializationError {
			// This name must match both a folder under apps and an apk name under target.
			super(testClass, "wordswithcheatersfree");
		}
	}

	/** The free HWC tools. */
	public static class Hwc extends AppRunner {
		public Hwc(Class<?> testClass) throws InitializationError {
			super(testClass, "hangingwithcheatersfree");
		}
	}
}
