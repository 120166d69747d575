/*
 * Shows one leaderboard for the signed-in user, national or regional as set by the launching
 * intent, and lets the user narrow it by league, gameweek and region or filter it by username.
 * Loading runs as a chain: the league list loads first, its initial selection starts the gameweek
 * list load, and only when that arrives does the first leaderboard request run and isGameweekset
 * let the spinner listeners trigger reloads. Each spinner list and the leaderboard come from the
 * server when online and from the local store otherwise, and server results are written back to
 * the store. setValue trims the rows around the user's highlighted entry, fills the list and
 * header lines, and on its first run copies the user's rank and points into the stored overall
 * leaderboard.
 */
package id.drariren.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;

import id.drariren.R;
import id.drariren.adapter.LeaderboardDetailAdapter;
import id.drariren.model.LeaderBoard;
import id.drariren.model.LeaderBoardDetail;
import id.drariren.model.LeaderboardGameweekSpinner;
import id.drariren.model.LeaderboardGameweekSpinnerItem;
import id.drariren.model.LeaderboardRegionSpinner;
import id.drariren.model.LeaderboardRegionSpinnerItem;
import id.drariren.model.LeagueLeaderboard;
import id.drariren.model.LeagueLeaderboardDetail;
import id.drariren.model.LeagueLeaderboardSpinner;
import id.drariren.model.LeagueLeaderboardSpinnerItem;
import id.drariren.model.User;
import id.drariren.service.API.APIInterface;
import id.drariren.service.API.RestClient;
import id.drariren.util.BaseActivity;
import id.drariren.util.ConnectionCheck;

import io.realm.RealmList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the single selection listener for all three spinners; onItemSelected tells them apart by
 * the view id of the parent.
 */
public class LeaderboardDetailActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {

    private ImageView ivSearch;
    private EditText etSearch;
    /**
     * vSearch and etSearch swap visibility: vSearch shows outside search mode and etSearch inside
     * it, toggled by search and onBackPressed.
     */
    private View vCopy, vSearch, vContainer, vRegional;
    private TextView tvCode, tvMember, tvPosition, tvLeaderboard;
    private Spinner spinLeague, spinGameweek, spinRegional;
    private RecyclerView rvLeaderboard;
    /**
     * Animated loading indicator, shown in place of the list while a leaderboard request is in
     * flight and hidden again on every outcome.
     */
    private GifImageView pbLeaderboardDetail;

    /**
     * Recreated on every setLeaderboardAdapter call rather than updated in place.
     */
    private LeaderboardDetailAdapter leaderboardDetailAdapter;
    /**
     * Each ArrayAdapter wraps the matching item list below, so the code changes the list itself
     * and then calls notifyDataSetChanged; the text each spinner shows comes from the item's
     * toString().
     */
    private ArrayAdapter<LeaderboardGameweekSpinnerItem> leaderboardGameweekSpinnerItemArrayAdapter;
    private ArrayAdapter<LeagueLeaderboardSpinnerItem> leagueLeaderboardSpinnerItemArrayAdapter;
    private ArrayAdapter<LeaderboardRegionSpinnerItem> leaderboardRegionSpinnerItemArrayAdapter;

    private User user;
    /**
     * After every rebuild each list holds an item with id 0 at index 0 (Loading, Error, or the
     * League, All Gameweek or Region header), so real entries start at index 1 and onItemSelected
     * treats position 0 as no choice.
     */
    private List<LeagueLeaderboardSpinnerItem> leagueLeaderboardSpinnerItems = new ArrayList<>();
    private List<LeaderboardGameweekSpinnerItem> leaderboardGameweekSpinnerItems = new ArrayList<>();
    private List<LeaderboardRegionSpinnerItem> leaderboardRegionSpinnerItems = new ArrayList<>();

    /**
     * Current query values sent with every leaderboard request; strIDGameweek "0" is the value of
     * the All Gameweek header, and strIDprivate is stamped into stored results but is not part of
     * the lookup key.
     */
    private String strIDLeague="", strIDRegional="", strIDGameweek = "0", strPosition = "", strIDprivate= "", strType;
    /**
     * idLeague and idRegional are the ids to preselect once the spinner lists arrive; itemPosition
     * is only logged.
     */
    private int idLeague, idRegional, itemPosition;
    /**
     * isFirstLeague and isFirstRegion limit preselection to the first list load; isGameweekset
     * stays false until the first leaderboard request, and while false onItemSelected only updates
     * query values; isSearch marks search mode; isFirst limits the rank copy in setValue to the
     * first result.
     */
    private boolean isFirstLeague = true, isFirstRegion = true, isGameweekset = false, isSearch = false, isFirst = true;

