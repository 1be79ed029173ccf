package cn.com.gy.guanyib2c;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.login.LoginActivity;
import cn.com.gy.guanyib2c.activity.login.MainActivity;
import cn.com.gy.guanyib2c.activity.login.WelComeActivity;
import cn.com.gy.guanyib2c.activity.sys.MainApplication;
import cn.com.gy.guanyib2c.model.login.Member;
import cn.com.gy.guanyib2c.util.Constants;
import com.pgyersdk.update.PgyUpdateManager;
import shopserver.ShopServer;

/**
 * A JUnit rule, the device's part for the tests and the start runner: the stand-in server on this machine, a mounted
 * SD card, the app's data folder, and waiting for the app's background work and main looper.
 */
public class ShopDevice extends ExternalResource {
	/**
	 * Public so tests can edit the shop data the server answers with.
	 */
	public ShopServer server;
	/**
	 * Holds AsyncTask work until settle runs it on the test thread.
	 */
	private final PausedExecutorService background = new PausedExecutorService();

	@Override
	protected void before() throws Exception {
		server = new ShopServer().start(ShopServer.DEFAULT_PORT);
		// Every AsyncTask goes to the paused executor, so background loads happen only inside
		// settle.
		ShadowPausedAsyncTask.overrideExecutor(background);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File("/data/data/cn.com.gy.anohuigo").mkdirs();
		// a new app process: the statics an earlier test left (member, cart, favourites, switches) are gone
		MainApplication.destroyData();
		Constants.member_info = new Member();
		Constants.feedBack = null;
		Constants.lastQueryMsgCountStrTime = null;
		Constants.home_mStayEvaluateBadge = null;
		PgyUpdateManager.setVersionRecord(null);
	}

	@Override
	protected void after() {
		close();
	}

	public void close() {
		server.stop();
	}

	/** Runs the queued background work and the main looper until both are idle, in a bounded loop. */
	public void settle() {
		// The looper runs first because its callbacks may queue more background work. The
		// 100-round cap stops work that keeps requeueing itself from hanging a test; after the
		// cap, settle returns without failing even if work is still queued.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (!background.hasQueuedTasks()) {
				return;
			}
			background.runAll();
		}
	}

	/** Starts an activity as the system does, and lets its loading finish. */
	public <T extends Activity> T launch(Class<T> type, Intent intent) {
		// setup() takes the activity through create, start and resume before it settles.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	/** Follows the activity that `from` started last, as the system would. */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T follow(Activity from, Class<T> type) {
		// Taking the next started intent consumes it. A missing or different activity fails, with
		// the intent in the message.
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
			throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + next);
		}
		return launch(type, next);
	}

	/** Starts the app from its launcher, as a phone does, and follows it to the main screen. */
	public MainActivity start() {
		// The welcome screen must have started the main screen by the time its loading settles.
		return follow(launch(WelComeActivity.class, new Intent(Intent.ACTION_MAIN)), MainActivity.class);
	}

	/** Logs in through the login screen, as a member does, and lets the loads after it finish. */
	public LoginActivity login(String name, String password) {
		LoginActivity login = launch(LoginActivity.class, new Intent());
		((EditText) login.findViewById(R.id.login_edt_userName)).setText(name);
		((EditText) login.findViewById(R.id.login_edt_password)).setText(password);
		login.findViewById(R.id.login).performClick();
		settle();
		return login;
	}

	/** The texts a screen shows, in order, one line each. */
	public static String screen(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// Invisible and gone views are left out together with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof WebView && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null) {
			String page = shadowOf((WebView) view).getLastLoadDataWithBaseURL().data;
			// Keeps the page text without its title and tags, with runs of newlines collapsed into
			// one.
			out.append(page.replaceAll("(?s)<title>.*?</title>|<[^>]*>", "").replaceAll("\n+", "\n").trim()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
