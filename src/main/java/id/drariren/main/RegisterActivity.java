/*
 * Runs a three-step sign-up wizard on a pager and keeps the values gathered so far in four string
 * fields on the activity. The pager and the fields are public through getters and setters, so code
 * holding this activity can change the page and read or write the collected email, name, password
 * and username. The activity does not check or send these values. Its only other job is to close
 * itself with OK when request 101 comes back OK.
 */
package id.drariren.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import id.drariren.R;
import id.drariren.main.fragment.RegisterEmailFragment;
import id.drariren.main.fragment.RegisterPersonalFragment;
import id.drariren.main.fragment.RegisterUsernameFragment;
import id.drariren.util.BaseActivity;
import id.drariren.widget.NonSwipeableViewPager;

/**
 * Registration steps on a pager that only the steps move: email (0), name and password (1),
 * username (2). The last step opens RegisterFavoriteClubActivity (request 101); an OK from it
 * closes this screen with OK too.
 */
public class RegisterActivity extends BaseActivity {
    /**
     * Kept as the custom type so that the pager's own swipe handling applies, but handed out as a
     * plain ViewPager.
     */
    private NonSwipeableViewPager vpRegister;
    /**
     * Stay null until something calls the matching setter; nothing in this class fills them.
     */
    private String strEmail, strName, strPassword, strUsername;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        vpRegister = (NonSwipeableViewPager) findViewById(R.id.vp_register);
        vpRegister.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Chooses the page by position. Any position above 1 falls through to the username
                // page; since getCount is 3, only position 2 reaches it.
                if (position == 0) return new RegisterEmailFragment();
                if (position == 1) return new RegisterPersonalFragment();
                return new RegisterUsernameFragment();
            }

            @Override
            public int getCount() {
                return 3;
            }
        });
    }

    /**
     * Lets callers move between steps, for example with setCurrentItem(1) after the email step.
     */
    public ViewPager getVpRegister() {
        return vpRegister;
    }

    public String getStrEmail() {
        return strEmail;
    }

    public void setStrEmail(String strEmail) {
        this.strEmail = strEmail;
    }

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public String getStrPassword() {
        return strPassword;
    }

    public void setStrPassword(String strPassword) {
        this.strPassword = strPassword;
    }

    public String getStrUsername() {
        return strUsername;
    }

    public void setStrUsername(String strUsername) {
        this.strUsername = strUsername;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled or failed result, leaves this screen open on its
        // current step.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
