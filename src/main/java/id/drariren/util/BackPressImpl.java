package id.drariren.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Back press for a fragment: pops its child back stack when that holds an entry and reports it
 * handled; otherwise reports it not handled, so the host goes back.
 */
public class BackPressImpl implements OnBackPressListener {

    private Fragment parentFragment;

    public BackPressImpl(Fragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override
    public boolean onBackPressed() {
        FragmentManager childFragmentManager = parentFragment.getChildFragmentManager();
        if (childFragmentManager.getBackStackEntryCount() == 0) return false;
        childFragmentManager.popBackStack();
        return true;
    }
}
