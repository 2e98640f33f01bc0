/*
 * Before each test it empties the static ShadowCallCPP.calls list, signs the package with
 * CERTIFICATE in the shadow package manager, and then launches AppActivity with the package's
 * launch intent. Signing must come first, because onCreate reads the signature for the hash key.
 * offMainThread lets tests call Java as the game's or a page's own threads do.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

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
		// Must be set before setup(), since onCreate computes the hash key from this signature.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(packageName).signatures = new Signature[] { new Signature(CERTIFICATE) };
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
		// setup() takes the activity through create, start and resume, so tests begin with a
		// running activity.
		controller = Robolectric.buildActivity(AppActivity.class, launch).setup();
		activity = controller.get();
	}

	// the game and the page call Java on their own threads, not the main one
	protected static <T> T offMainThread(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<>(call);
		new Thread(task).start();
		// get() waits for the call and rethrows its failure inside an ExecutionException. Idling
		// afterwards runs whatever it posted to the main thread.
		T result = task.get();
		shadowOf(Looper.getMainLooper()).idle();
		return result;
	}
}
