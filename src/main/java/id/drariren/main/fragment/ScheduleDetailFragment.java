/*
 * Shows one league's match schedule as a page, letting the user pick a gameweek from a spinner and
 * listing that gameweek's match dates. newInstance packs the page position, page count and league
 * into the arguments, and onCreate unpacks them. onCreateView then builds the UI, taking the
 * parent fragment as a ScheduleFragment whose pager the left and right arrows move. Match dates
 * without matches are dropped before the spinner is filled. Selecting a gameweek, or receiving a
 * broadcast that carries one, replaces the list's adapter through setGameweekAdapter.
 */
package id.drariren.main.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import id.drariren.R;
import id.drariren.adapter.GameweekAdapter;
import id.drariren.main.HomeActivity;
import id.drariren.model.GameweekSchedule;
import id.drariren.model.LeagueSchedule;
import id.drariren.model.MatchDate;

import java.util.ArrayList;
import java.util.List;

public class ScheduleDetailFragment extends RootFragment {

    private static final String TAG = ScheduleDetailFragment.class.getSimpleName();
    /**
     * Argument keys shared by newInstance and onCreate; the position is stored as a string and
     * parsed to an int each time it is compared or used to move the pager.
     */
    static final String POSITION = "POSITION";
    static final String SIZE = "SIZE";
    static final String LEAGUE = "LEAGUE";

    private HomeActivity mainActivity;
    private ImageView ivLeft;
    private ImageView ivRight;

    private GameweekAdapter gameweekAdapter;

    private String strPosition;

    private Spinner spinLeague;

    private RecyclerView rvMatch;

    private LeagueSchedule leagueSchedule;
    private GameweekSchedule gameweekSchedule;
    /**
     * Total number of pages in the parent pager, used to decide which arrows to show.
     */
    private int intSize;

    private ScheduleFragment scheduleFragment;

