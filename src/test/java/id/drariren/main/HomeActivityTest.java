/*
 * Checks HomeActivity's tab controls. The statistic and news buttons move AgnesFragment's page to
 * 5 and 2, page 5 shows a Coming Soon panel, and the home menu item starts ChatListActivity from
 * another tab. The stub server is started once for the whole class and never reset between tests.
 */
package id.drariren.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import id.drariren.R;
import id.drariren.main.fragment.AgnesFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void tabButtonsSwitchThePage() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AgnesFragment agnes = (AgnesFragment) activity.getSupportFragmentManager().findFragmentById(R.id.f_agnes);
        activity.findViewById(R.id.btn_tab_statistic).performClick();
        assertEquals(5, agnes.getHalaman());
        // The page is looked up right after the click, so its fragment and view must already exist
        // by then.
        TextView title = agnes.adapter.getRegisteredFragment(5).getView().findViewById(R.id.tv_error_title);
        assertEquals("Coming Soon", title.getText().toString());
        activity.findViewById(R.id.btn_tab_news).performClick();
        assertEquals(2, agnes.getHalaman());
    }

    @Test
    public void chatButtonOpensTheChatListFromAnotherTab() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        activity.findViewById(R.id.btn_tab_news).performClick();
        // News is selected first, so the chat list must open even when the chat tab is not the
        // current page.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(ChatListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
