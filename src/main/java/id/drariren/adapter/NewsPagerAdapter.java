package id.drariren.adapter;

import android.support.v4.app.FragmentManager;

/**
 * The news tab's headline pages, one NewsDetailFragment each, titled by the headline.
 */
public class NewsPagerAdapter extends TitledPagerAdapter {

    public NewsPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
