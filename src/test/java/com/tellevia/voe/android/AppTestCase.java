package com.tellevia.voe.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.tellevia.advance.search.utils.GetSearchOptions;

import webservice.HelpDeskService;

/**
 * The app's host here: its activities under Robolectric, the help-desk service stand-in started
 * for each test on a free port, and the JVM's proxy pointed at it (the app keeps its address).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected HelpDeskService service;
	private final AtomicInteger running = new AtomicInteger();
	private final ExecutorService background = Executors.newCachedThreadPool();

	@Before
	public void startService() throws Exception {
		service = HelpDeskService.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(service.port()));
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			running.incrementAndGet();
			background.execute(() -> {
				try {
					task.run();
				} finally {
					running.decrementAndGet();
				}
			});
		});
	}

	@After
	public void stopService() {
		service.stop();
		background.shutdownNow();
	}

	/** Waits for the AsyncTasks started so far, and those they start, and for the main looper. */
	protected void settle() {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (running.get() == 0) {
				shadowOf(Looper.getMainLooper()).idle();
				if (running.get() == 0) {
					return;
				}
			}
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("background work did not finish");
	}

	/** Waits for the AsyncTasks' background work only; what they post to the main looper stays queued. */
	protected void awaitBackground() throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (running.get() > 0) {
			if (System.currentTimeMillis() > end) {
				fail("background work did not finish");
			}
			Thread.sleep(5);
		}
	}

	protected <T extends Activity> T start(Class<T> activity) {
		return start(activity, new Intent());
	}

	protected <T extends Activity> T start(Class<T> activity, Intent intent) {
		T started = Robolectric.buildActivity(activity, intent).setup().get();
		settle();
		return started;
	}

	/** Asserts that the activity {@code from} started last is {@code expected}; returns its intent. */
	protected static Intent started(Activity from, Class<?> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Starts the activity that the given one started last. */
	protected <T extends Activity> T next(Activity from, Class<T> expected) {
		return start(expected, started(from, expected));
	}

	/** Taps the first case in My cases (row 1: row 0 is the list's header). */
	protected static void tapFirstCase(VoiceOfEmployeeMyCases screen) {
		ListView list = screen.findViewById(R.id.listViewIncidentsOpen);
		list.performItemClick(list.getChildAt(1), 1, list.getAdapter().getItemId(1));
	}

	/** Asserts that the list screen opened the case screen for {@code id} and saved its id and status. */
	protected void assertOpensCase(Activity list, String id, String status) {
		TabResolution_Incident tabs = next(list, TabResolution_Incident.class);
		assertEquals(id, tabs.getIntent().getStringExtra("id"));
		SharedPreferences saved = list.getSharedPreferences("Inc_ID", 0);
		assertEquals(id, saved.getString("spf_Inc_ID_Save", null));
		assertEquals(status, saved.getString("spf_Inc_Status_Save", null));
	}

	/** Logs in through the login screen, as a user does; returns the login screen. */
	protected VoiceOfEmployeeLogin logIn(String user, String password) {
		VoiceOfEmployeeLogin login = start(VoiceOfEmployeeLogin.class);
		((EditText) login.findViewById(R.id.edtUserName)).setText(user);
		((EditText) login.findViewById(R.id.edtPassword)).setText(password);
		login.findViewById(R.id.btnLogin).performClick();
		settle();
		return login;
	}

	/** Logs in with the seed's password and returns the main menu the login opened. */
	protected VoiceOfEmployeeNew mainMenu(String user) {
		return next(logIn(user, "secret"), VoiceOfEmployeeNew.class);
	}

	/** From the main menu, taps the given button and returns the screen it opened. */
	protected <T extends Activity> T fromMainMenu(String user, int button, Class<T> screen) {
		VoiceOfEmployeeNew menu = mainMenu(user);
		menu.findViewById(button).performClick();
		return next(menu, screen);
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The text of the given view in each row of the list, from row {@code first} on. */
	protected static List<String> column(ListView list, int first, int id) {
		List<String> out = new ArrayList<>();
		for (int i = first; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			out.add(text(list.getAdapter().getView(i, null, list), id));
		}
		return out;
	}

	/** Fills the create form's summary and explanation and taps Submit. */
	protected void submit(Activity form, String summary, String explanation) {
		((EditText) form.findViewById(R.id.edtVoeSummary)).setText(summary);
		((EditText) form.findViewById(R.id.edtVoeExpComplaint)).setText(explanation);
		form.findViewById(R.id.btnVoeCompFormSubmit).performClick();
		settle();
	}

	private static void choose(Spinner spinner, String text) {
		for (int i = 0; i < spinner.getCount(); i++) {
			if (label(spinner, i).equals(text)) {
				spinner.setSelection(i);
				return;
			}
		}
		throw new AssertionError("no entry " + text + " in " + labels(spinner));
	}

	private static String label(Spinner spinner, int i) {
		Object item = spinner.getItemAtPosition(i);
		return item instanceof GetSearchOptions ? ((GetSearchOptions) item).getOption_name() : item.toString();
	}

	protected static List<String> labels(Spinner spinner) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < spinner.getCount(); i++) {
			out.add(label(spinner, i));
		}
		return out;
	}

	/** Chooses "search by" and then "search with", as a user does, and taps Search. */
	protected void search(VoiceOfEmployeeSearch screen, String by, String with) {
		choose(screen.findViewById(R.id.spinnerSearchBy), by);
		settle();
		choose(screen.findViewById(R.id.spinnerSearchWith), with);
		settle();
		screen.findViewById(R.id.btnSearch).performClick();
		settle();
	}
}
