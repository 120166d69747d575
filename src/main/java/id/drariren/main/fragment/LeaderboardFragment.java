/*
 * Shows the leaderboard as one LeaderboardDetailFragment page per league in a ViewPager, while the
 * fetching and the data itself belong to HomeActivity. onResume and the "leaderboard" broadcast
 * receiver both copy the activity's leaderBoard into the local field and then call setLogin.
 * setLogin shows the login prompt, forces a refetch when the refresh menu item asks for one, waits
 * with a progress GIF while the activity has no data, or builds or updates the pager adapter once
 * data is present. The local field must be copied before setLogin runs, because setPagerAdapter
 * reads it, while setLogin itself checks the activity's getDataLeaderBoard().
 */
package id.drariren.main.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;

import id.drariren.R;
import id.drariren.adapter.LeaderboardPagerAdapter;
import id.drariren.main.HomeActivity;
import id.drariren.main.LoginActivity;
import id.drariren.model.LeaderBoard;
import id.drariren.model.LeagueLeaderboard;
import id.drariren.util.OnOneOffClickListener;

import pl.droidsonroids.gif.GifImageView;

public class LeaderboardFragment extends RootFragment {

    private ViewPager vpLeaderboard;
    private Button btnError;
    private TextView tvErrorTitle, tvErrorContent;
    private GifImageView pbLeaderboard;
    private View vError;
    private HomeActivity mainActivity;
    /**
     * Read by setPagerAdapter, so onResume and the receiver assign it from
     * mainActivity.leaderBoard before each setLogin call.
     */
    private LeaderBoard leaderBoard = null;
    private LeaderboardPagerAdapter leaderboardPagerAdapter;

    public LeaderboardFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to add the refresh item to the activity's menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainActivity = (HomeActivity) getActivity();
        // Registered with each new view and unregistered in onDestroyView, so each view lifetime
        // holds exactly one registration.
        getActivity().registerReceiver(brLeaderboard, new IntentFilter("leaderboard"));

        View rootView = inflater.inflate(R.layout.fragment_leaderboard, container, false);
        initUI(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        getActivity().unregisterReceiver(brLeaderboard);
        super.onDestroyView();
    }

    private void initUI(View rootView) {
        vError = rootView.findViewById(R.id.v_error);
        tvErrorTitle = (TextView) rootView.findViewById(R.id.tv_error_title);
        tvErrorContent = (TextView) rootView.findViewById(R.id.tv_error_content);
        btnError = (Button) rootView.findViewById(R.id.btn_error);
        vpLeaderboard = (ViewPager) rootView.findViewById(R.id.vp_leaderboard);
        pbLeaderboard = (GifImageView) rootView.findViewById(R.id.pb_leaderboard);
        // Starts hidden; setLogin shows it only while waiting for the activity's data.
        pbLeaderboard.setVisibility(View.GONE);
    }

    /**
     * isRefresh is true only from the refresh menu item; onResume and the broadcast pass false.
     */
    public void setLogin(FragmentManager fragmentManager, boolean isRefresh) {
        if (mainActivity.isLogin()) {
            vError.setVisibility(View.GONE);

            // A refresh always asks the activity to refetch, whatever data it holds, and hides the
            // pager behind the progress GIF.
            if (isRefresh) {
                pbLeaderboard.setVisibility(View.VISIBLE);
                vpLeaderboard.setVisibility(View.GONE);
                mainActivity.getLeaderboard(isRefresh);

                // Clearing the reference makes the next call with data build a new adapter through
                // setPagerAdapter instead of only notifying the old one.
                leaderboardPagerAdapter = null;
                vpLeaderboard.removeAllViewsInLayout();
            }
            else {
                // akses API leaderboard cuma 1 kali pas awal buka leaderboard page
                if (mainActivity.getDataLeaderBoard() == null) {
                    pbLeaderboard.setVisibility(View.VISIBLE);
                    vpLeaderboard.setVisibility(View.GONE);

                    // A request is sent only while the activity's isLoaded flag is false;
                    // otherwise the progress GIF stays up until a later broadcast or resume finds
                    // data.
                    if (!mainActivity.isLoaded) {
                        // get API leaderboard
                        mainActivity.getLeaderboard(isRefresh);
                    }

                    leaderboardPagerAdapter = null;
                    // Drops the old adapter's pages; pages restored with a rebuilt home keep their
                    // views, which the next adapter takes over from the pager's saved state.
                    vpLeaderboard.setAdapter(null);
                }
                else {
                    pbLeaderboard.setVisibility(View.GONE);
                    vpLeaderboard.setVisibility(View.VISIBLE);
                    // An adapter that already exists is reused and only told to redraw, so the
                    // pages are built once per data load.
                    if (leaderboardPagerAdapter != null) {
                        // refresh tab view
                        leaderboardPagerAdapter.notifyDataSetChanged();
                    }
                    else {
                        setPagerAdapter(fragmentManager);
                    }
                }
            }
        }
        else {
            errorNoLogin();
            vpLeaderboard.setVisibility(View.GONE);
        }
    }

