/*
 * Boots the launcher under Robolectric with native graphics. It first registers the home activity
 * with the shadow LauncherApps so queries list it, then builds each activity through its full
 * start-up, lets queued work settle, prints the decor view's tree with sizes and texts, and
 * renders that view to a PNG.
 */
package dralalio.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Process;
import android.os.UserHandle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dralalio.launcher.ui.HomeActivity;
import dralalio.launcher.ui.SettingsActivity;
import java.io.FileOutputStream;
import java.io.IOException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would (run with -Dtest=StartApp): the home screen, then the Look
 * settings; prints each screen's views and writes target/home.png and target/look.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Registered before any activity starts, so its start-up queries already see this entry.
        listLauncherActivity(context, context.getPackageName(), HomeActivity.class.getName(), "Launcher");
        // setup() takes each activity through creation, start, resume and becoming visible before
        // it is drawn.
        show("home", Robolectric.buildActivity(HomeActivity.class).setup().get());
        show("look", Robolectric.buildActivity(SettingsActivity.class).setup().get());
    }

    /** Lets LauncherApps list a launcher activity, as the platform does for an installed app. */
    public static void listLauncherActivity(Context context, String packageName, String className, String label) {
        UserHandle user = Process.myUserHandle();
        ActivityInfo info = new ActivityInfo();
        info.packageName = packageName;
        info.name = className;
        info.nonLocalizedLabel = label;
        // A copy, so changing its package name leaves the app's own ApplicationInfo alone.
        info.applicationInfo = new ApplicationInfo(context.getApplicationInfo());
        info.applicationInfo.packageName = packageName;
        // The constructor is not public, so it is reached by reflection with the hidden internal
        // info.
        LauncherActivityInfo activity = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ClassParameter.from(Context.class, context),
                ClassParameter.from(LauncherActivityInfoInternal.class, new LauncherActivityInfoInternal(info, null, user)));
        shadowOf(context.getSystemService(LauncherApps.class)).addActivity(user, activity);
    }

    /** Lets main-thread and background work settle. */
    public static void settle() throws InterruptedException {
        // Twenty rounds of idling the main looper and sleeping 25 ms, about half a second, give
        // background threads time to post results that the next idle then runs.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    private static void show(String name, Activity activity) throws IOException, InterruptedException {
        settle();
        View root = activity.getWindow().getDecorView();
        print(root, "");
        // The decor view must have been laid out; a zero width or height makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            // PNG is lossless, so the quality 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View view, String indent) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // One line per view: class, width x height and, for text views, the quoted text, indented
        // two spaces per level.
        System.out.println(indent + view.getClass().getSimpleName() + " " + view.getWidth() + "x" + view.getHeight() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
