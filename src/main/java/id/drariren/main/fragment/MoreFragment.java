/*
 * Shows a tabbed pager with Profile and About App pages only while the user is logged in. onResume
 * runs setLogin, which either shows the error panel with a login button and hides the tabs, or
 * hides the panel and builds a new adapter for the pager. setUserVisibleHint calls onResume when
 * the fragment becomes visible while already resumed, so the login check runs again when a parent
 * pager swipes to it.
 */
package id.drariren.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import id.drariren.R;
import id.drariren.adapter.MorePagerAdapter;
import id.drariren.main.HomeActivity;
import id.drariren.main.LoginActivity;
import id.drariren.util.OnOneOffClickListener;

public class MoreFragment extends RootFragment {

    // ViewPager
    private ViewPager vpMore;

    // View
    private View vError;

    // TextView
    private TextView tvErrorTitle, tvErrorContent;

    // Button
    private Button btnError;

    // SmarTabLayout
    private SmartTabLayout tabs;

    //adapter
    private MorePagerAdapter morePagerAdapter;

    //activity
    private HomeActivity mainActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainActivity = (HomeActivity) getActivity();
        View rootView = inflater.inflate(R.layout.fragment_more, container, false);

        initUI(rootView);
        return rootView;
    }

    private void initUI(View rootView){

        // setContainer
        vError = rootView.findViewById(R.id.v_error);

        // set TextView
        tvErrorTitle = (TextView) rootView.findViewById(R.id.tv_error_title);
        tvErrorContent = (TextView) rootView.findViewById(R.id.tv_error_content);

        // setButton
        btnError = (Button) rootView.findViewById(R.id.btn_error);

        // setTab
        tabs = (SmartTabLayout) rootView.findViewById(R.id.tabs);

        // set ViewPager
        vpMore = (ViewPager) rootView.findViewById(R.id.vp_more);
        // With two pages, a limit of 2 keeps both pages alive while either one is shown.
        vpMore.setOffscreenPageLimit(2);

    }

    /**
     * Each logged-in call creates a new adapter with new child fragments, which replaces the
     * pager's pages. The logged-out path fills the error panel and its button before hiding the
     * tabs and pager.
     */
    public void setLogin(){
        if(!mainActivity.isLogin()){
            errorNoLogin();
            tabs.setVisibility(View.GONE);
            vpMore.setVisibility(View.GONE);
        } else {
            tabs.setVisibility(View.VISIBLE);
            vpMore.setVisibility(View.VISIBLE);
            vError.setVisibility(View.GONE);
            setViewpager();
        }
    }

    private void setViewpager(){
        // getChildFragmentManager ties the pages to this fragment's lifecycle rather than the
        // activity's.
        morePagerAdapter = new MorePagerAdapter(getChildFragmentManager());
        morePagerAdapter.addFrag(new MoreProfileFragment(), "Profile");
        morePagerAdapter.addFrag(new MoreAboutAppFragment(), "About App");
        vpMore.setAdapter(morePagerAdapter);
        tabs.setViewPager(vpMore);
    }

    private void errorNoLogin() {

        vError.setVisibility(View.VISIBLE);
        tvErrorContent.setText(getActivity().getResources().getString(R.string.error_no_login_desc));
        tvErrorTitle.setText(getActivity().getResources().getString(R.string.error_no_login_title));
        btnError.setText(getActivity().getResources().getString(R.string.btn_error_login_page));
        // Opens LoginActivity. When the user comes back, onResume runs setLogin again, and if
        // isLogin now returns true the pager replaces the panel.
        btnError.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onSingleClick(View v) {

                Intent intentLogin = new Intent(getActivity(), LoginActivity.class);
                startActivity(intentLogin);

            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isResumed keeps setLogin from running before onCreateView has found the views.
        if (isVisibleToUser && isResumed()) {
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setLogin();
    }

}
