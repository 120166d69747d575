package id.drariren.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import id.drariren.main.fragment.GuessFragment;
import id.drariren.main.fragment.LeaderboardFragment;
import id.drariren.main.fragment.MoreFragment;
import id.drariren.main.fragment.MoreStatisticFragment;
import id.drariren.main.fragment.NewsFragment;
import id.drariren.main.fragment.ScheduleFragment;

import java.util.Arrays;
import java.util.List;

/**
 * The home tabs, created once: getItem returns the same instance each time, the one the pager
 * shows once it has one (index 3 must stay the live leaderboard tab, also after a rebuild), and
 * getRegisteredFragment the one the pager shows at a position.
 */
public class HomePagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = Arrays.<Fragment>asList(
            new ScheduleFragment(),
            new GuessFragment(),
            new NewsFragment(),
            new LeaderboardFragment(),
            new MoreFragment(),
            new MoreStatisticFragment());
    private final SparseArray<Fragment> registeredFragments = new SparseArray<>();

    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        fragments.set(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }
}
