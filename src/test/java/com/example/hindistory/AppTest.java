package com.example.hindistory;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.bigappsstore.businessidea.R;

import java.io.File;
import java.net.URI;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import storyserver.StoryServer;

/**
 * Runs the story server stand-in on the address of URLs for each test, and holds the app's
 * AsyncTasks until runTasks().
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	StoryServer server;
	PausedExecutorService executor = new PausedExecutorService();

	@Before
	public void startServer() throws Exception {
		// The server listens on the port of URLs.base, so story.server needs an explicit port;
		// without one getPort() gives -1. The data path is relative to the working directory.
		server = new StoryServer(new File("stubs/server/stories.tsv"),
				URI.create(URLs.base).getPort());
		// AsyncTasks queue here and run only in runTasks(), so a test can check a screen before
		// its answer arrives.
		ShadowPausedAsyncTask.overrideExecutor(executor);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	void runTasks() {
		// Tasks run first, then the main looper idles so that their results reach the views.
		executor.runAll();
		shadowOf(getMainLooper()).idle();
	}

	<T extends Activity> T start(Class<T> screen, Intent intent) {
		// setup() takes the screen through create, start and resume before any task runs.
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		runTasks();
		return activity;
	}

	/** The intent that a tap on the given row of the launcher's list starts. */
	Intent tapRow(Activity list, int row) {
		shadowOf((ListView) list.findViewById(R.id.listView1)).performItemClick(row);
		// This gives null when the tap started no screen.
		return shadowOf(list).getNextStartedActivity();
	}
}
