package id.drariren.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import id.drariren.R;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void reset() {
        StubServer.reset();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void sixthClubInOneLeagueIsRefused() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterClubActivity.class);
        final RegisterClubActivity activity = Robolectric.buildActivity(RegisterClubActivity.class, intent).setup().get();
        await(() -> activity.leagueRegisterSends.size() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rvClub = activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv_club);
        for (int i = 0; i < 6; i++) rvClub.getChildAt(i).performClick();
        assertEquals("You allready choose 5 teams", ShadowToast.getTextOfLatestToast());
        assertEquals(5, activity.leagueRegisterSends.get(0).getClubs().size());
    }
}
