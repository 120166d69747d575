/*
 * Shows one page of a club picker for a single league and records which clubs the user ticks.
 * newInstance packs the page index, page count and league into arguments, onCreate unpacks them,
 * and onCreateView builds the list and arrow buttons from them. Each tap on a row toggles its
 * checkbox and updates clubRegisterSends, capped at five entries. After every tap that list is
 * stored into the host activity's leagueRegisterSends at this page's index. The left and right
 * arrows move the activity's pager one page back or forward.
 */
package id.drariren.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import id.drariren.R;
import id.drariren.adapter.RegisterClubAdapter;
import id.drariren.main.RegisterClubActivity;
import id.drariren.model.ClubRegister;
import id.drariren.model.ClubRegisterSend;
import id.drariren.model.LeagueRegister;
import id.drariren.util.MenuClickRecyclerview;

import java.util.ArrayList;
import java.util.List;

public class RegisterClubDetailFragment extends RootFragment {
    /**
     * Argument keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    static final String POSITION = "POSITION";
    static final String LEAGUE = "LEAGUE";
    static final String SIZE = "SIZE";

    private RecyclerView rvClub;
    private RegisterClubAdapter registerClubAdapter;
    private LeagueRegister leagueRegister;
    private String strPosition;
    private RegisterClubActivity registerClubActivity;
    private ImageView ivLeft, ivRight;
    private int intSize;
    private TextView tvLeague, tvDesc, tvGotIt;
    private View vDesc;
    /**
     * Clubs picked on this page; the activity's entry for this league is given this same list
     * object on each tap, so the two share it.
     */
    List<ClubRegisterSend> clubRegisterSends = new ArrayList<>();

    /**
     * Build pages through this factory so that onCreate finds its arguments. The position is kept
     * as a string and parsed with Integer.parseInt wherever it is used, so a non-numeric value
     * would throw NumberFormatException.
     */
    public static RegisterClubDetailFragment newInstance(String position, int size, LeagueRegister leagueRegister) {
        RegisterClubDetailFragment registerClubDetailFragment = new RegisterClubDetailFragment();

        Bundle bundle = new Bundle();
        bundle.putString(POSITION, position);
        bundle.putInt(SIZE, size);
        bundle.putSerializable(LEAGUE, leagueRegister);
        registerClubDetailFragment.setArguments(bundle);

        return registerClubDetailFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These run before onCreateView, so initUI can use leagueRegister, strPosition and intSize
        // directly.
        strPosition = getArguments().getString(POSITION);
        leagueRegister = (LeagueRegister) getArguments().getSerializable(LEAGUE);
        intSize = getArguments().getInt(SIZE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast means this fragment has to be hosted by RegisterClubActivity, whose pager and
        // leagueRegisterSends the click handlers use.
        registerClubActivity = (RegisterClubActivity) getActivity();
        View rootView = inflater.inflate(R.layout.fragment_register_club_detail, container, false);

        initUI(rootView);

        return rootView;
    }

    private void initUI(View rootView) {
        ivLeft = (ImageView) rootView.findViewById(R.id.iv_left);
        ivRight = (ImageView) rootView.findViewById(R.id.iv_right);
        rvClub = (RecyclerView) rootView.findViewById(R.id.rv_club);
        tvLeague = (TextView) rootView.findViewById(R.id.tv_league);
        vDesc = rootView.findViewById(R.id.v_desc);
        tvDesc = (TextView) rootView.findViewById(R.id.tv_desc);
        tvGotIt = (TextView) rootView.findViewById(R.id.tv_got_it);

        // The RecyclerView has to be looked up before setClubAdapter, which configures it.
        setClubAdapter(leagueRegister.getClubs());

        tvLeague.setText(leagueRegister.getLeagueName());

        tvGotIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping "got it" removes the description panel for the rest of this view's life.
                vDesc.setVisibility(View.GONE);
            }
        });

        // First page hides the left arrow and last page hides the right one; a single page hides both.
        if (Integer.parseInt(strPosition) == 0) {
            ivLeft.setVisibility(View.INVISIBLE);
            // With a page count of 1, page 0 hides both arrows; with a count of 3, page 0 shows
            // only the right arrow.
            ivRight.setVisibility(intSize > 1 ? View.VISIBLE : View.INVISIBLE);
            ivRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    registerClubActivity.getVpClub().setCurrentItem(Integer.parseInt(strPosition) + 1);
                }
            });
        } else if (Integer.parseInt(strPosition) == intSize - 1) {
            ivLeft.setVisibility(View.VISIBLE);
            ivRight.setVisibility(View.INVISIBLE);
            ivLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    registerClubActivity.getVpClub().setCurrentItem(Integer.parseInt(strPosition) - 1);
                }
            });
        } else {
            ivLeft.setVisibility(View.VISIBLE);
            ivRight.setVisibility(View.VISIBLE);
            ivLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    registerClubActivity.getVpClub().setCurrentItem(Integer.parseInt(strPosition) - 1);
                }
            });
            ivRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    registerClubActivity.getVpClub().setCurrentItem(Integer.parseInt(strPosition) + 1);
                }
            });
        }
    }

    /**
     * Lays the clubs out in a vertical list with nested scrolling off, and handles row taps
     * through MenuClickRecyclerview instead of the adapter.
     */
    public void setClubAdapter(final List<ClubRegister> clubRegisters) {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvClub.setLayoutManager(layoutManager);
        rvClub.setNestedScrollingEnabled(false);
        registerClubAdapter = new RegisterClubAdapter(getActivity(), clubRegisters);
        rvClub.setAdapter(registerClubAdapter);
        MenuClickRecyclerview.addTo(rvClub).setOnItemClickListener(new MenuClickRecyclerview.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // The tapped row's position is used directly as an index into the same list the
                // adapter was given.
                ClubRegister clubRegister = clubRegisters.get(position);
                CheckBox cbClub = (CheckBox) v.findViewById(R.id.cb_club);
                // The row's checkbox state decides the action: a ticked row is unticked and every
                // entry whose id matches the club id, compared as strings ignoring case, is
                // removed.
                if (cbClub.isChecked()) {
                    cbClub.setChecked(false);
                    for (int i = 0; i < clubRegisterSends.size(); i++) {
                        ClubRegisterSend clubRegisterSend = clubRegisterSends.get(i);
                        if (clubRegisterSend.getIdClub().equalsIgnoreCase(String.valueOf(clubRegister.getId()))) {
                            clubRegisterSends.remove(clubRegisterSend);
                        }
                    }
                } else {
                    // A sixth pick is refused with a toast, and the checkbox stays unticked.
                    if (clubRegisterSends.size() >= 5) {
                        registerClubActivity.customToast().showToast(getActivity(), "You allready choose 5 teams");
                    } else {
                        ClubRegisterSend clubRegisterSend = new ClubRegisterSend();
                        clubRegisterSend.setIdClub(String.valueOf(clubRegister.getId()));
                        clubRegisterSends.add(clubRegisterSend);
                        cbClub.setChecked(true);
                    }
                }
                // Runs after every tap, including a refused one, and stores this page's list at
                // the same index as the page position.
                registerClubActivity.leagueRegisterSends.get(Integer.parseInt(strPosition)).setClubs(clubRegisterSends);
            }
        });
    }

    /**
     * When the pager makes this page visible while it is already resumed, onResume is called
     * again; onResume returns early while the page is hidden.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!getUserVisibleHint()) {
            return;
        }
    }
}
