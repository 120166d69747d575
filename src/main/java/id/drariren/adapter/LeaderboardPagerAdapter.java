package id.drariren.adapter;

import android.support.v4.app.FragmentManager;

/**
 * One leaderboard page per league, titled by the league's name.
 */
public class LeaderboardPagerAdapter extends TitledPagerAdapter {

    public LeaderboardPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
