package id.drariren.adapter;

import android.support.v4.app.FragmentManager;

/**
 * The guess tab's pages, one per league, titled by the league's name.
 */
public class GuessPagerAdapter extends TitledPagerAdapter {

    public GuessPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
