package id.drariren.adapter;

import android.support.v4.app.FragmentManager;

/**
 * One schedule page per league, titled by the league's name.
 */
public class SchedulePagerAdapter extends TitledPagerAdapter {

    public SchedulePagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
