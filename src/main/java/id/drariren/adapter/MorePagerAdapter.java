package id.drariren.adapter;

import android.support.v4.app.FragmentManager;

/**
 * The More tab's pages (Profile, About App) with the titles its tab strip shows.
 */
public class MorePagerAdapter extends TitledPagerAdapter {

    public MorePagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