    // set adapter ke view pager
    private void setPagerAdapter(FragmentManager fragmentManager) {
        final Gson gson = new Gson();
        leaderboardPagerAdapter = null;

        // The adapter is created even for an empty list. Later setLogin calls with data then take
        // the notifyDataSetChanged branch instead of building pages, although this adapter was
        // never set on the pager.
        leaderboardPagerAdapter = new LeaderboardPagerAdapter(fragmentManager);

        // With no leagues, only the empty-data message is shown; the pager's visibility, already
        // set by setLogin, is left as it is.
        if (leaderBoard.getLeagues().size() == 0) {
            // set error data empty
            errorDataEmpty();
        }
        else {
            for (int i=0; i<leaderBoard.getLeagues().size(); i++) {

                final LeagueLeaderboard leagueLeaderboard = leaderBoard.getLeagues().get(i);
                Log.e("lbd2: " + leagueLeaderboard.getName(), gson.toJson(leagueLeaderboard, LeagueLeaderboard.class));
                // Each page receives only its index as a string and the league count, not the
                // LeagueLeaderboard object itself.
                leaderboardPagerAdapter.addFrag(LeaderboardDetailFragment.newInstance(String.valueOf(i), leaderBoard.getLeagues().size()), leagueLeaderboard.getName());
            }

            vpLeaderboard.setAdapter(leaderboardPagerAdapter);
            // Keeps all league pages alive; with 5 leagues the limit is 5, so swiping never
            // destroys a page.
            vpLeaderboard.setOffscreenPageLimit(leaderBoard.getLeagues().size());
            vpLeaderboard.refreshDrawableState();
            leaderboardPagerAdapter.notifyDataSetChanged();

            Log.e("leaderboard 2", gson.toJson(leaderBoard, LeaderBoard.class));
        }
    }


    // ERROR HANDLER VIEW
    private void errorDataEmpty() {
        // Hides the content text and button and replaces any login listener left on the shared
        // button with a no-op.
        try {
            vError.setVisibility(View.VISIBLE);
            tvErrorTitle.setText(getResources().getString(R.string.error_data_empty));
            tvErrorContent.setVisibility(View.GONE);
            btnError.setVisibility(View.GONE);

            btnError.setOnClickListener(new OnOneOffClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // disable
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void errorNoLogin() {
        try {
            vError.setVisibility(View.VISIBLE);
            tvErrorContent.setVisibility(View.VISIBLE);
            btnError.setVisibility(View.VISIBLE);
            tvErrorContent.setText(getActivity().getResources().getString(R.string.error_no_login_desc));
            tvErrorTitle.setText(getActivity().getResources().getString(R.string.error_no_login_title));
            btnError.setText(getActivity().getResources().getString(R.string.btn_error_login_page));

            // After returning from LoginActivity, onResume reruns setLogin, which then loads the
            // leaderboard.
            btnError.setOnClickListener(new OnOneOffClickListener() {
                @Override
                public void onSingleClick(View v) {
                    Intent intentLogin = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intentLogin);
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Registered for the "leaderboard" action and, unlike the guess receiver, makes no isAdded
     * check before calling setLogin.
     */
    private final BroadcastReceiver brLeaderboard = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast carries no data; the leaderboard is read from the activity field. Like
            // onResume and refresh, it passes the child manager, which holds the pages.
            leaderBoard = mainActivity.leaderBoard;
            setLogin(getChildFragmentManager(), false);
        }
    };


    public LeaderBoard getLeaderBoard() {
        return leaderBoard;
    }

    public void setLeaderBoard(LeaderBoard leaderBoard) {
        this.leaderBoard = leaderBoard;
    }

    public ViewPager getVpLeaderboard() {
        return vpLeaderboard;
    }

    public void setVpLeaderboard(ViewPager vpLeaderboard) {
        this.vpLeaderboard = vpLeaderboard;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the refresh item that onOptionsItemSelected handles as action_refresh.
        inflater.inflate(R.menu.refresh, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Forces a refetch through the activity even when data is already shown.
            case R.id.action_refresh:
                // force refresh API
                setLogin(getChildFragmentManager(), true);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the hint turns true on an already resumed fragment, onResume is rerun so the local
        // copy and the pager catch up with the activity's current data.
        if (isVisibleToUser && isResumed()) {
            onResume();
            //Only manually call onResume if fragment is already visible
            //Otherwise allow natural fragment lifecycle to call onResume
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Copied before setLogin so that setPagerAdapter sees the activity's latest data.
        leaderBoard = mainActivity.leaderBoard;
        setLogin(getChildFragmentManager(), false);
    }
}
