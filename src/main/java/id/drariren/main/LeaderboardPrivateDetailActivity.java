/*
 * Shows one private leaderboard's ranking, filtered by a league and a gameweek chosen from two
 * spinners, and lets the member search it, share its join code or leave it. Loading runs as a
 * chain: getLeague fills the league spinner, then getGameWeek fills the gameweek spinner, then
 * getLeaderboard fetches the ranking. Each step reads from the local database instead of the
 * network when offline and a cached copy exists. Network results are parsed with Gson and written
 * back to the database so later offline visits can reuse them. strIDLeague, strIDGameweek, strType
 * and strIDPrivate together key every ranking request and cache lookup, and isGameweekset keeps
 * spinner callbacks from starting ranking loads until the first gameweek list has arrived.
 */
package id.drariren.main;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;

import id.drariren.R;
import id.drariren.adapter.LeaderboardDetailAdapter;
import id.drariren.model.LeaderBoard;
import id.drariren.model.LeaderBoardDetail;
import id.drariren.model.LeaderboardGameweekSpinner;
import id.drariren.model.LeaderboardGameweekSpinnerItem;
import id.drariren.model.LeagueLeaderboard;
import id.drariren.model.LeagueLeaderboardDetail;
import id.drariren.model.LeagueLeaderboardSpinner;
import id.drariren.model.LeagueLeaderboardSpinnerItem;
import id.drariren.model.PrivateLeaderboard;
import id.drariren.model.User;
import id.drariren.service.API.APIInterface;
import id.drariren.service.API.RestClient;
import id.drariren.util.BaseActivity;
import id.drariren.util.ConnectionCheck;
import id.drariren.util.Loading;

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

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Acts as the selection listener for both the league and the gameweek spinner; onItemSelected
 * tells them apart by view id.
 */
public class LeaderboardPrivateDetailActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {

    private TextView tvMember, tvLeaderboard, tvCode, tvPosition;
    private View vRegional, vCopy, vSearch;
    private Spinner spinLeague, spinRegional, spinGameweek;
    private RecyclerView rvLeaderboard;
    private GifImageView pbLeaderboardDetail;
    private View vContainer;
    private ImageView ivSearch;
    private EditText etSearch;

    /**
     * Backing lists given to the ArrayAdapters below. They are always cleared and refilled in
     * place, because each adapter keeps a reference to its list object and only redraws after
     * notifyDataSetChanged.
     */
    private List<LeagueLeaderboardSpinnerItem> leagueLeaderboardSpinnerItems = new ArrayList<>();
    private List<LeaderboardGameweekSpinnerItem> leaderboardGameweekSpinnerItems = new ArrayList<>();
    private ArrayAdapter<LeagueLeaderboardSpinnerItem> leagueLeaderboardSpinnerItemArrayAdapter;
    private ArrayAdapter<LeaderboardGameweekSpinnerItem> leaderboardGameweekSpinnerItemArrayAdapter;
    private LeaderboardDetailAdapter leaderboardDetailAdapter;

