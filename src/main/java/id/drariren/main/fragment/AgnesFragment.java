/*
 * Hosts a non-swipeable pager whose pages come from HomePagerAdapter, and registers itself with
 * HomeActivity so the activity can switch pages and pass back presses on. The view is built in
 * onCreateView, but the adapter is attached only in onActivityCreated. Two flags record those two
 * steps, so setHalaman does nothing until both are done.
 */
package id.drariren.main.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import id.drariren.R;
import id.drariren.adapter.HomePagerAdapter;
import id.drariren.main.HomeActivity;
import id.drariren.util.OnBackPressListener;
import id.drariren.widget.NonSwipeableViewPager;

public class AgnesFragment extends Fragment {
    public View rootView;
    private HomeActivity mainActivity;
    public NonSwipeableViewPager pager;
    public HomePagerAdapter adapter;
    /**
     * bCreated and bPager guard setHalaman: a call made before the pager exists or has its adapter
     * is dropped, not queued.
     */
    private Boolean bCreated = false;
    private Boolean bPager = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mainActivity = (HomeActivity) getActivity();
        mainActivity.setAgnesFragment(this);
        rootView = inflater.inflate(R.layout.fragment_agnes, container, false);
        pager = (NonSwipeableViewPager) rootView.findViewById(R.id.pager);
        // Keeps up to five pages on each side of the current one alive, so their fragments and
        // state survive page switches.
        pager.setOffscreenPageLimit(5);
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onStep(position);
            }
        });

        bCreated = true;

        return rootView;
    }

    public void setHalaman(int posisi) {
        if (bCreated && bPager){
            // Passing false jumps straight to the page without the scroll animation.
            pager.setCurrentItem(posisi, false);
        }
    }

    /**
     * Needs onCreateView to have run first, since pager is null before then.
     */
    public int getHalaman() {
        return pager.getCurrentItem();
    }

    public Fragment getActiveFragment(int pos) {
        return adapter.getItem(pos);
    }

    public void onStep(int posisi){
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new HomePagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        bPager = true;
    }

    public boolean onBackPressed() {
        // Only the page fragment the adapter has registered is asked, and it must implement
        // OnBackPressListener or the cast fails. Returning false when none is registered lets the
        // caller handle back itself.
        OnBackPressListener currentFragment = (OnBackPressListener) adapter.getRegisteredFragment(pager.getCurrentItem());
        if (currentFragment != null) {
            return currentFragment.onBackPressed();
        } else {
            return false;
        }

    }
}