    /**
     * Values go into the arguments bundle, which survives fragment recreation; this is why
     * onCreate reads them back instead of newInstance setting fields directly.
     */
    public static ScheduleDetailFragment newInstance(String position, int size, LeagueSchedule leagueSchedule){
        ScheduleDetailFragment scheduleDetailFragment = new ScheduleDetailFragment();
        Bundle args = new Bundle();
        args.putString(ScheduleDetailFragment.POSITION, position);
        args.putInt(ScheduleDetailFragment.SIZE, size);
        args.putSerializable(ScheduleDetailFragment.LEAGUE, leagueSchedule);

        scheduleDetailFragment.setArguments(args);

        return scheduleDetailFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes the fragment was built through newInstance; without arguments getArguments() is
        // null and these reads fail.
        strPosition = getArguments().getString(POSITION);
        leagueSchedule = (LeagueSchedule) getArguments().getSerializable(LEAGUE);
        intSize = getArguments().getInt(SIZE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mainActivity = (HomeActivity) getActivity();
        // The parent must be a ScheduleFragment or the cast throws, so this fragment has to live
        // in that fragment's child manager; the arrows drive its pager.
        scheduleFragment = (ScheduleFragment) getParentFragment();

        View rootView = inflater.inflate(R.layout.fragment_schedule_detail, container, false);

        initUI(rootView);

        return rootView;
    }

    private void initUI(final View rootView) {

        ivLeft = (ImageView) rootView.findViewById(R.id.iv_left);
        ivRight = (ImageView) rootView.findViewById(R.id.iv_right);
        rvMatch = (RecyclerView) rootView.findViewById(R.id.rv_match);
        spinLeague = (Spinner) rootView.findViewById(R.id.spin_league);

        // The new list holds the same GameweekSchedule references, so the filtering below works on
        // the league's own gameweek objects.
        final ArrayList<GameweekSchedule> matchWeeks = new ArrayList<>();
        matchWeeks.addAll(leagueSchedule.getGameweekSchedules());

        // remove the match dates which do not have any match in them
        for (int z = 0; z < matchWeeks.size(); z++) {

            GameweekSchedule gameweekSchedule = matchWeeks.get(z);

            // Walking the dates from the last index down keeps the indices of unvisited entries
            // valid after a removal; for example, with dates [A empty, B, C empty], x=2 removes C,
            // x=1 keeps B and x=0 removes A, leaving [B].
            for (int x = gameweekSchedule.getMatchDates().size() - 1; x >= 0; x--) {

                MatchDate matchDate = gameweekSchedule.getMatchDates().get(x);
                if (matchDate.getMatch().size() == 0)
                    gameweekSchedule.getMatchDates().remove(x);

            }
        }

        // The spinner labels each gameweek through its toString, which is how ArrayAdapter fills a
        // plain item view by default.
        ArrayAdapter<GameweekSchedule> matchWeekAdapter = new ArrayAdapter<GameweekSchedule>(getActivity(), R.layout.item_spinner, matchWeeks);
        spinLeague.setAdapter(matchWeekAdapter);
        spinLeague.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Only events from the league spinner's id are handled; any other id is ignored.
                switch (adapterView.getId()) {
                    case R.id.spin_league:

                        GameweekSchedule sch = matchWeeks.get(position);

                        Log.e(TAG, "onItemSelected: ID="+sch.getId());
                        Log.e(TAG, "onItemSelected: NAME="+sch.getGameweekName());

                        ImageView ivBg = (ImageView) rootView.findViewById(R.id.iv_bg);

                        // In either branch, a gameweek name containing "World Cup 2018" switches
                        // the background image, other names leave whatever background was set
                        // before, and the list is rebuilt from that gameweek's match dates.
                        if (position == 0) {

                            if (sch.getGameweekName().contains("World Cup 2018")) {
                                ivBg.setBackgroundResource(R.drawable.bg_worldcup2018);
                                Log.e(TAG, "onItemSelected: CHANGE BACKGROUND");
                            }

                            setGameweekAdapter(matchWeeks.get(position).getMatchDates());
                        } else {

                            if (sch.getGameweekName().contains("World Cup 2018")) {
                                ivBg.setBackgroundResource(R.drawable.bg_worldcup2018);
                                Log.e(TAG, "onItemSelected: CHANGE BACKGROUND");
                            }

                            setGameweekAdapter(matchWeeks.get(position).getMatchDates());

                        }

                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Arrow rules by page: with 3 pages, position 0 shows only the right arrow, position 2
        // only the left, and position 1 both. The first-page test runs first, so a single page
        // (position 0, size 1) hides both arrows instead of showing the left one.
        if(Integer.parseInt(strPosition) == 0){

            if(intSize > 1){

                ivLeft.setVisibility(View.INVISIBLE);
                ivRight.setVisibility(View.VISIBLE);

                ivRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The arrow only moves the parent pager one page forward; the fragment on
                        // the target page renders its own content.
                        scheduleFragment.getVpSchedule().setCurrentItem(Integer.parseInt(strPosition)+1);

                    }
                });

            } else {

                ivLeft.setVisibility(View.INVISIBLE);
                ivRight.setVisibility(View.INVISIBLE);

            }

        } else if(Integer.parseInt(strPosition) == intSize-1){

            ivLeft.setVisibility(View.VISIBLE);
            ivRight.setVisibility(View.INVISIBLE);

            ivLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    scheduleFragment.getVpSchedule().setCurrentItem(Integer.parseInt(strPosition)-1);

                }
            });

        } else {

            ivLeft.setVisibility(View.VISIBLE);
            ivRight.setVisibility(View.VISIBLE);

            ivLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    scheduleFragment.getVpSchedule().setCurrentItem(Integer.parseInt(strPosition)-1);

                }
            });

            ivRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    scheduleFragment.getVpSchedule().setCurrentItem(Integer.parseInt(strPosition)+1);

                }
            });

        }

    }

    /**
     * Each call creates a new layout manager and adapter rather than updating the old ones, so the
     * list shows exactly the given dates.
     */
    public void setGameweekAdapter(List<MatchDate> matchDates) {

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvMatch.setLayoutManager(layoutManager);
        rvMatch.setNestedScrollingEnabled(false);
        gameweekAdapter = new GameweekAdapter(getActivity(), matchDates);
        rvMatch.setAdapter(gameweekAdapter);

    }

    /**
     * Takes a GameweekSchedule from the "item" extra and replaces the listed match dates with its
     * dates; the intent must carry that extra, or the null result fails on getMatchDates.
     */
    private final BroadcastReceiver brData = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            gameweekSchedule = (GameweekSchedule) intent.getSerializableExtra("item");
            setGameweekAdapter(gameweekSchedule.getMatchDates());

            Log.e("broadcast", "called" + strPosition);

        }

    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page becomes visible while it is already resumed, onResume is run again so that
        // visibility-gated work happens at that point.
        if (isVisibleToUser && isResumed()) {
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Returns early for a hidden page; nothing follows the check, so a visible resume only
        // performs the superclass work.
        if (!getUserVisibleHint()) {
            return;
        }

    }
}
