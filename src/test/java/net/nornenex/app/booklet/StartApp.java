/*
 * Launches the app the way the launcher would and prints the screen it ends on, for a person to
 * read rather than for assertions. follow builds each activity from its intent. The screen is
 * printed once all its images have pictures or the wait runs out.
 */
package net.nornenex.app.booklet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start: runs the app in Robolectric as a phone would. It starts the manifest's
 * launcher activity, lets its logo delay pass, follows the activity that it starts and prints what
 * that screen shows. Not named like a test, so only -Dtest=StartApp runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The launch intent comes from the manifest's launcher activity, not from a fixed class.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity logo = follow(launch);
		Intent next = null;
		// Polls up to 100 times, 100 ms apart, for the activity the logo starts, without idling
		// the looper.
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(100);
			next = shadowOf(logo).getNextStartedActivity();
		}
		System.out.println(logo.getClass().getSimpleName() + " finishing: " + logo.isFinishing());
		Activity screen = follow(next);
		View root = screen.findViewById(android.R.id.content);
		// Waits up to about five seconds, idling the looper, so that background image loads can
		// finish.
		for (int i = 0; i < 50 && !picturesShown(root); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		print(root, "");
	}

	private static Activity follow(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		System.out.println("== " + type.getSimpleName());
		return activity;
	}

	private static boolean picturesShown(View view) {
		// An ImageView counts only if it has a drawable, and other leaves count as shown. A group
		// fails at its first child that is not shown.
		if (view instanceof ImageView) {
			return ((ImageView) view).getDrawable() != null;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (!picturesShown(((ViewGroup) view).getChildAt(i))) {
					return false;
				}
			}
		}
		return true;
	}

	private static void print(View view, String indent) {
		// Views that are not VISIBLE are skipped together with their whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Positive ids whose top byte is 0x7f are the app's own resources and print by entry name;
		// views with any other id, or none, print by class name.
		String line = indent + (view.getId() > 0 && view.getId() >>> 24 == 0x7f
				? view.getResources().getResourceEntryName(view.getId())
				: view.getClass().getSimpleName());
		if (view instanceof TextView) {
			line += ": " + ((TextView) view).getText();
		}
		if (view instanceof ImageView) {
			line += ((ImageView) view).getDrawable() != null ? ": picture" : ": no picture";
		}
		System.out.println(line);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
