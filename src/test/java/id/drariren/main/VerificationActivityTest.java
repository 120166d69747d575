/*
 * Tests VerificationActivity as reached from HomeActivity's verification menu item, against
 * StubServer, which is started once for the class and reset before each test. send builds Home,
 * clicks the menu item, builds the screen from the started-for-result intent, types the code and
 * taps Next. A known code ends in a dialog with the server's message and RESULT_OK, an unknown
 * code gives an error toast and keeps the screen open, and an empty code is refused with a toast
 * before any verify-code call.
 */
package id.drariren.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import id.drariren.R;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VerificationActivityTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void reset() {
        StubServer.reset();
    }

    /**
     * Polls at most 100 times with 50 ms sleeps, about 5 s, running main-looper tasks each round;
     * it returns without failing so the following assertion reports the miss.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Opens the screen from the home toolbar's menu item and sends the code. */
    private static VerificationActivity send(String code) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.action_verification);
        // Robolectric does not launch started activities, so the screen is built from the intent
        // Home started for result.
        VerificationActivity activity = Robolectric.buildActivity(VerificationActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_code)).setText(code);
        activity.findViewById(R.id.btn_next).performClick();
        return activity;
    }

    @Test
    public void knownCodeShowsServerMessageAndReturnsOk() throws InterruptedException {
        VerificationActivity activity = send("PL2020");
        await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Code accepted: welcome to the Premier League community.", dialog.getContentView().getText().toString());
        // The positive button must set RESULT_OK and finish the screen.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownCodeShowsError() throws InterruptedException {
        VerificationActivity activity = send("NOPE");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The code is not valid", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyCodeMakesNoCall() throws InterruptedException {
        send("");
        // No answer is awaited here; a fixed pause and a looper run give any stray request time to
        // show up among StubServer's calls.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Verifycation empty", ShadowToast.getTextOfLatestToast());
        assertFalse(StubServer.calls().contains("verify-code"));
    }
}
