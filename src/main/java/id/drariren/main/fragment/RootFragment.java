/*
 * Makes every fragment extending it handle back presses by delegating to a new BackPressImpl built
 * around itself.
 */
package id.drariren.main.fragment;

import android.support.v4.app.Fragment;

import id.drariren.util.BackPressImpl;
import id.drariren.util.OnBackPressListener;

public class RootFragment extends Fragment implements OnBackPressListener {

    @Override
    public boolean onBackPressed() {
        return new BackPressImpl(this).onBackPressed();
    }
}
