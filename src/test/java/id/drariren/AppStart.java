package id.drariren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import id.drariren.main.HomeActivity;
import id.drariren.main.LoginActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Starts the app (not a test): the stand-in server, then the launcher under Robolectric; prints the
 * screen's visible text and saves it to target/screen.png. -Dlanguage=in starts with that language
 * chosen, as the About App page stores it. With -Dlogin=user:pass it types them
 * and taps login first (with -Dlater it taps "Later" instead), then with -Dtab=N the Nth tab button (0..5). mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer.start();
        if (System.getProperty("language") != null) {
            RuntimeEnvironment.getApplication().getSharedPreferences("language", Context.MODE_PRIVATE).edit()
                    .putString("language", System.getProperty("language")).commit();
        }
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String login = System.getProperty("login");
        if (login != null && !activity.isFinishing()) {
            ((EditText) activity.findViewById(R.id.et_username)).setText(login.split(":", 2)[0]);
            ((EditText) activity.findViewById(R.id.et_password)).setText(login.substring(login.indexOf(':') + 1));
            activity.findViewById(R.id.btn_login).performClick();
            settle();
        } else if (System.getProperty("later") != null && !activity.isFinishing()) {
            activity.findViewById(R.id.tv_later).performClick();
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            activity = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
            if (System.getProperty("tab") != null) {
                settle();
                ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.btn_tab_schedule).getParent();
                tabs.getChildAt(Integer.parseInt(System.getProperty("tab"))).performClick();
            }
        }
        settle();
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        View root = activity.getWindow().getDecorView();
        StringBuilder text = new StringBuilder(activity.getClass().getSimpleName()).append('\n');
        visibleText(root, text);
        System.out.print(text);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Lets replies from the server arrive and the main looper run them (about 2 s), then moves the
     * clock past a banner slide (1.1 s) and a picture's fade-in, so neither is caught halfway.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    private static void visibleText(View view, StringBuilder text) {
        if (!view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence shown = tv.getText().length() == 0 ? tv.getHint() : tv.getTransformationMethod() == null
                    ? tv.getText() : tv.getTransformationMethod().getTransformation(tv.getText(), tv);
            if (shown != null && shown.length() > 0) text.append("  ").append(shown).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
