package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.Signature;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts AppActivity as Android's launcher would, its package signed with {@link #CERTIFICATE}. */
@RunWith(RobolectricTestRunner.class)
public abstract class LaunchedTest {
	protected static final byte[] CERTIFICATE = "dog cat fight certificate".getBytes();
	protected ActivityController<AppActivity> controller;
	protected AppActivity activity;

	@Before
	public void launch() {
		ShadowCallCPP.calls.clear();
		String packageName = RuntimeEnvironment.getApplication().getPackageName();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(packageName).signatures = new Signature[] { new Signature(CERTIFICATE) };
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
		controller = Robolectric.buildActivity(AppActivity.class, launch).setup();
		activity = controller.get();
	}
}
