package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app the way a launcher does, with Robolectric as its host: the manifest's MAIN /
 * LAUNCHER activity is built (the Application class comes with it) and driven to resumed, and the
 * screen is printed. If it starts another activity, that one is built and printed too (once).
 * Run: mvn -q test -Dtest=launcher.StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // With no MAIN/LAUNCHER activity in the package, get(0) throws IndexOutOfBoundsException;
        // with several, the first one returned is started.
        ResolveInfo launcher = context.getPackageManager().queryIntentActivities(launch, 0).get(0);
        // show() reads getComponent(), which stays null on this implicit intent until the class
        // name is set.
        launch.setClassName(context, launcher.activityInfo.name);

        Activity first = show(launch);
        // Only starts made during setup or within the 500 ms idle in show() are seen here; one
        // posted later is missed.
        Intent next = shadowOf(first).getNextStartedActivity();
        if (next != null) show(next);
    }

    private static Activity show(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // lets the first frames lay out
        System.out.println("== " + type.getName() + (activity.isFinishing() ? " (finished)" : "") + ": " + activity.getTitle());
        print(activity.getWindow().getDecorView());
        return activity;
    }

    private static void print(View view) {
        // A view that is not VISIBLE hides its whole subtree, so its children are not walked
        // either.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons and edit fields extend TextView, so their labels and text print as well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