    private ConnectionCheck connectionCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard_detail);

        // Connectivity is checked before every list and leaderboard load to choose between the
        // server and the local store.
        connectionCheck = new ConnectionCheck(getApplicationContext());
        initUI();

        initToolbar(getResources().getString (R.string.leaderboard));

        // The user record supplies the default city and the country id for requests; it is read
        // once here and reused by the listeners.
        user = getDb().getUser();

        // The launching intent must carry extras and a non-null "type", since both are
        // dereferenced without checks here and in the branch below.
        Bundle extrass = getIntent().getExtras();
        strType = extrass.getString("type");
        String strName = extrass.getString("name");
        strPosition = extrass.getString("position");
        idLeague = extrass.getInt("idLeague");
        idRegional = extrass.getInt("idRegional");
        itemPosition = Integer.parseInt(extrass.getString("item_position"));

        tvLeaderboard.setText(strName);

        // Starting query: league "1", all gameweeks, and the user's own city; strIDLeague changes
        // only when onItemSelected sees a league choice.
        strIDLeague = "1";
        strIDGameweek = "0";
        strIDRegional = user.getIdCity();
        Log.e("type", ""+strType);
        // The type is compared ignoring case, so "National" also takes this branch. A national
        // board has no region filter, so the region spinner and its container are hidden and the
        // region list is never loaded.
        if(strType.equalsIgnoreCase("national")) {
            strIDprivate = "0";
            spinRegional.setVisibility(View.GONE);
            vRegional.setVisibility(View.GONE);
            getLeague();
        } else {
            // Any other type loads both lists; the leaderboard request still waits on the gameweek
            // list that the league load starts.
            strIDprivate = "1";
            getLeague();
            getRegion();
        }
    }

    /**
     * Replaces the toolbar title with a centred custom view and turns the home button into a back
     * arrow, which onOptionsItemSelected handles.
     */
    private void initToolbar(String strTitle) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        View mCustomView = getLayoutInflater().inflate(R.layout.center_text_layout, null);

        ActionBar.LayoutParams mParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);

        TextView tvTitle = (TextView) mCustomView.findViewById(R.id.actionbar_textview);
        ImageView ivIcon = (ImageView)mCustomView.findViewById(R.id.iv_icon);
        tvTitle.setText(strTitle);
        // A marquee only scrolls when the TextView is single-line and selected or focused, hence
        // the focus and selection calls; a repeat limit of -1 keeps it scrolling without end.
        tvTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvTitle.setFocusable(true);
        tvTitle.setFocusableInTouchMode(true);
        tvTitle.requestFocus();
        tvTitle.setSingleLine(true);
        tvTitle.setSelected(true);
        tvTitle.setMarqueeRepeatLimit(-1);

        getSupportActionBar().setCustomView(mCustomView, mParams);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);

        ivIcon.setVisibility(View.GONE);
    }

    /**
     * Binds the views and gives each spinner a one-item Loading list before any data exists, so
     * every spinner renders and has its listener from the start.
     */
    private void initUI() {
        tvMember = (TextView) findViewById(R.id.tv_member);
        tvLeaderboard = (TextView) findViewById(R.id.tv_leaderboard);
        tvCode = (TextView) findViewById(R.id.tv_code);
        tvPosition = (TextView) findViewById(R.id.tv_position);

        vRegional = findViewById(R.id.v_regional);
        vCopy = findViewById(R.id.v_copy);
        vSearch = findViewById(R.id.v_search);

        spinLeague = (Spinner) findViewById(R.id.spin_league);
        spinRegional = (Spinner) findViewById(R.id.spin_regional);
        spinGameweek = (Spinner) findViewById(R.id.spin_gameweek);

        rvLeaderboard = (RecyclerView) findViewById(R.id.rv_leaderboard);

        pbLeaderboardDetail = (GifImageView) findViewById(R.id.pb_leaderboard_detail);
        ivSearch = (ImageView) findViewById(R.id.iv_search);
        etSearch = (EditText) findViewById(R.id.et_search);

        vContainer = findViewById(R.id.v_container);

        // The copy button and code label stay hidden for every leaderboard shown here.
        vCopy.setVisibility(View.GONE);
        tvCode.setVisibility(View.GONE);

        LeaderboardGameweekSpinnerItem leaderboardGameweekSpinnerItem = new LeaderboardGameweekSpinnerItem();
        leaderboardGameweekSpinnerItem.setGameweekName("Loading");
        leaderboardGameweekSpinnerItem.setId(0);
        leaderboardGameweekSpinnerItems.add(leaderboardGameweekSpinnerItem);

        leaderboardGameweekSpinnerItemArrayAdapter = new ArrayAdapter<>(
                this,
                R.layout.item_spinner_leaderboard,
                leaderboardGameweekSpinnerItems);

        spinGameweek.setAdapter(leaderboardGameweekSpinnerItemArrayAdapter);
        spinGameweek.setSelection(0, false);
        spinGameweek.setOnItemSelectedListener(this);


        LeagueLeaderboardSpinnerItem leagueLeaderboardSpinnerItem = new LeagueLeaderboardSpinnerItem();
        leagueLeaderboardSpinnerItem.setLeagueName("Loading");
        leagueLeaderboardSpinnerItem.setId(0);
        leagueLeaderboardSpinnerItems.add(leagueLeaderboardSpinnerItem);

        leagueLeaderboardSpinnerItemArrayAdapter = new ArrayAdapter<>(
                this,
                R.layout.item_spinner_leaderboard,
                leagueLeaderboardSpinnerItems);

        spinLeague.setAdapter(leagueLeaderboardSpinnerItemArrayAdapter);
        spinLeague.setSelection(0, false);
        spinLeague.setOnItemSelectedListener(this);

        LeaderboardRegionSpinnerItem leaderboardRegionSpinnerItem = new LeaderboardRegionSpinnerItem();
        leaderboardRegionSpinnerItem.setCity("Loading");
        leaderboardRegionSpinnerItem.setId(0);
        leaderboardRegionSpinnerItems.add(leaderboardRegionSpinnerItem);

        leaderboardRegionSpinnerItemArrayAdapter = new ArrayAdapter<>(
                this,
                R.layout.item_spinner_leaderboard,
                leaderboardRegionSpinnerItems);

        spinRegional.setAdapter(leaderboardRegionSpinnerItemArrayAdapter);
        spinRegional.setSelection(0, false);
        spinRegional.setOnItemSelectedListener(this);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Any edit that leaves the field empty reloads the full leaderboard, so clearing the
            // search text restores the unfiltered list. Non-empty text does nothing here;
            // filtering runs only from the search icon or the keyboard search action.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (etSearch.getText().toString().isEmpty()) {
                    getLeaderboard(getDb().getIDUser(), strIDLeague, strIDGameweek, strIDRegional, user.getIdCountry(), strType, strPosition);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap only opens search mode through search(""); later taps filter with
                // the typed text.
                if(isSearch) {
                    String strSearch = etSearch.getText().toString();
                    // All three tests come down to a length under 3, so empty and short input are
                    // rejected with a toast: "ab" is refused and "abc" is searched.
                    if(strSearch.equalsIgnoreCase("") || strSearch.isEmpty() || strSearch.length() <3) {
                        customToast().showToast(LeaderboardDetailActivity.this, "Please input search, minimal 3 characters");
                        return;
                    }
                    search(strSearch);
                } else {
                    search("");
                }
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action is handled, the same way as the icon click.
                // Returning false lets the keyboard run its own handling of the action as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if(isSearch) {
                        String strSearch = etSearch.getText().toString();
                        if(strSearch.equalsIgnoreCase("") || strSearch.isEmpty() || strSearch.length() <3) {
                            customToast().showToast(LeaderboardDetailActivity.this, "Please input search, minimal 3 characters");
                            return false;
                        }
                        search(strSearch);
                    } else {
                        search("");
                    }
                }
                return false;
            }
        });
    }

    /**
     * Works in two modes. Outside search mode it only switches the UI to the text field. In search
     * mode it filters the stored leaderboard for the current query by username and shows the
     * matches, without contacting the server.
     */
    private void search(String strSearch) {
        hideKeyboard();

        LeaderBoardDetail leaderBoardDetail;
        if(!isSearch) {
            isSearch = true;
            vSearch.setVisibility(View.GONE);
            etSearch.setVisibility(View.VISIBLE);
            etSearch.requestFocus();
        } else {
            RealmList<LeagueLeaderboardDetail> leagueLeaderboardDetails;

            leaderBoardDetail = new LeaderBoardDetail();
            try {
                // The lookup uses user.getId() while the other requests use getDb().getIDUser();
                // an IllegalArgumentException from the store is handled the same as no stored row.
                leaderBoardDetail = getDb().getLeaderboardDetail(user.getId(), strIDLeague, strIDGameweek, strIDRegional, user.getIdCountry(), strType, strPosition);
            } catch (IllegalArgumentException e) {
                leaderBoardDetail = null;
                e.printStackTrace();
            }

            if(leaderBoardDetail != null) {
                RealmList<LeagueLeaderboardDetail> leagueLeaderboardDetailDatabase = leaderBoardDetail.getLeagues();
                leagueLeaderboardDetails = new RealmList<>();

                LeagueLeaderboardDetail leagueLeaderboardDetail;
                // contains is a case-sensitive substring match, so "ali" matches "kalil" but not
                // "Ali"; matching rows keep their stored order.
                for(int i = 0, size = leagueLeaderboardDetailDatabase.size(); i < size ; i++) {
                    leagueLeaderboardDetail = leagueLeaderboardDetailDatabase.get(i);
                    if(leagueLeaderboardDetail.getUsername().contains(strSearch)) {
                        leagueLeaderboardDetails.add(leagueLeaderboardDetailDatabase.get(i));
                    }
                }

                // An empty result leaves the current list on screen and only shows a toast.
                if(leagueLeaderboardDetails.size() == 0) {
                    customToast().showToast(this, "Data Empty");
                } else {
                    setLeaderboardAdapter(leagueLeaderboardDetails);
                }
            } else {
                customToast().showToast(this, "Data Empty");
            }
        }
    }

    /**
     * Hides the soft keyboard using the search field's window token and drops the field's focus;
     * search calls it first in both modes.
     */
    private void hideKeyboard(){
        InputMethodManager mImMan = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mImMan.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        etSearch.clearFocus();
    }

    /**
     * Fetches one leaderboard and stores it keyed by the seven query values. The progress
     * animation replaces the list until a reply arrives. Retrofit delivers these callbacks on the
     * main thread, so they update views directly.
     */
    private void getLeaderboardServer(final String strIDUser, final String strIDLeague, final String strIDGameweek, final String strIDCity, final String strIDCountry, final String strType, final String strPosition) {

        pbLeaderboardDetail.setVisibility(View.VISIBLE);
        rvLeaderboard.setVisibility(View.GONE);

        APIInterface service = RestClient.getClient();
        final Gson gson = new Gson();
        Call<ResponseBody> call = service.detailleaderboard(strIDUser, strIDLeague, strIDGameweek, strIDCity, strIDCountry, strType, strPosition);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("GSL", "status code: "+response.code());
                // On a 2xx reply the list is shown before parsing; a body that cannot be read or
                // parsed hides it again with the data-problem message, as a non-2xx reply does.
                if (response.isSuccessful()) {
                    pbLeaderboardDetail.setVisibility(View.GONE);
                    rvLeaderboard.setVisibility(View.VISIBLE);
                    try {
                        // The body can be read once; the string is then parsed as a JSONObject to
                        // check api_status and again by Gson into LeaderBoardDetail.
                        String respon = response.body().string();
                        Log.d("GSL", "response: "+respon);
                        final JSONObject json = new JSONObject(respon);
                        // api_status 1 means success; any other value shows the server's
                        // api_message and keeps the previous list.
                        if(json.getInt("api_status") == 1) {
                            LeaderBoardDetail leaderBoardDetail = gson.fromJson(json.toString(), LeaderBoardDetail.class);

                            // The query values are written into the result so that getLeaderboard
                            // and search can later find it by the same key.
                            leaderBoardDetail.setStrIDUser(strIDUser);
                            leaderBoardDetail.setStrIDGameweek(strIDGameweek);
                            leaderBoardDetail.setStrIDLeague(strIDLeague);
                            leaderBoardDetail.setStrIDCountry(strIDCountry);
                            leaderBoardDetail.setStrIDCity(strIDCity);
                            leaderBoardDetail.setStrType(strType);
                            leaderBoardDetail.setStrPosition(strPosition);

                            // strIDprivate comes from the field set in onCreate ("0" for national,
                            // "1" otherwise), not from the parameters.
                            leaderBoardDetail.setStrIDPrivate(strIDprivate);
                            // A new id is assigned on every fetch, one above the largest stored
                            // id; an update keeps the stored row's id so it replaces that row.
                            leaderBoardDetail.setId(generateID());

                            LeaderBoardDetail leaderBoardDetailDB = new LeaderBoardDetail();
                            try {
                                leaderBoardDetailDB = getDb().getLeaderboardDetail(strIDUser, strIDLeague, strIDGameweek, strIDCity, strIDCountry, strType, strPosition);
                            } catch (IllegalArgumentException e) {
                                leaderBoardDetailDB = null;
                                e.printStackTrace();
                            }
                            // Whether update or save runs depends only on whether a stored row has
                            // the same seven key values.
                            if(leaderBoardDetailDB != null) {
                                leaderBoardDetail.setId(leaderBoardDetailDB.getId());
                                getDb().updateLeaderboardDetail(leaderBoardDetail);
                            } else {
                                getDb().saveLeaderboardDetail(leaderBoardDetail);
                            }

                            setValue(leaderBoardDetail);
                        } else {
                            String api_message = json.getString ("api_message");
                            customToast().showToast(LeaderboardDetailActivity.this, api_message);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        rvLeaderboard.setVisibility(View.GONE);
                        customToast().showToast(LeaderboardDetailActivity.this, getResources().getString( R.string.error_data_problem));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        rvLeaderboard.setVisibility(View.GONE);
                        customToast().showToast(LeaderboardDetailActivity.this, getResources().getString( R.string.error_data_problem));
                    }
                } else {
                    Log.d("GSL", "error");
                    pbLeaderboardDetail.setVisibility(View.GONE);
                    rvLeaderboard.setVisibility(View.GONE);
                    customToast().showToast(LeaderboardDetailActivity.this, getResources().getString( R.string.error_data_problem));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure hides the list the same way as a non-2xx reply, with the
                // network-problem message instead.
                pbLeaderboardDetail.setVisibility(View.GONE);
                rvLeaderboard.setVisibility(View.GONE);
                Log.d("GSL", "failure: "+t.getLocalizedMessage());
                customToast().showToast(LeaderboardDetailActivity.this, getResources().getString( R.string.error_network_problem));
            }
        });
    }

    /**
     * Chooses the source for a leaderboard. Online it always asks the server. Offline it shows the
     * stored row with the same seven key values when one exists, and otherwise still calls
     * getLeaderboardServer, which then reports its own outcome.
     */
    private void getLeaderboard(String strIDUser, String strIDLeague, String strIDGameweek, String strIDCity, String strIDCountry, String strType, String strPosition) {
        Log.e("Params",
                "strIDUser : "+strIDUser+"\n" +
                        "strIDLeague : "+strIDLeague+"\n" +
                        "strIDGameweek : "+strIDGameweek+"\n" +
                        "strIDCity : "+strIDCity+"\n" +
                        "strIDCountry : "+strIDCountry+"\n" +
                        "strType : "+strType+"\n" +
                        "position : "+strPosition+"\n");

        if(connectionCheck.isConnectingToInternet()) {
            getLeaderboardServer(strIDUser, strIDLeague, strIDGameweek, strIDCity, strIDCountry, strType, strPosition);

        } else {
            // An empty store skips the lookup entirely.
            if (getDb().dataSize(LeaderBoardDetail.class) == 0L) {
                getLeaderboardServer(strIDUser, strIDLeague, strIDGameweek, strIDCity, strIDCountry, strType, strPosition);
            } else {
                LeaderBoardDetail leaderBoardDetail = new LeaderBoardDetail();
                try {
                    leaderBoardDetail = getDb().getLeaderboardDetail(strIDUser, strIDLeague, strIDGameweek, strIDCity, strIDCountry, strType, strPosition);
                } catch (IllegalArgumentException e) {
                    // A lookup that throws IllegalArgumentException is handled like a missing row
                    // and falls through to the server call below.
                    leaderBoardDetail = null;
                    e.printStackTrace();
                }

                if(leaderBoardDetail != null) {
                    Log.e("setdata","offline");
                    // The cached path must show the list and hide the animation itself, since
                    // getLeaderboardServer is not involved.
                    pbLeaderboardDetail.setVisibility(View.GONE);
                    rvLeaderboard.setVisibility(View.VISIBLE);
                    setValue(leaderBoardDetail);
                } else {
                    getLeaderboardServer(strIDUser, strIDLeague, strIDGameweek, strIDCity, strIDCountry, strType, strPosition);
                }
            }
        }
    }

    /**
     * Fills the league spinner, from the server when online or from the stored list when offline
     * and one exists. On the first fill it selects the league matching idLeague and starts the
     * gameweek load for it, which in turn leads to the first leaderboard request.
     */
    private void getLeague() {
        if(connectionCheck.isConnectingToInternet()) {
            getLeagueServer();
        } else {
            if(getDb().dataSize(LeagueLeaderboardSpinner.class) > 0) {

                final LeagueLeaderboardSpinner leagueLeaderboardSpinner = getDb().getLeagueSpinner();

                // The Loading placeholder is replaced by the League header with id 0, keeping real
                // leagues at index 1 and up.
                leagueLeaderboardSpinnerItems.clear();

                LeagueLeaderboardSpinnerItem leagueLeaderboardSpinnerItem = new LeagueLeaderboardSpinnerItem();
                leagueLeaderboardSpinnerItem.setLeagueName("League");
                leagueLeaderboardSpinnerItem.setId(0);
                leagueLeaderboardSpinnerItems.add(leagueLeaderboardSpinnerItem);

                leagueLeaderboardSpinnerItems.addAll(leagueLeaderboardSpinner.getLeagues());

                leagueLeaderboardSpinnerItemArrayAdapter.notifyDataSetChanged();

                // Preselection runs once. The loop checks index 0 first, so an idLeague of 0
                // matches the header: the spinner stays at 0 and getGameWeek("0") runs. If no item
                // matches, no gameweek load starts from here, and so no leaderboard request
                // either.
                if (isFirstLeague) {
                    if (leagueLeaderboardSpinnerItems.size() != 0) {
                        for (int i = 0; i < leagueLeaderboardSpinnerItems.size(); i++) {
                            LeagueLeaderboardSpinnerItem item = leagueLeaderboardSpinnerItems.get(i);
                            if (item.getId() == idLeague) {
                                // This selection reaches onItemSelected, which sets strIDLeague;
                                // since isGameweekset is still false there, it starts no request
                                // of its own.
                                spinLeague.setSelection(i);
                                Log.e("league", "selected : "+item.getLeagueName());
                                getGameWeek(String.valueOf(item.getId()));
                                break;
                            }
                        }
                    }
                }
                // Cleared whether or not a match was found, so later reloads of the list never
                // change the selection.
                isFirstLeague = false;
            } else {
                getLeagueServer();
            }
        }
    }

    /**
     * Downloads the league list, saves it to the store for offline use and fills the spinner. The
     * list shows a Loading item while waiting and a single Error item after a failure, so the
     * spinner is never left without an entry.
     */
    private void getLeagueServer() {
        APIInterface service = RestClient.getClient();
        final Gson gson = new Gson();

        leagueLeaderboardSpinnerItems.clear();
        leagueLeaderboardSpinnerItemArrayAdapter.notifyDataSetChanged();
        LeagueLeaderboardSpinnerItem item = new LeagueLeaderboardSpinnerItem();
        item.setLeagueName("Loading");
        item.setId(0);
        leagueLeaderboardSpinnerItems.add(item);
        leagueLeaderboardSpinnerItemArrayAdapter.notifyDataSetChanged();

        Call<ResponseBody> call = service.league();

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("Danamon", "status code: "+response.code());
                if (response.isSuccessful()) {
                    try {
                        String respon = response.body().string();
                        Log.d("GSL", "response: "+respon);
                        final JSONObject json = new JSONObject(respon);
                        if(json.getInt("api_status") == 1) {
                            LeagueLeaderboardSpinner leagueLeaderboardSpinner = gson.fromJson(json.toString(), LeagueLeaderboardSpinner.class);

                            // Saved before the spinner is filled, so the offline branch of
                            // getLeague can later rebuild the same list.
                            getDb().saveLeagueSpinner(leagueLeaderboardSpinner);

                            leagueLeaderboardSpinnerItems.clear();
                            LeagueLeaderboardSpinnerItem leagueLeaderboardSpinnerItem = new LeagueLeaderboardSpinnerItem();
                            leagueLeaderboardSpinnerItem.setLeagueName("League");
                            leagueLeaderboardSpinnerItem.setId(0);
                            leagueLeaderboardSpinnerItems.add(leagueLeaderboardSpinnerItem);

                            leagueLeaderboardSpinnerItems.addAll(leagueLeaderboardSpinner.getLeagues());
                            leagueLeaderboardSpinnerItemArrayAdapter.notifyDataSetChanged();

                            // Same one-time preselection as the offline branch of getLeague, with
                            // the same handling of an idLeague of 0 and of no match.
                            if (isFirstLeague) {
                                if (leagueLeaderboardSpinnerItems.size() != 0) {
                                    for (int i = 0; i < leagueLeaderboardSpinnerItems.size(); i++) {
                                        LeagueLeaderboardSpinnerItem item = leagueLeaderboardSpinnerItems.get(i);
                                        if (item.getId() == idLeague) {
                                            spinLeague.setSelection(i);
                                            Log.e("league", "selected : "+item.getLeagueName());
                                            getGameWeek(String.valueOf(item.getId()));
                                            break;
                                        }
                                    }
                                }
                            }
                            isFirstLeague = false;
                        } else {
                            // A non-success api_status leaves a single Error item with id 0, so
                            // selecting it counts as no league in onItemSelected.
                            leagueLeaderboardSpinnerItems.clear();
                            leagueLeaderboardSpinnerItemArrayAdapter.notifyDataSetChanged();

                            LeagueLeaderboardSpinnerItem item = new LeagueLeaderboardSpinnerItem();
                            item.setLeagueName("Error");
                            item.setId(0);
                            leagueLeaderboardSpinnerItems.add(item);

                            leagueLeaderboardSpinnerItemArrayAdapter.notifyDataSetChanged();

                            String api_message = json.getString ("api_message");
                            customToast().showToast(LeaderboardDetailActivity.this, api_message);
                        }
                    } catch (IOException e) {
                        // If reading or parsing fails before the list is rebuilt, the spinner
                        // keeps its Loading item and no gameweek load starts.
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.d("GSL", "error");
                    leagueLeaderboardSpinnerItems.clear();
                    leagueLeaderboardSpinnerItemArrayAdapter.notifyDataSetChanged();

                    LeagueLeaderboardSpinnerItem item = new LeagueLeaderboardSpinnerItem();
                    item.setLeagueName("Error");
                    item.setId(0);
                    leagueLeaderboardSpinnerItems.add(item);

                    leagueLeaderboardSpinnerItemArrayAdapter.notifyDataSetChanged();
                    customToast().showToast(LeaderboardDetailActivity.this, getResources().getString( R.string.error_data_problem));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure also ends the load chain: without a league list no gameweek or
                // leaderboard request follows from here.
                Log.d("GSL", "failure: "+t.getLocalizedMessage());

                leagueLeaderboardSpinnerItems.clear();
                leagueLeaderboardSpinnerItemArrayAdapter.notifyDataSetChanged();

                LeagueLeaderboardSpinnerItem item = new LeagueLeaderboardSpinnerItem();
                item.setLeagueName("Error");
                item.setId(0);
                leagueLeaderboardSpinnerItems.add(item);

                leagueLeaderboardSpinnerItemArrayAdapter.notifyDataSetChanged();

                customToast().showToast(LeaderboardDetailActivity.this, getResources().getString( R.string.error_network_problem));
            }
        });
    }

    /**
     * Fills the gameweek spinner for a league, from the server when online or from the stored list
     * when offline. The stored list is read without the league id, so offline it shows whichever
     * gameweek list was saved last.
     */
    private void getGameWeek(String stridLeague) {
        if(connectionCheck.isConnectingToInternet()) {
            getGameWeekServer(stridLeague);
        } else {
            if(getDb().dataSize(LeaderboardGameweekSpinner.class) > 0) {
                LeaderboardGameweekSpinner leagueGameweekSpinner = getDb().getGameweekspinner();

                leaderboardGameweekSpinnerItems.clear();

                LeaderboardGameweekSpinnerItem leaderboardGameweekSpinnerItem = new LeaderboardGameweekSpinnerItem();
                leaderboardGameweekSpinnerItem.setGameweekName("All Gameweek");
                leaderboardGameweekSpinnerItem.setId(0);
                leaderboardGameweekSpinnerItems.add(leaderboardGameweekSpinnerItem);

                leaderboardGameweekSpinnerItems.addAll(leagueGameweekSpinner.getArrays());

                leaderboardGameweekSpinnerItemArrayAdapter.notifyDataSetChanged();

                // Offline, the first leaderboard request is posted one second later and
                // isGameweekset is set only when it runs, so spinner callbacks arriving in that
                // second update the query values without starting requests of their own.
                if(!isGameweekset) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            isGameweekset = true;
                            Log.e("getLeaderboard", "2");
                            // The runnable reads the fields when it runs, not when it is posted,
                            // so it uses any league, gameweek or region chosen in the meantime.
                            getLeaderboard(getDb().getIDUser(), strIDLeague, strIDGameweek, strIDRegional, user.getIdCountry(), strType, strPosition);
                        }
                    }, 1000);

                }
            } else {
                getGameWeekServer(stridLeague);
            }
        }
    }

    /**
     * Downloads and stores the gameweek list for stridLeague; its first success is what starts the
     * first leaderboard request when online.
     */
    private void getGameWeekServer(String stridLeague) {
        APIInterface service = RestClient.getClient();
        final Gson gson = new Gson();

        leaderboardGameweekSpinnerItems.clear();
        leaderboardGameweekSpinnerItemArrayAdapter.notifyDataSetChanged();
        LeaderboardGameweekSpinnerItem item = new LeaderboardGameweekSpinnerItem();
        item.setGameweekName("Loading");
        item.setId(0);
        leaderboardGameweekSpinnerItems.add(item);
        leaderboardGameweekSpinnerItemArrayAdapter.notifyDataSetChanged();

        Call<ResponseBody> call = service.gameweek(stridLeague);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("Danamon", "status code: "+response.code());
                if (response.isSuccessful()) {
                    try {
                        String respon = response.body().string();
                        Log.d("GSL", "response: "+respon);
                        final JSONObject json = new JSONObject(respon);
                        if(json.getInt("api_status") == 1) {
                            LeaderboardGameweekSpinner leagueGameweekSpinner = gson.fromJson(json.toString(), LeaderboardGameweekSpinner.class);

                            // Saved so the offline branch of getGameWeek can rebuild the spinner.
                            getDb().saveGameweekSpinner(leagueGameweekSpinner);

                            leaderboardGameweekSpinnerItems.clear();
                            LeaderboardGameweekSpinnerItem leaderboardGameweekSpinnerItem = new LeaderboardGameweekSpinnerItem();
                            // The header with id 0 stands for all gameweeks; onItemSelected maps
                            // position 0 to strIDGameweek "0".
                            leaderboardGameweekSpinnerItem.setGameweekName("All Gameweek");
                            leaderboardGameweekSpinnerItem.setId(0);
                            leaderboardGameweekSpinnerItems.add(leaderboardGameweekSpinnerItem);


                            leaderboardGameweekSpinnerItems.addAll(leagueGameweekSpinner.getArrays());

                            leaderboardGameweekSpinnerItemArrayAdapter.notifyDataSetChanged();

                            // Online the first request runs at once. From then on isGameweekset
                            // stays true, and later gameweek loads started by a league change
                            // leave the leaderboard request to onItemSelected.
                            if(!isGameweekset) {
                                isGameweekset = true;
                                Log.e("getLeaderboard", "2");
                                getLeaderboard(getDb().getIDUser(), strIDLeague, strIDGameweek, strIDRegional, user.getIdCountry(), strType, strPosition);
                            }
                        } else {
                            leaderboardGameweekSpinnerItems.clear();
                            leaderboardGameweekSpinnerItemArrayAdapter.notifyDataSetChanged();

                            LeaderboardGameweekSpinnerItem item = new LeaderboardGameweekSpinnerItem();
                            item.setGameweekName("Error");
                            item.setId(0);
                            leaderboardGameweekSpinnerItems.add(item);

                            leaderboardGameweekSpinnerItemArrayAdapter.notifyDataSetChanged();

                            String api_message = json.getString ("api_message");
                            customToast().showToast(LeaderboardDetailActivity.this, api_message);
                        }
                    } catch (IOException e) {
                        // Here and on the other failure paths of this request isGameweekset stays
                        // false, so no leaderboard loads and later spinner choices only update the
                        // query values.
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    leaderboardGameweekSpinnerItems.clear();
                    leaderboardGameweekSpinnerItemArrayAdapter.notifyDataSetChanged();

                    LeaderboardGameweekSpinnerItem item = new LeaderboardGameweekSpinnerItem();
                    item.setGameweekName("Error");
                    item.setId(0);
                    leaderboardGameweekSpinnerItems.add(item);

                    leaderboardGameweekSpinnerItemArrayAdapter.notifyDataSetChanged();

                    Log.d("GSL", "error");
                    customToast().showToast(LeaderboardDetailActivity.this, getResources().getString( R.string.error_data_problem));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("GSL", "failure: "+t.getLocalizedMessage());

                leaderboardGameweekSpinnerItems.clear();
                leaderboardGameweekSpinnerItemArrayAdapter.notifyDataSetChanged();

                LeaderboardGameweekSpinnerItem item = new LeaderboardGameweekSpinnerItem();
                item.setGameweekName("Error");
                item.setId(0);
                leaderboardGameweekSpinnerItems.add(item);

                leaderboardGameweekSpinnerItemArrayAdapter.notifyDataSetChanged();

                customToast().showToast(LeaderboardDetailActivity.this, getResources().getString( R.string.error_network_problem));
            }
        });
    }

    /**
     * Fills the region spinner, from the server when online or from the stored list when offline.
     * Unlike the league list it starts no further loads; it only preselects idRegional once.
     */
    private void getRegion() {
        if(connectionCheck.isConnectingToInternet()) {
            getRegionServer();
        } else {
            if(getDb().dataSize(LeaderboardRegionSpinner.class) > 0) {

                final LeaderboardRegionSpinner leaderboardRegionSpinner = getDb().getRegionSpinner();

                leaderboardRegionSpinnerItems.clear();

                LeaderboardRegionSpinnerItem leaderboardRegionSpinnerItem = new LeaderboardRegionSpinnerItem();
                leaderboardRegionSpinnerItem.setCity("Region");
                leaderboardRegionSpinnerItem.setId(0);
                leaderboardRegionSpinnerItems.add(leaderboardRegionSpinnerItem);

                leaderboardRegionSpinnerItems.addAll(leaderboardRegionSpinner.getCitys());

                leaderboardRegionSpinnerItemArrayAdapter.notifyDataSetChanged();

                // An idRegional of 0 matches the Region header at index 0, which leaves
                // strIDRegional at the user's own city.
                if (isFirstRegion) {
                    if (leaderboardRegionSpinnerItems.size() != 0) {
                        for (int i = 0; i < leaderboardRegionSpinnerItems.size(); i++) {
                            LeaderboardRegionSpinnerItem item = leaderboardRegionSpinnerItems.get(i);
                            if (item.getId() == idRegional) {
                                spinRegional.setSelection(i);
                                break;
                            }
                        }
                    }
                }
                isFirstRegion = false;
            } else {
                getRegionServer();
            }
        }
    }

    /**
     * Downloads the city list, saves it for offline use and fills the region spinner, with the
     * same Loading and Error items as the league list.
     */
    private void getRegionServer() {
        APIInterface service = RestClient.getClient();
        final Gson gson = new Gson();

        leaderboardRegionSpinnerItems.clear();
        leaderboardRegionSpinnerItemArrayAdapter.notifyDataSetChanged();
        LeaderboardRegionSpinnerItem item = new LeaderboardRegionSpinnerItem();
        item.setCity("Loading");
        item.setId(0);
        leaderboardRegionSpinnerItems.add(item);
        leaderboardRegionSpinnerItemArrayAdapter.notifyDataSetChanged();

        Call<ResponseBody> call = service.city();

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("Danamon", "status code: "+response.code());
                if (response.isSuccessful()) {
                    try {
                        String respon = response.body().string();
                        Log.d("GSL", "response: "+respon);
                        final JSONObject json = new JSONObject(respon);
                        if(json.getInt("api_status") == 1) {
                            LeaderboardRegionSpinner leaderboardRegionSpinner = gson.fromJson(json.toString(), LeaderboardRegionSpinner.class);

                            getDb().saveRegionSpinner(leaderboardRegionSpinner);

                            leaderboardRegionSpinnerItems.clear();
                            LeaderboardRegionSpinnerItem leaderboardRegionSpinnerItem = new LeaderboardRegionSpinnerItem();
                            leaderboardRegionSpinnerItem.setCity("Region");
                            leaderboardRegionSpinnerItem.setId(0);
                            leaderboardRegionSpinnerItems.add(leaderboardRegionSpinnerItem);

                            leaderboardRegionSpinnerItems.addAll(leaderboardRegionSpinner.getCitys());
                            leaderboardRegionSpinnerItemArrayAdapter.notifyDataSetChanged();

                            if (isFirstRegion) {
                                if (leaderboardRegionSpinnerItems.size() != 0) {
                                    for (int i = 0; i < leaderboardRegionSpinnerItems.size(); i++) {
                                        LeaderboardRegionSpinnerItem item = leaderboardRegionSpinnerItems.get(i);
                                        if (item.getId() == idRegional) {
                                            spinRegional.setSelection(i);
                                            break;
                                        }
                                    }
                                }
                            }
                            isFirstRegion = false;
                        } else {
                            leaderboardRegionSpinnerItems.clear();
                            leaderboardRegionSpinnerItemArrayAdapter.notifyDataSetChanged();

                            LeaderboardRegionSpinnerItem item = new LeaderboardRegionSpinnerItem();
                            item.setCity("Error");
                            item.setId(0);
                            leaderboardRegionSpinnerItems.add(item);

                            leaderboardRegionSpinnerItemArrayAdapter.notifyDataSetChanged();

                            String api_message = json.getString ("api_message");
                            customToast().showToast(LeaderboardDetailActivity.this, api_message);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.d("GSL", "error");
                    leaderboardRegionSpinnerItems.clear();
                    leaderboardRegionSpinnerItemArrayAdapter.notifyDataSetChanged();

                    LeaderboardRegionSpinnerItem item = new LeaderboardRegionSpinnerItem();
                    item.setCity("Error");
                    item.setId(0);
                    leaderboardRegionSpinnerItems.add(item);

                    leaderboardRegionSpinnerItemArrayAdapter.notifyDataSetChanged();

                    customToast().showToast(LeaderboardDetailActivity.this, getResources().getString( R.string.error_data_problem));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On network failure the spinner shows only Error, whose position 0 maps back to
                // the user's own city in onItemSelected.
                leaderboardRegionSpinnerItems.clear();
                leaderboardRegionSpinnerItemArrayAdapter.notifyDataSetChanged();

                LeaderboardRegionSpinnerItem item = new LeaderboardRegionSpinnerItem();
                item.setCity("Error");
                item.setId(0);
                leaderboardRegionSpinnerItems.add(item);

                leaderboardRegionSpinnerItemArrayAdapter.notifyDataSetChanged();
                Log.d("GSL", "failure: "+t.getLocalizedMessage());
                customToast().showToast(LeaderboardDetailActivity.this, getResources().getString( R.string.error_network_problem));
            }
        });
    }

    /**
     * Shows a leaderboard result. It keeps only the rows from the top down to 50 past the user's
     * highlighted row, fills the list and the member and position lines, and on the first call
     * copies the user's rank and points into the stored overall leaderboard.
     */
    private void setValue (final LeaderBoardDetail value) {
        int sizeView = value.getLeagues().size();
        int size = value.getLeagues().size();
        RealmList<LeagueLeaderboardDetail> leagueLeaderboardDetails = new RealmList<>();
        LeagueLeaderboardDetail ownEntry = new LeagueLeaderboardDetail();

        // Show entries up to 50 rows past the highlighted (own) entry
        LeagueLeaderboardDetail item;
        // The loop does not stop at a match, so if several rows are highlighted the last one sets
        // both ownEntry and the window. Example: 120 rows with the highlight at index 30
        // give sizeView 80, rows 0 to 79; at index 100, 150 exceeds 120, so all 120 rows are kept.
        for(int i = 0; i < size; i++) {
            item = value.getLeagues().get(i);
            if("YES".equalsIgnoreCase(item.getHighlight())) {
                ownEntry = item;
                if(i+50 > size) {
                    sizeView = size;
                } else {
                    sizeView = i + 50;
                }
            }
        }

        // If no row is highlighted (a region the user is not in), every row is kept, and the
        // position line below is built from a freshly constructed LeagueLeaderboardDetail.
        for(int z = 0; z < sizeView; z++) {
            leagueLeaderboardDetails.add(value.getLeagues().get(z));
        }

        // The incoming list is emptied and replaced, so value afterwards holds only the kept rows;
        // the kept rows themselves are the same objects.
        value.getLeagues().clear();
        value.setLeagues(leagueLeaderboardDetails);

        setLeaderboardAdapter(value.getLeagues());

        tvMember.setText(value.getTotalUsers()+" Member(s)");
        // Example: noUrut "12" with 340 points gives "12 (340 Points)".
        tvPosition.setText(ownEntry.getNoUrut() + " (" + ownEntry.getPoint() + " Points)");


        // Runs for the first result shown only; results from later filters leave the stored
        // leaderboard unchanged, and so does a first result without the user's row.
        if(isFirst) {
            isFirst = false;
            if(strType.equalsIgnoreCase("National") && ownEntry.getNoUrut() != null) {
                // Finds the stored league entry whose getSelectedLeague equals idLeague, the last
                // match winning. If none matches, the values go into a new LeagueLeaderboard that
                // is not in the list, so the stored leaderboard is saved without them.
                LeaderBoard leaderBoard = getDb().getLeaderboard();
                RealmList<LeagueLeaderboard> leagueLeaderboards = leaderBoard.getLeagues();
                LeagueLeaderboard storedLeague = new LeagueLeaderboard();

                for (int i = 0; i < leagueLeaderboards.size(); i++) {
                    LeagueLeaderboard league = leagueLeaderboards.get(i);
                    if(league.getSelectedLeague() == idLeague) {
                        storedLeague = league;
                    }
                }

                // noUrut must be a decimal integer string here, or parseInt throws
                // NumberFormatException.
                storedLeague.setNationalRank(Integer.parseInt(ownEntry.getNoUrut()));
                storedLeague.setNationalPoint(ownEntry.getPoint());
                Log.e("leaderboard ", "id : "+itemPosition);
                Log.e("leaderboard ", "posisi : "+ownEntry.getNoUrut());
                Log.e("leaderboard ", "point : "+ownEntry.getPoint());
                leaderBoard.setLeagues(leagueLeaderboards);

                getDb().updateLeaderboard(leaderBoard);
            } else if (strType.equalsIgnoreCase("regional") && ownEntry.getNoUrut() != null) {
                LeaderBoard leaderBoard = getDb().getLeaderboard();
                RealmList<LeagueLeaderboard> leagueLeaderboards = leaderBoard.getLeagues();
                LeagueLeaderboard storedLeague = new LeagueLeaderboard();

                for (int i = 0; i < leagueLeaderboards.size(); i++) {
                    LeagueLeaderboard league = leagueLeaderboards.get(i);
                    if(league.getSelectedLeague() == idLeague) {
                        storedLeague = league;
                    }
                }

                storedLeague.setRegionRank(Integer.parseInt(ownEntry.getNoUrut()));
                storedLeague.setRegionPoint(ownEntry.getPoint());
                Log.e("leaderboard ", "id : "+itemPosition);
                Log.e("leaderboard ", "posisi : "+ownEntry.getNoUrut());
                Log.e("leaderboard ", "point : "+ownEntry.getPoint());
                leaderBoard.setLeagues(leagueLeaderboards);

                getDb().updateLeaderboard(leaderBoard);
            }
        }
    }

    /**
     * Builds a new layout manager and adapter for every list shown, after detaching the previous
     * adapter, instead of updating the old one.
     */
    private void setLeaderboardAdapter(List<LeagueLeaderboardDetail> leagueLeaderboardDetails) {
        if(rvLeaderboard.getAdapter() != null) {
            rvLeaderboard.setAdapter(null);
            leaderboardDetailAdapter = null;
        }

        Log.e("size", ""+leagueLeaderboardDetails.size());
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);

        rvLeaderboard.setLayoutManager(layoutManager);
        rvLeaderboard.setNestedScrollingEnabled(false);
        leaderboardDetailAdapter = new LeaderboardDetailAdapter(this, leagueLeaderboardDetails);
        rvLeaderboard.setAdapter(leaderboardDetailAdapter);
    }

    /**
     * Returns one more than the largest id among stored LeaderBoardDetail rows. Example: stored
     * ids 3, 7 and 5 give 8; an empty store gives 1; a lookup that throws IllegalArgumentException
     * gives 0. Ids at or below 0 never raise the result, since largest starts at 0.
     */
    private Integer generateID() {
        int largest = 0, currentID;
        Integer nextId = 0;
        List<LeaderBoardDetail> leaderBoardDetails;
        try {
            leaderBoardDetails = getDb().getLeaderboardDetails();
            for (int i = 0; i < leaderBoardDetails.size(); i++) {
                currentID = leaderBoardDetails.get(i).getId();
                if (currentID > largest) {
                    largest = currentID;
                }
            }
            nextId = largest + 1;
        } catch (IllegalArgumentException e) {
            nextId = 0;
        }
        return nextId;
    }

    /**
     * Each choice updates its query value; a reload follows only once isGameweekset is true, so
     * selections made by the preselection code during loading change values without starting
     * requests.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()){
            case R.id.spin_league:
                // Position 0 is the header or a placeholder, so it means no league and strIDLeague
                // becomes empty.
                if(position != 0) {
                    strIDLeague = String.valueOf(leagueLeaderboardSpinnerItems.get(position).getId());
                    // The gameweek spinner goes back to its header because its current list
                    // belongs to the previous league and is reloaded just below.
                    spinGameweek.setSelection(0, false);
                    spinRegional.setSelection(0, false);
                    if(isGameweekset) {
                        // Once loading is done, a league change reloads that league's gameweek
                        // list and the leaderboard; the gameweek load does not request the
                        // leaderboard again because isGameweekset is already true.
                        getGameWeek(strIDLeague);
                        Log.e("getLeaderboard", "3");
                        getLeaderboard(getDb().getIDUser(), strIDLeague, strIDGameweek, strIDRegional, user.getIdCountry(), strType, strPosition);
                    }
                } else {
                    strIDLeague = "";
                    spinGameweek.setSelection(0, false);
                    spinRegional.setSelection(0, false);
                    if(isGameweekset) {
                        Log.e("getLeaderboard", "4");
                        getLeaderboard(getDb().getIDUser(), strIDLeague, strIDGameweek, strIDRegional, user.getIdCountry(), strType, strPosition);
                    }
                }
                break;
            case R.id.spin_gameweek:
                if(position != 0) {
                    // A real gameweek sends its id; the header sends "0", the value the All
                    // Gameweek header stands for.
                    strIDGameweek = String.valueOf(leaderboardGameweekSpinnerItems.get(position).getId());
                    if(isGameweekset) {
                        Log.e("getLeaderboard", "7");
                        getLeaderboard(getDb().getIDUser(), strIDLeague, strIDGameweek, strIDRegional, user.getIdCountry(), strType, strPosition);
                    }
                } else {
                    strIDGameweek = "0";
                    if(isGameweekset) {
                        Log.e("getLeaderboard", "8");
                        getLeaderboard(getDb().getIDUser(), strIDLeague, strIDGameweek, strIDRegional, user.getIdCountry(), strType, strPosition);
                    }
                }
                break;
            case R.id.spin_regional:
                if(position != 0) {
                    strIDRegional = String.valueOf(leaderboardRegionSpinnerItems.get(position).getId());
                    // Changing the region returns the gameweek spinner to All Gameweek.
                    spinGameweek.setSelection(0, false);
                    if(isGameweekset) {
                        Log.e("getLeaderboard", "5");
                        getLeaderboard(getDb().getIDUser(), strIDLeague, strIDGameweek, strIDRegional, user.getIdCountry(), strType, strPosition);
                    }
                } else {
                    // Choosing the header falls back to the user's own city, the same default set
                    // in onCreate, rather than an empty id.
                    strIDRegional = user.getIdCity();
                    spinGameweek.setSelection(0, false);
                    if(isGameweekset) {
                        Log.e("getLeaderboard", "6");
                        getLeaderboard(getDb().getIDUser(), strIDLeague, strIDGameweek, strIDRegional, user.getIdCountry(), strType, strPosition);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the refresh action handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.refresh, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Calls the superclass back handling directly, so the toolbar arrow leaves the
                // screen even in search mode, unlike the system back key handled in onBackPressed.
                super.onBackPressed();
                break;
            case R.id.action_refresh:
                // Refresh always goes to the server, bypassing the offline checks in
                // getLeaderboard. It rereads the user and sends the chosen region.
                User user = getDb().getUser();
                getLeaderboardServer(getDb().getIDUser(), strIDLeague, strIDGameweek, strIDRegional, user.getIdCountry(), strType, strPosition);
                break;
            default:
                break;
        }
        // Returns true for every item, including ones not handled above.
        return true;
    }

    @Override
    public void onBackPressed() {
        // In search mode back closes the search field and reloads the unfiltered leaderboard
        // instead of leaving the screen.
        if(isSearch) {
            isSearch = false;
            etSearch.clearFocus();
            // Setting the text to empty also reaches the TextWatcher, whose onTextChanged issues
            // its own getLeaderboard for an empty field, in addition to the explicit call below.
            etSearch.setText("");
            vSearch.setVisibility(View.VISIBLE);
            etSearch.setVisibility(View.GONE);
            getLeaderboard(getDb().getIDUser(), strIDLeague, strIDGameweek, strIDRegional, user.getIdCountry(), strType, strPosition);
        } else {
            super.onBackPressed();
        }
    }
}