    private User user;
    /**
     * Id of the selected league for ranking requests; empty means the placeholder at position 0 is
     * selected.
     */
    private String strIDLeague = "";
    /**
     * Id of the selected gameweek; "0" equals the id of the "All Gameweek" placeholder, so it
     * stands for no specific gameweek.
     */
    private String strIDGameweek = "0";
    /**
     * Taken unchanged from the launching intent and passed into every ranking request and cache
     * lookup.
     */
    private String strType;
    private String strIDPrivate = "";
    /**
     * Position text from the intent, which setValue shows as-is rather than computing it from the
     * ranking rows.
     */
    private String strPos = "";
    /**
     * League name from the intent; postLeave matches it against the cached leaderboard's league
     * names.
     */
    private String strLeague = "";
    private ConnectionCheck connectionCheck;
    /**
     * Built at field initialization with this activity as its context; it shows the blocking
     * dialog while postLeave runs.
     */
    private Loading loading = new Loading(this);
    /**
     * True until the first league list is shown, so the automatic selection of position 1 happens
     * only once.
     */
    private boolean isFirstLeague = true;
    /**
     * Stays false until the first gameweek list has loaded. While it is false, spinner selections
     * only record ids and start no loads, which keeps the initial selection events from firing
     * extra requests.
     */
    private boolean isGameweekset = false;
    /**
     * True while the search field replaces the search button; it changes how the search icon, the
     * keyboard search action and the back key behave.
     */
    private boolean isSearch = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard_detail);

        connectionCheck = new ConnectionCheck(getApplicationContext());
        initUI();
        initToolbar(getResources().getString(R.string.leaderboard));
        user = getDb().getUser();

        // getExtras is dereferenced directly, so the activity must be started with extras carrying
        // type, name, code, idPrivate, league and position.
        Bundle extras = getIntent().getExtras();
        strType = extras.getString("type");
        String strName = extras.getString("name");
        String strCode = extras.getString("code");
        strIDPrivate = extras.getString("idPrivate");
        strLeague = extras.getString("league");
        tvLeaderboard.setText(strName);
        tvCode.setText(strCode);
        // Reset to the no-selection values, so the first ranking request uses no league and all
        // gameweeks until a spinner selection changes them.
        strIDLeague = "";
        strIDGameweek = "0";
        strPos = extras.getString("position");

        // The regional filter is not used on this screen, so both the spinner and its container
        // are hidden.
        spinRegional.setVisibility(View.GONE);
        vRegional.setVisibility(View.GONE);
        // Starts the load chain; the gameweek and ranking loads follow from its results.
        getLeague();
    }

    /**
     * Replaces the action bar title with a centered custom view whose text scrolls as a marquee;
     * the icon in that layout is hidden.
     */
    private void initToolbar(String strTitle) {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        View viewActionBar = getLayoutInflater().inflate(R.layout.center_text_layout, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        TextView tvTitle = (TextView) viewActionBar.findViewById(R.id.actionbar_textview);
        ImageView ivIcon = (ImageView) viewActionBar.findViewById(R.id.iv_icon);

        tvTitle.setText(strTitle);
        // A marquee only runs on a single-line TextView that is focused or selected, so focus,
        // single-line mode and selection are all set. A repeat limit of -1 keeps it scrolling
        // indefinitely.
        tvTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvTitle.setFocusable(true);
        tvTitle.setFocusableInTouchMode(true);
        tvTitle.requestFocus();
        tvTitle.setSingleLine(true);
        tvTitle.setSelected(true);
        tvTitle.setMarqueeRepeatLimit(-1);

        getSupportActionBar().setCustomView(viewActionBar, params);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        ivIcon.setVisibility(View.GONE);
    }

    /**
     * Binds the views and installs the listeners. Each spinner starts with a single "Loading" item
     * with id 0, so neither is empty before the first response.
     */
    private void initUI() {
        tvMember = (TextView) findViewById(R.id.tv_member);
        tvLeaderboard = (TextView) findViewById(R.id.tv_leaderboard);
        tvCode = (TextView) findViewById(R.id.tv_code);
        tvPosition = (TextView) findViewById(R.id.tv_position);
        vRegional = (View) findViewById(R.id.v_regional);
        vCopy = (View) findViewById(R.id.v_copy);
        vSearch = (View) findViewById(R.id.v_search);
        spinLeague = (Spinner) findViewById(R.id.spin_league);
        spinRegional = (Spinner) findViewById(R.id.spin_regional);
        spinGameweek = (Spinner) findViewById(R.id.spin_gameweek);
        rvLeaderboard = (RecyclerView) findViewById(R.id.rv_leaderboard);
        pbLeaderboardDetail = (GifImageView) findViewById(R.id.pb_leaderboard_detail);
        vContainer = findViewById(R.id.v_container);
        ivSearch = (ImageView) findViewById(R.id.iv_search);
        etSearch = (EditText) findViewById(R.id.et_search);

        LeaderboardGameweekSpinnerItem leaderboardGameweekSpinnerItem = new LeaderboardGameweekSpinnerItem();
        leaderboardGameweekSpinnerItem.setGameweekName("Loading");
        leaderboardGameweekSpinnerItem.setId(0);
        leaderboardGameweekSpinnerItems.add(leaderboardGameweekSpinnerItem);
        // ArrayAdapter renders each item through its toString(), so the model class decides the
        // label shown.
        leaderboardGameweekSpinnerItemArrayAdapter = new ArrayAdapter<LeaderboardGameweekSpinnerItem>(this, R.layout.item_spinner_leaderboard, leaderboardGameweekSpinnerItems);

        spinGameweek.setAdapter(leaderboardGameweekSpinnerItemArrayAdapter);
        // The first selection event for position 0 arrives after layout and is ignored for
        // loading, because isGameweekset is still false.
        spinGameweek.setOnItemSelectedListener(this);

        LeagueLeaderboardSpinnerItem leagueLeaderboardSpinnerItem = new LeagueLeaderboardSpinnerItem();
        leagueLeaderboardSpinnerItem.setLeagueName("Loading");
        leagueLeaderboardSpinnerItem.setId(0);
        leagueLeaderboardSpinnerItems.add(leagueLeaderboardSpinnerItem);
        leagueLeaderboardSpinnerItemArrayAdapter = new ArrayAdapter<LeagueLeaderboardSpinnerItem>(this, R.layout.item_spinner_leaderboard, leagueLeaderboardSpinnerItems);

        spinLeague.setAdapter(leagueLeaderboardSpinnerItemArrayAdapter);
        spinLeague.setOnItemSelectedListener(this);

        // The copy view opens the system share sheet with the join code rather than writing to the
        // clipboard.
        vCopy.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                showDialogShare();
            }
        });

        ivSearch.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                // The first tap only opens the search field via search(""). Once the field is
                // open, a query shorter than 3 characters is rejected with a toast and never
                // reaches search().
                if(isSearch){
                    String strSearch = etSearch.getText().toString();
                    if(strSearch.equalsIgnoreCase("") || strSearch.isEmpty() || strSearch.length() < 3){
                        customToast().showToast(LeaderboardPrivateDetailActivity.this, "Please input search, minimal 3 characters");
                    }else {
                        search(strSearch);
                    }
                }else {
                    search("");
                }
            }
        });

        // Repeats the search icon's logic for the keyboard's search action.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if(isSearch){
                        String strSearch = etSearch.getText().toString();
                        if(strSearch.equalsIgnoreCase("") || strSearch.isEmpty() || strSearch.length() < 3){
                            customToast().showToast(LeaderboardPrivateDetailActivity.this, "Please input search, minimal 3 characters");
                        }else {
                            search(strSearch);
                        }
                    }else {
                        search("");
                    }
                }
                // Returning false leaves the event unconsumed, so the default editor handling
                // still runs.
                return false;
            }
        });
    }

    /**
     * Has two modes keyed on isSearch. When search is closed it only swaps the search button for
     * the text field. When search is open it filters the stored ranking for the current league,
     * gameweek, type and private id and shows the matching rows. Callers pass a query only in the
     * open mode.
     */
    private void search(String strSearch){
        hideKeyboard();
        if(!isSearch){
            isSearch = true;
            vSearch.setVisibility(View.GONE);
            etSearch.setVisibility(View.VISIBLE);
            etSearch.requestFocus();
        }else {
            LeaderBoardDetail leaderBoardDetail = new LeaderBoardDetail();
            // The database getter can throw IllegalArgumentException; that case is treated the
            // same as having no stored record.
            try{
                // Reads the record from the database, not from the rows currently held by the list
                // adapter.
                leaderBoardDetail = getDb().getLeaderboardPrvateDetail(getDb().getIDUser(), strIDLeague, strIDGameweek, strType, strIDPrivate);
            }catch (IllegalArgumentException ex){
                leaderBoardDetail = null;
                ex.printStackTrace();
            }

            if(leaderBoardDetail != null) {

                RealmList<LeagueLeaderboardDetail> leagueLeaderboardDetailDatabase = leaderBoardDetail.getLeagues();

                RealmList<LeagueLeaderboardDetail> leagueLeaderboardDetails = new RealmList<>();

                int size = leagueLeaderboardDetailDatabase.size();
                for (int i = 0; i < size; i++) {

                    LeagueLeaderboardDetail leagueLeaderboardDetail = leagueLeaderboardDetailDatabase.get(i);
                    // contains is case-sensitive: the query "abc" does not match the username
                    // "ABC".
                    if(leagueLeaderboardDetail.getUsername().contains(strSearch)){
                        leagueLeaderboardDetails.add(leagueLeaderboardDetailDatabase.get(i));
                    }
                }
                // When nothing matches, the list on screen is left unchanged and only a toast is
                // shown.
                if(leagueLeaderboardDetails.size() == 0){
                    customToast().showToast(LeaderboardPrivateDetailActivity.this, "Data Empty");
                }else {
                    setLeaderboardAdapter(leagueLeaderboardDetails);
                }
            }else {
                customToast().showToast(LeaderboardPrivateDetailActivity.this, "Data Empty");
            }
        }
    }

    /**
     * Hides the soft keyboard for the search field's window and drops the field's focus; every
     * search call starts with it.
     */
    private void hideKeyboard(){
        //Hide Keyboard
        InputMethodManager mImMan = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mImMan.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        etSearch.clearFocus();
    }

    /**
     * Fetches the ranking for the five key values, caches it and displays it. The progress GIF
     * replaces the list until the call returns. On success the list reappears before parsing; on
     * an HTTP or network failure both views are hidden and a toast explains why.
     */
    private void getLeaderboardServer(final String strIDUser, final String strIDLeague, final String strIDGameweek, final String strType, final String strIDPrivate){

        pbLeaderboardDetail.setVisibility(View.VISIBLE);
        rvLeaderboard.setVisibility(View.GONE);

        // API
        APIInterface service = RestClient.getClient();
        final Gson gson = new Gson();

        Log.e("Params", "strIDUser : "+ strIDUser + "\nstrIDLeague : "+ strIDLeague +
                "\nstrIDGameweek : "+ strIDGameweek +
        "\nstrType : "+ strType+
        "\nstrIDPrivate : "+ strIDPrivate+
        "\n");
        // On Android, Retrofit delivers enqueue callbacks on the main thread, so the callbacks
        // below touch views directly.
        Call<ResponseBody> call = service.detailprivateleaderboard(strIDUser, strIDLeague, strIDGameweek, strType, strIDPrivate);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                Log.d("GSL", "status code: " + response.code());

                if (response.isSuccessful()) {

                    pbLeaderboardDetail.setVisibility(View.GONE);
                    rvLeaderboard.setVisibility(View.VISIBLE);

                    try {

                        // string() consumes the response body, so it is read once into respon and
                        // parsed from there.
                        String respon = response.body().string();

                        Log.d("GSL", "response: " + respon);

                        JSONObject json = new JSONObject(respon);
                        // An api_status of 1 marks success in the body; any other value carries a
                        // message in api_message, which is shown as a toast.
                        int api_status = json.getInt("api_status");

                        if (api_status == 1) {
                            // The whole JSON body is mapped onto LeaderBoardDetail and then tagged
                            // with the request keys, so getLeaderboardPrvateDetail can find it
                            // later by the same five values.
                            LeaderBoardDetail leaderBoardDetail = gson.fromJson(json.toString(), LeaderBoardDetail.class);
                            leaderBoardDetail.setStrIDUser(strIDUser);
                            leaderBoardDetail.setStrIDGameweek(strIDGameweek);
                            leaderBoardDetail.setStrIDLeague(strIDLeague);
                            leaderBoardDetail.setStrType(strType);
                            leaderBoardDetail.setStrIDPrivate(strIDPrivate);
                            leaderBoardDetail.setId(generateID());

                            Log.e("SAVE", "strIDUser : "+ leaderBoardDetail.getStrIDUser() + "\nstrIDLeague : "+ leaderBoardDetail.getStrIDLeague() +
                                    "\nstrIDGameweek : "+ leaderBoardDetail.getStrIDGameweek() +
                                    "\nstrType : "+ leaderBoardDetail.getStrType()+
                                    "\nstrIDPrivate : "+ leaderBoardDetail.getStrIDPrivate()+
                                    "\n");

                            LeaderBoardDetail leaderBoardDetailDB = new LeaderBoardDetail();

                            // An existing record for the same keys is updated; otherwise a new one
                            // is saved. A lookup that throws IllegalArgumentException counts as
                            // not found.
                            try{
                                leaderBoardDetailDB = getDb().getLeaderboardPrvateDetail(strIDUser, strIDLeague, strIDGameweek, strType, strIDPrivate);
                            }catch (IllegalArgumentException ex){
                                leaderBoardDetailDB = null;
                                ex.printStackTrace();
                            }

                            if (leaderBoardDetailDB != null){
                                leaderBoardDetail.setId(leaderBoardDetailDB.getId());
                                getDb().updateLeaderboardDetail(leaderBoardDetail);
                            }
                            else {
                                getDb().saveLeaderboardDetail(leaderBoardDetail);
                            }
                            setValue(leaderBoardDetail);
                        }
                        else {
                            String api_message = json.getString("api_message");
                            customToast().showToast(LeaderboardPrivateDetailActivity.this, api_message);
                        }

                    } catch (IOException ex) {

                        // An unreadable body or malformed JSON is only logged: no toast appears
                        // and the list view stays visible.
                        ex.printStackTrace();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {

                    Log.d("GSL", "error");

                    pbLeaderboardDetail.setVisibility(View.GONE);
                    rvLeaderboard.setVisibility(View.GONE);

                    customToast().showToast(LeaderboardPrivateDetailActivity.this, getResources().getString(R.string.error_data_problem));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                pbLeaderboardDetail.setVisibility(View.GONE);
                rvLeaderboard.setVisibility(View.GONE);

                Log.d("GSL", "failure: " + t.getLocalizedMessage());
                customToast().showToast(LeaderboardPrivateDetailActivity.this, getResources().getString(R.string.error_network_problem));
            }
        });
    }

    /**
     * Chooses the source for a ranking. Online, it always goes to the server. Offline, it shows
     * the cached record for the same five keys if one exists. If the table is empty or has no such
     * record it still calls the server, whose failure callback then shows the network error toast.
     */
    private void getLeaderboard(String strIDUser, String strIDLeague, String strIDGameweek, String strType, String strIDPrivate){

        Log.e("Params", "strIDUser : "+ strIDUser + "\nstrIDLeague : "+ strIDLeague +
                "\nstrIDGameweek : "+ strIDGameweek +
                "\nstrType : "+ strType+
                "\nstrIDPrivate : "+ strIDPrivate);

        if(connectionCheck.isConnectingToInternet()){
            getLeaderboardServer(strIDUser, strIDLeague, strIDGameweek, strType, strIDPrivate);
        }else {
            // dataSize counts every LeaderBoardDetail row, not only those for these keys, so a
            // non-empty table still needs the keyed lookup below.
            if(getDb().dataSize(LeaderBoardDetail.class) == 0) {
                getLeaderboardServer(strIDUser, strIDLeague, strIDGameweek, strType, strIDPrivate);
            }else {
                LeaderBoardDetail leaderBoardDetail = new LeaderBoardDetail();
                try{
                    leaderBoardDetail = getDb().getLeaderboardPrvateDetail(strIDUser, strIDLeague, strIDGameweek, strType, strIDPrivate);
                }catch (IllegalArgumentException ex){
                    leaderBoardDetail = null;
                    ex.printStackTrace();
                }

                if (leaderBoardDetail != null){

                    Log.e("setdata", "offline");
                    // The cached path switches the progress GIF and the list itself, because
                    // getLeaderboardServer does not run here.
                    pbLeaderboardDetail.setVisibility(View.GONE);
                    rvLeaderboard.setVisibility(View.VISIBLE);
                    setValue(leaderBoardDetail);
                }
                else {
                    getLeaderboardServer(strIDUser, strIDLeague, strIDGameweek, strType, strIDPrivate);
                }
            }
        }
    }

    /**
     * Fills the league spinner: from the server when online, from the cached
     * LeagueLeaderboardSpinner when offline, and from the server when offline with no cache. The
     * list is rebuilt as a "League" placeholder with id 0 followed by the cached leagues, so list
     * position n holds cached league n-1.
     */
    private void getLeague(){

        if(connectionCheck.isConnectingToInternet()){
            getLeagueServer();
        }else {
            if(getDb().dataSize(LeagueLeaderboardSpinner.class) > 0){
                LeagueLeaderboardSpinner leagueLeaderboardSpinner = getDb().getLeagueSpinner();
                leagueLeaderboardSpinnerItems.clear();
                LeagueLeaderboardSpinnerItem leagueLeaderboardSpinnerItem = new LeagueLeaderboardSpinnerItem();
                leagueLeaderboardSpinnerItem.setLeagueName("League");
                leagueLeaderboardSpinnerItem.setId(0);
                leagueLeaderboardSpinnerItems.add(leagueLeaderboardSpinnerItem);
                leagueLeaderboardSpinnerItems.addAll(leagueLeaderboardSpinner.getLeagues());
                leagueLeaderboardSpinnerItemArrayAdapter.notifyDataSetChanged();

                // The placeholder makes size() at least 1, so on the first load position 1 is
                // always selected, and getGameWeek receives that league's id.
                if(isFirstLeague && leagueLeaderboardSpinnerItems.size() != 0){
                    spinLeague.setSelection(1);
                    getGameWeek(String.valueOf(leagueLeaderboardSpinnerItems.get(1).getId()));
                }

                // Cleared after the first fill, so later reloads keep the user's selection.
                isFirstLeague = false;
            }else {
                getLeagueServer();
            }
        }
    }

    /**
     * Requests the league list. A single "Loading" item shows while waiting, and a single "Error"
     * item with id 0 replaces it after an api_status failure, an HTTP error or a network failure.
     * A successful list is saved to the database before the spinner is rebuilt, which is what the
     * offline branch of getLeague reads.
     */
    private void getLeagueServer(){

        // API
        APIInterface service = RestClient.getClient();
        final Gson gson = new Gson();
        leagueLeaderboardSpinnerItems.clear();
        leagueLeaderboardSpinnerItemArrayAdapter.notifyDataSetChanged();
        LeagueLeaderboardSpinnerItem leagueLeaderboardSpinnerItem = new LeagueLeaderboardSpinnerItem();
        leagueLeaderboardSpinnerItem.setLeagueName("Loading");
        leagueLeaderboardSpinnerItem.setId(0);
        leagueLeaderboardSpinnerItems.add(leagueLeaderboardSpinnerItem);
        leagueLeaderboardSpinnerItemArrayAdapter.notifyDataSetChanged();
        Call<ResponseBody> call = service.league();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                Log.d("Danamon", "status code: " + response.code());

                if (response.isSuccessful()) {

                    try {

                        String respon = response.body().string();

                        Log.d("GSL", "response: " + respon);

                        JSONObject json = new JSONObject(respon);
                        int api_status = json.getInt("api_status");

                        if (api_status == 1) {
                            LeagueLeaderboardSpinner leagueLeaderboardSpinner = gson.fromJson(json.toString(), LeagueLeaderboardSpinner.class);
                            getDb().saveLeagueSpinner(leagueLeaderboardSpinner);
                            leagueLeaderboardSpinnerItems.clear();
                            LeagueLeaderboardSpinnerItem leagueLeaderboardSpinnerItem = new LeagueLeaderboardSpinnerItem();
                            leagueLeaderboardSpinnerItem.setLeagueName("League");
                            leagueLeaderboardSpinnerItem.setId(0);
                            leagueLeaderboardSpinnerItems.add(leagueLeaderboardSpinnerItem);
                            leagueLeaderboardSpinnerItems.addAll(leagueLeaderboardSpinner.getLeagues());
                            leagueLeaderboardSpinnerItemArrayAdapter.notifyDataSetChanged();

                            // Applies the same one-time selection of position 1 as the offline
                            // path in getLeague.
                            if(isFirstLeague && leagueLeaderboardSpinnerItems.size() != 0){
                                spinLeague.setSelection(1);
                                getGameWeek(String.valueOf(leagueLeaderboardSpinnerItems.get(1).getId()));
                            }

                            isFirstLeague = false;
                        }
                        else {
                            leagueLeaderboardSpinnerItems.clear();
                            leagueLeaderboardSpinnerItemArrayAdapter.notifyDataSetChanged();
                            LeagueLeaderboardSpinnerItem leagueLeaderboardSpinnerItem = new LeagueLeaderboardSpinnerItem();
                            leagueLeaderboardSpinnerItem.setLeagueName("Error");
                            leagueLeaderboardSpinnerItem.setId(0);
                            leagueLeaderboardSpinnerItems.add(leagueLeaderboardSpinnerItem);
                            leagueLeaderboardSpinnerItemArrayAdapter.notifyDataSetChanged();
                            String api_message = json.getString("api_message");
                            customToast().showToast(LeaderboardPrivateDetailActivity.this, api_message);
                        }

                    } catch (IOException ex) {

                        // Parse errors are only logged, so the spinner keeps showing its "Loading"
                        // item.
                        ex.printStackTrace();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {

                    Log.d("GSL", "error");

                    leagueLeaderboardSpinnerItems.clear();
                    leagueLeaderboardSpinnerItemArrayAdapter.notifyDataSetChanged();
                    LeagueLeaderboardSpinnerItem leagueLeaderboardSpinnerItem = new LeagueLeaderboardSpinnerItem();
                    leagueLeaderboardSpinnerItem.setLeagueName("Error");
                    leagueLeaderboardSpinnerItem.setId(0);
                    leagueLeaderboardSpinnerItems.add(leagueLeaderboardSpinnerItem);
                    leagueLeaderboardSpinnerItemArrayAdapter.notifyDataSetChanged();

                    customToast().showToast(LeaderboardPrivateDetailActivity.this, getResources().getString(R.string.error_data_problem));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("GSL", "failure: " + t.getLocalizedMessage());

                leagueLeaderboardSpinnerItems.clear();
                leagueLeaderboardSpinnerItemArrayAdapter.notifyDataSetChanged();
                LeagueLeaderboardSpinnerItem leagueLeaderboardSpinnerItem = new LeagueLeaderboardSpinnerItem();
                leagueLeaderboardSpinnerItem.setLeagueName("Error");
                leagueLeaderboardSpinnerItem.setId(0);
                leagueLeaderboardSpinnerItems.add(leagueLeaderboardSpinnerItem);
                leagueLeaderboardSpinnerItemArrayAdapter.notifyDataSetChanged();

                customToast().showToast(LeaderboardPrivateDetailActivity.this, getResources().getString(R.string.error_network_problem));
            }
        });
    }

    /**
     * Fills the gameweek spinner the way getLeague fills the league spinner, with an "All
     * Gameweek" placeholder of id 0 first. Offline with a cache, it reads the list returned by
     * getGameweekspinner.
     */
    private void getGameWeek(String stridLeague){

        if(connectionCheck.isConnectingToInternet()){
            getGameWeekServer(stridLeague);
        }else {
            if(getDb().dataSize(LeaderboardGameweekSpinner.class) > 0){
                LeaderboardGameweekSpinner leaderboardGameweekSpinner = getDb().getGameweekspinner();
                leaderboardGameweekSpinnerItems.clear();
                LeaderboardGameweekSpinnerItem leaderboardGameweekSpinnerItem = new LeaderboardGameweekSpinnerItem();
                leaderboardGameweekSpinnerItem.setGameweekName("All Gameweek");
                leaderboardGameweekSpinnerItem.setId(0);
                leaderboardGameweekSpinnerItems.add(leaderboardGameweekSpinnerItem);
                leaderboardGameweekSpinnerItems.addAll(leaderboardGameweekSpinner.getArrays());
                leaderboardGameweekSpinnerItemArrayAdapter.notifyDataSetChanged();

                // On the first fill only, the first ranking load is delayed by 1000 ms. Until the
                // runnable sets isGameweekset, spinner selection callbacks only store ids, so the
                // load then uses whatever league and gameweek ids they recorded.
                if(!isGameweekset){

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isGameweekset = true;
                            Log.e("getLeaderboard", "2");
                            getLeaderboard(getDb().getIDUser(), strIDLeague, strIDGameweek, strType, strIDPrivate);
                        }
                    }, 1000);
                }
            }else {
                getGameWeekServer(stridLeague);
            }
        }
    }

    /**
     * Requests the gameweek list for stridLeague, with the same Loading and Error placeholder
     * handling as getLeagueServer. A successful list is saved to the database for offline use.
     */
    private void getGameWeekServer(String stridLeague){

        // API
        APIInterface service = RestClient.getClient();
        final Gson gson = new Gson();
        leaderboardGameweekSpinnerItems.clear();
        leaderboardGameweekSpinnerItemArrayAdapter.notifyDataSetChanged();
        LeaderboardGameweekSpinnerItem leaderboardGameweekSpinnerItem = new LeaderboardGameweekSpinnerItem();
        leaderboardGameweekSpinnerItem.setGameweekName("Loading");
        leaderboardGameweekSpinnerItem.setId(0);
        leaderboardGameweekSpinnerItems.add(leaderboardGameweekSpinnerItem);
        leaderboardGameweekSpinnerItemArrayAdapter.notifyDataSetChanged();
        Call<ResponseBody> call = service.gameweek(stridLeague);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                Log.d("Danamon", "status code: " + response.code());

                if (response.isSuccessful()) {

                    try {

                        String respon = response.body().string();

                        Log.d("GSL", "response: " + respon);

                        JSONObject json = new JSONObject(respon);
                        int api_status = json.getInt("api_status");

                        if (api_status == 1) {
                            LeaderboardGameweekSpinner leaderboardGameweekSpinner = gson.fromJson(json.toString(), LeaderboardGameweekSpinner.class);
                            getDb().saveGameweekSpinner(leaderboardGameweekSpinner);
                            leaderboardGameweekSpinnerItems.clear();
                            LeaderboardGameweekSpinnerItem leaderboardGameweekSpinnerItem = new LeaderboardGameweekSpinnerItem();
                            leaderboardGameweekSpinnerItem.setGameweekName("All Gameweek");
                            leaderboardGameweekSpinnerItem.setId(0);
                            leaderboardGameweekSpinnerItems.add(leaderboardGameweekSpinnerItem);
                            leaderboardGameweekSpinnerItems.addAll(leaderboardGameweekSpinner.getArrays());
                            leaderboardGameweekSpinnerItemArrayAdapter.notifyDataSetChanged();

                            // The first successful gameweek load sets isGameweekset and starts the
                            // first ranking load at once. Later ranking loads come from spinner
                            // selections, refresh or leaving search mode.
                            if(!isGameweekset) {

                                isGameweekset = true;
                                getLeaderboard(getDb().getIDUser(), strIDLeague, strIDGameweek, strType, strIDPrivate);
                            }
                        }
                        else {
                            leaderboardGameweekSpinnerItems.clear();
                            leaderboardGameweekSpinnerItemArrayAdapter.notifyDataSetChanged();
                            LeaderboardGameweekSpinnerItem leaderboardGameweekSpinnerItem = new LeaderboardGameweekSpinnerItem();
                            leaderboardGameweekSpinnerItem.setGameweekName("Error");
                            leaderboardGameweekSpinnerItem.setId(0);
                            leaderboardGameweekSpinnerItems.add(leaderboardGameweekSpinnerItem);
                            leaderboardGameweekSpinnerItemArrayAdapter.notifyDataSetChanged();
                            String api_message = json.getString("api_message");
                            customToast().showToast(LeaderboardPrivateDetailActivity.this, api_message);
                        }

                    } catch (IOException ex) {

                        ex.printStackTrace();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {

                    leaderboardGameweekSpinnerItems.clear();
                    leaderboardGameweekSpinnerItemArrayAdapter.notifyDataSetChanged();
                    LeaderboardGameweekSpinnerItem leaderboardGameweekSpinnerItem = new LeaderboardGameweekSpinnerItem();
                    leaderboardGameweekSpinnerItem.setGameweekName("Error");
                    leaderboardGameweekSpinnerItem.setId(0);
                    leaderboardGameweekSpinnerItems.add(leaderboardGameweekSpinnerItem);
                    leaderboardGameweekSpinnerItemArrayAdapter.notifyDataSetChanged();

                    Log.d("GSL", "error");

                    customToast().showToast(LeaderboardPrivateDetailActivity.this, getResources().getString(R.string.error_data_problem));

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                Log.d("GSL", "failure: " + t.getLocalizedMessage());

                leaderboardGameweekSpinnerItems.clear();
                leaderboardGameweekSpinnerItemArrayAdapter.notifyDataSetChanged();
                LeaderboardGameweekSpinnerItem leaderboardGameweekSpinnerItem = new LeaderboardGameweekSpinnerItem();
                leaderboardGameweekSpinnerItem.setGameweekName("Error");
                leaderboardGameweekSpinnerItem.setId(0);
                leaderboardGameweekSpinnerItems.add(leaderboardGameweekSpinnerItem);
                leaderboardGameweekSpinnerItemArrayAdapter.notifyDataSetChanged();

                customToast().showToast(LeaderboardPrivateDetailActivity.this, getResources().getString(R.string.error_network_problem));
            }
        });
    }

    /**
     * Asks the server to remove the user from the private leaderboard. On success it also removes
     * that leaderboard from the cached LeaderBoard, reports RESULT_OK to the caller and closes the
     * activity. On any failure the activity stays open and a toast is shown.
     */
    private void postLeave(String strIDUser, final String strIDPrivate){

        loading.showLoading("Send Request...");

        // API
        APIInterface service = RestClient.getClient();
        final Gson gson = new Gson();
        Call<ResponseBody> call = service.leave(strIDUser, strIDPrivate);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                Log.d("Danamon", "status code: " + response.code());

                if (response.isSuccessful()) {

                    // The dialog is dismissed as soon as an HTTP success arrives, before the body
                    // is parsed, so a parse error leaves no dialog open.
                    loading.dismissDialog();

                    try {

                        String respon = response.body().string();

                        Log.d("GSL", "response: " + respon);

                        JSONObject json = new JSONObject(respon);
                        int api_status = json.getInt("api_status");

                        if (api_status == 1){

                            // The cached entry is found by league name, compared ignoring case
                            // with strLeague, and then by numeric id. Integer.parseInt requires
                            // strIDPrivate to be a decimal integer string. If nothing matches, the
                            // cache is written back unchanged.
                            LeaderBoard leaderBoard = getDb().getLeaderboard();
                            for(int i = 0; i < leaderBoard.getLeagues().size(); i++){
                                LeagueLeaderboard leagueLeaderboard = leaderBoard.getLeagues().get(i);
                                if(leagueLeaderboard.getName().equalsIgnoreCase(strLeague)){
                                    Log.e("find1", "found");
                                    for(int z = 0; z < leagueLeaderboard.getPrivateLeaderboard().size();z++){
                                        PrivateLeaderboard privateLeaderboard = leagueLeaderboard.getPrivateLeaderboard().get(z);
                                        if (privateLeaderboard.getId() == Integer.parseInt(strIDPrivate)){
                                            Log.e("find2", "found");
                                            // The loop breaks right after the removal, so it never
                                            // continues over indices that the remove has just
                                            // shifted.
                                            leaderBoard.getLeagues().get(i).getPrivateLeaderboard().remove(z);
                                            break;
                                        }
                                    }
                                    break;
                                }
                            }

                            getDb().updateLeaderboard(leaderBoard);

                            // The result is set before finish so that it reaches the launching
                            // activity.
                            setResult(RESULT_OK);
                            LeaderboardPrivateDetailActivity.this.finish();
                            customToast().showToast(LeaderboardPrivateDetailActivity.this, "Succes");
                        }
                        else {

                            String api_message = json.getString("api_message");
                            customToast().showToast(LeaderboardPrivateDetailActivity.this, api_message);
                        }

                    } catch (IOException ex) {

                        ex.printStackTrace();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {

                    Log.d("GSL", "error");

                    customToast().showToast(LeaderboardPrivateDetailActivity.this, getResources().getString(R.string.error_data_problem));
                    loading.dismissDialog();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                Log.d("GSL", "failure: " + t.getLocalizedMessage());
                customToast().showToast(LeaderboardPrivateDetailActivity.this, getResources().getString(R.string.error_network_problem));
                loading.dismissDialog();
            }
        });
    }

    /**
     * Trims the ranking to the rows from the top through 50 past the highlighted row, shows them,
     * and fills the member count and position texts. The scan continues after a match, so the last
     * row whose highlight is "YES" sets the cut. With 200 rows and the highlight at index 10, rows
     * 0 to 59 are kept; at index 180, 180+50 exceeds 200, so all 200 are kept. With no highlighted
     * row, sizeView stays 0 and an empty list is shown.
     */
    private void setValue(LeaderBoardDetail value){
        RealmList<LeagueLeaderboardDetail> leagueLeaderboardDetails = new RealmList<>();
        int size = value.getLeagues().size();
        int sizeView = 0;
        // Show entries up to 50 rows past the highlighted (own) row
        for(int i = 0; i < size; i++){
            LeagueLeaderboardDetail leagueLeaderboardDetail = value.getLeagues().get(i);
            if("YES".equalsIgnoreCase(leagueLeaderboardDetail.getHighlight())){
                if((i+50) > size){
                    sizeView = size;
                }
                else {
                    sizeView = i + 50;
                }
            }
        }

        for(int z = 0; z < sizeView; z++){
            leagueLeaderboardDetails.add(value.getLeagues().get(z));
        }
        // The trimmed list replaces the object's own list, so afterwards value holds only the kept
        // rows.
        value.getLeagues().clear();
        value.setLeagues(leagueLeaderboardDetails);
        setLeaderboardAdapter(value.getLeagues());

        // The member count comes from getTotalUsers, not from the number of rows kept.
        tvMember.setText(value.getTotalUsers() + " Member(s)");
        tvPosition.setText(strPos);
    }

    /**
     * Returns one more than the largest id among stored LeaderBoardDetail records: stored ids 3, 7
     * and 5 give 8, and no records give 1. If the database read throws IllegalArgumentException, 0
     * is returned.
     */
    private Integer generateID(){
        Integer nextId = 0;
        try {
            List<LeaderBoardDetail> leaderBoardDetails = getDb().getLeaderboardDetails();
            int largest = 0;
            int size = leaderBoardDetails.size();
            for (int i = 0; i < size; i++) {

                int currentID = leaderBoardDetails.get(i).getId();
                if (currentID > largest) {
                    largest = currentID;
                }
            }

            largest = largest + 1;

            nextId = largest;

        }
        catch (IllegalArgumentException ex){
            nextId = 0;
        }

        return nextId;
    }

    /**
     * Builds a new layout manager and a new adapter on every call, so each call replaces the whole
     * list instead of updating the previous adapter.
     */
    private void setLeaderboardAdapter(List<LeagueLeaderboardDetail> leagueLeaderboardDetails){

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        rvLeaderboard.setLayoutManager(layoutManager);
        rvLeaderboard.setNestedScrollingEnabled(false);

        leaderboardDetailAdapter = new LeaderboardDetailAdapter(this, leagueLeaderboardDetails);

        rvLeaderboard.setAdapter(leaderboardDetailAdapter);
        rvLeaderboard.setNestedScrollingEnabled(false);
    }

    /**
     * Shares the leaderboard name and join code as plain text through the system chooser, reading
     * both from the header views that onCreate filled from the intent.
     */
    public void showDialogShare() {

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        String strShare = "Come on join "+tvLeaderboard.getText().toString()+" and play with us.Use this code: "+tvCode.getText().toString()+". Enjoy! https://play.google.com/store/apps/details?id=id.drariren";

        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, strShare);
        startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_using)));
    }

    /**
     * Asks for confirmation before leaving. The dialog cannot be dismissed with back or an outside
     * tap, and only the positive button calls postLeave. Title and content use the font path from
     * the Calligraphy config.
     */
    public void showDialogLeave() {

        Typeface face = Typeface.createFromAsset(getAssets(), CalligraphyConfig.get().getFontPath());
        new MaterialDialog.Builder(this)
                .title(R.string.notification)
                .positiveText(getResources().getString(R.string.yes))
                .negativeText(getResources().getString(R.string.no))
                .content(R.string.notif_leave_room)
                .typeface(face, face)
                .cancelable(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        postLeave(getDb().getIDUser(), strIDPrivate);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Position 0 in either spinner is the placeholder and maps to "0" for gameweek or "" for
     * league. Ids are always recorded, but loads start only once isGameweekset is true; before
     * that, these callbacks, including those caused by setAdapter and setSelection, only update
     * the key fields.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()){
            case R.id.spin_gameweek :
                if(position != 0) {

                    strIDGameweek = String.valueOf(leaderboardGameweekSpinnerItems.get(position).getId());

                    if(isGameweekset) {
                        getLeaderboard(getDb().getIDUser(), strIDLeague, strIDGameweek, strType, strIDPrivate);
                    }
                }
                else {
                    strIDGameweek = "0";

                    if(isGameweekset) {
                        getLeaderboard(getDb().getIDUser(), strIDLeague, strIDGameweek, strType, strIDPrivate);
                    }
                }
                break;
            case R.id.spin_league :
                if(position != 0) {

                    strIDLeague = String.valueOf(leagueLeaderboardSpinnerItems.get(position).getId());

                    if(isGameweekset) {
                        // A league change reloads that league's gameweek list and the ranking
                        // together; the ranking request still uses the gameweek id chosen before
                        // the change.
                        getGameWeek(strIDLeague);
                        getLeaderboard(getDb().getIDUser(), strIDLeague, strIDGameweek, strType, strIDPrivate);
                    }
                }
                else {
                    strIDLeague = "";

                    if(isGameweekset) {
                        getLeaderboard(getDb().getIDUser(), strIDLeague, strIDGameweek, strType, strIDPrivate);
                    }
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.private_leaderboard, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every item counts as handled, because true is returned for all of them.
        switch (item.getItemId()) {

            case android.R.id.home :
                // Calls the superclass back handling directly, so the Up button closes the
                // activity even while search is open.
                super.onBackPressed();
                break;

            case R.id.action_leave :
                showDialogLeave();
                break;

            case R.id.action_refresh :
                // Refresh always goes to the server and skips the offline cache check in
                // getLeaderboard.
                getLeaderboardServer(getDb().getIDUser(), strIDLeague, strIDGameweek, strType, strIDPrivate);
                break;
        }

        return true;
    }

    /**
     * While searching, back closes the search field, clears its text and reloads the full ranking
     * for the current keys instead of leaving the activity.
     */
    @Override
    public void onBackPressed() {
        if(isSearch){

            isSearch = false;
            etSearch.clearFocus();
            etSearch.setText("");
            vSearch.setVisibility(View.VISIBLE);
            etSearch.setVisibility(View.GONE);

            getLeaderboard(getDb().getIDUser(), strIDLeague, strIDGameweek, strType, strIDPrivate);
        }else {
            super.onBackPressed();
        }
    }
}
