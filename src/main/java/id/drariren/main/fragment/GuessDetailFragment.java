/*
 * Shows one league's score-guess page inside the parent GuessFragment's view pager. Its position
 * and the page count arrive as arguments; arrows move the parent pager one page, a spinner picks a
 * gameweek, and a list shows that gameweek's match dates. League data is read from
 * guessFragment.guess in onResume once the page is visible, or the parent is asked to fetch it.
 * Taps on a match arrive as a broadcast whose action ends in the page position. After checks on
 * the profile and the match state, it opens a score dialog and posts the guess.
 */
package id.drariren.main.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import id.drariren.R;
import id.drariren.adapter.GuessHeaderAdapter;
import id.drariren.main.HomeActivity;
import id.drariren.main.ProfileEditActivity;
import id.drariren.model.GameweekGuess;
import id.drariren.model.LeagueGuess;
import id.drariren.model.MatchDateGuess;
import id.drariren.model.MatchGuess;
import id.drariren.model.User;
import id.drariren.service.API.APIInterface;
import id.drariren.service.API.RestClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class GuessDetailFragment extends RootFragment {
    /**
     * Argument keys. The position is stored as a String and parsed with Integer.parseInt wherever
     * it is used, so it must hold a decimal integer or a NumberFormatException is thrown.
     */
    static final String POSITION = "POSITION";
    static final String SIZE = "SIZE";
    private String strPosition;
    private LeagueGuess leagueGuess;
    private int intSize;
    private HomeActivity mainActivity;
    private ImageView ivLeft, ivRight;
    private Spinner spinLeague;
    private GuessFragment guessFragment;
    private RecyclerView rvGuess;

    /**
     * Factory that packs position and page count into the arguments bundle, which Android restores
     * when it re-creates the fragment, unlike plain constructor fields.
     */
    public static GuessDetailFragment newInstance(String position, int size) {
        GuessDetailFragment frag = new GuessDetailFragment();
        Bundle args = new Bundle();
        args.putString(POSITION, position);
        args.putInt(SIZE, size);
        frag.setArguments(args);
        return frag;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here, before onCreateView, so initUI and the receiver's action name
        // can use them.
        strPosition = getArguments().getString(POSITION);
        intSize = getArguments().getInt(SIZE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mainActivity = (HomeActivity) getActivity();
        guessFragment = (GuessFragment) getParentFragment();
        // The action carries the position, so each page hears only taps meant for its own league.
        // Registering here is paired with unregistering in onDestroyView; unregistering a receiver
        // that was never registered throws IllegalArgumentException, so the two must stay in step.
        getActivity().registerReceiver(brGuess, new IntentFilter("guessmatch" + strPosition));
        View rootView = inflater.inflate(R.layout.fragment_guess_detail, container, false);
        initUI(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        getActivity().unregisterReceiver(brGuess);
        super.onDestroyView();
    }

    private void initUI(View rootView) {
        ivLeft = (ImageView) rootView.findViewById(R.id.iv_left);
        ivRight = (ImageView) rootView.findViewById(R.id.iv_right);
        spinLeague = (Spinner) rootView.findViewById(R.id.spin_league);
        rvGuess = (RecyclerView) rootView.findViewById(R.id.rv_guess);
        // Arrow rules, worked for size 3: position 0 shows only the right arrow, 1 shows both, and
        // 2 shows only the left. With size 1 neither arrow shows. Each arrow moves the parent
        // pager by one from this page's own position.
        if (Integer.parseInt(strPosition) == 0) {
            if (intSize > 1) {
                ivLeft.setVisibility(View.INVISIBLE);
                ivRight.setVisibility(View.VISIBLE);
                ivRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        guessFragment.getVpGuess().setCurrentItem(Integer.parseInt(strPosition) + 1);
                    }
                });
            } else {
                ivLeft.setVisibility(View.INVISIBLE);
                ivRight.setVisibility(View.INVISIBLE);
            }
        } else if (Integer.parseInt(strPosition) == (intSize - 1)) {
            ivLeft.setVisibility(View.VISIBLE);
            ivRight.setVisibility(View.INVISIBLE);
            ivLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guessFragment.getVpGuess().setCurrentItem(Integer.parseInt(strPosition) - 1);
                }
            });
        } else {
            ivLeft.setVisibility(View.VISIBLE);
            ivRight.setVisibility(View.VISIBLE);
            ivLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guessFragment.getVpGuess().setCurrentItem(Integer.parseInt(strPosition) - 1);
                }
            });
            ivRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guessFragment.getVpGuess().setCurrentItem(Integer.parseInt(strPosition) + 1);
                }
            });
        }
    }

    /**
     * Drops match dates with no matches from the list passed in, then shows the rest through a new
     * GuessHeaderAdapter that also receives the page position.
     */
    public void setGameweekAdapter(List<MatchDateGuess> match) {
        for (int i = 0; i < match.size(); i++) {
            MatchDateGuess matchDateGuess = match.get(i);
            if(matchDateGuess.getMatch().size() == 0){
                // After a removal, the next item shifts into index i, so i is stepped back to
                // check that item too. For match counts [2, 0, 0, 1], both empty entries are
                // removed in turn at index 1, and two dates remain.
                match.remove(i);
                i--;
            }
        }

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rvGuess.setLayoutManager(mLayoutManager);
        // Turns off the list's own nested scrolling, so it does not pass scroll events on to a
        // nested-scrolling parent.
        rvGuess.setNestedScrollingEnabled(false);
        GuessHeaderAdapter mGuessAdapter = new GuessHeaderAdapter(getActivity(), match, strPosition);
        rvGuess.setAdapter(mGuessAdapter);
    }

    private void setGameweek(GameweekGuess gameweekGuess) {

    }

    private void setValue(LeagueGuess leagueGuess) {
        // The gameweeks are copied into a new list, but the removal below acts on each gameweek's
        // own getMatchDates() list.
        final ArrayList<GameweekGuess> matchWeeks = new ArrayList<>();
        matchWeeks.addAll(leagueGuess.getGameweeks());

        for (int z = 0; z < matchWeeks.size(); z++) {
            GameweekGuess gameweekGuess = matchWeeks.get(z);
            for (int x = 0; x < gameweekGuess.getMatchDates().size(); x++) {
                MatchDateGuess matchDateGuess = gameweekGuess.getMatchDates().get(x);
                if (matchDateGuess.getMatch().size() == 0) {
                    // Uses the same step-back removal as setGameweekAdapter, applied to every
                    // gameweek, so spinner entries hold only dates that have matches.
                    gameweekGuess.getMatchDates().remove(x);
                    x--;
                }
            }
        }

        // ArrayAdapter labels each spinner entry with the GameweekGuess's toString().
        ArrayAdapter<GameweekGuess> matchWeekAdapter = new ArrayAdapter<GameweekGuess>(getActivity(), R.layout.item_spinner, matchWeeks);
        spinLeague.setAdapter(matchWeekAdapter);
        spinLeague.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (parent.getId()) {
                    case R.id.spin_league:
                        // Either branch rebuilds the list from the chosen gameweek's match dates.
                        // Android also reports the initial selection at position 0 once the
                        // adapter is set, which fills the list on first display.
                        if (position != 0) {
                            setGameweekAdapter(matchWeeks.get(position).getMatchDates());
                        } else {
                            setGameweekAdapter(matchWeeks.get(position).getMatchDates());
                        }
                        break;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private final BroadcastReceiver brGuess = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The user comes from the activity's local database. A city or country equal to "0",
            // or an empty address, phone, gender or birth date, counts as an incomplete profile.
            // That case gets the edit prompt instead of the guess dialog.
            User user = mainActivity.getDb().getUser();
            MatchGuess matchGuess = (MatchGuess) intent.getSerializableExtra("item");
            String strIDUser = intent.getStringExtra("iduser");
            String strIDMatch = intent.getStringExtra("idmatch");
            Log.e("broadcast", "guess" + strPosition);
            if (user.getIdCity().equalsIgnoreCase("0") || user.getIdCountry().equalsIgnoreCase("0") || user.getAddress().equalsIgnoreCase("") || user.getTelephoneNuber().equalsIgnoreCase("") || user.getGender().equalsIgnoreCase("") || user.getDateOfBirth().equalsIgnoreCase("")) {
                showDialogEdit();
            } else {
                // A getEndMatch() value of 1 marks a finished match, which only gets a toast.
                if (matchGuess.getEndMatch() == 1) {
                    mainActivity.customToast().showToast(getActivity(), "Match past");
                } else {
                    try {
                        showDialogGuess(matchGuess, strIDUser, strIDMatch);
                    }catch(NullPointerException e){
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    public void showDialogGuess(MatchGuess matchGuess, final String idUser, final String idMatch) {
        // Refreshes mainActivity from getActivity() before it is used for the dialog here and for
        // the loading dialog in postGuessScore.
        mainActivity = (HomeActivity) getActivity();
        final Dialog dialogGuess = new Dialog(mainActivity);
        dialogGuess.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogGuess.setContentView(R.layout.dialog_guess);
        dialogGuess.setCancelable(true);
        TextView tvBlueTeam = (TextView) dialogGuess.findViewById(R.id.tv_blue_team);
        final EditText etGuessBlue = (EditText) dialogGuess.findViewById(R.id.et_guess_blue);
        TextView tvRedTeam = (TextView) dialogGuess.findViewById(R.id.tv_red_team);
        final EditText etGuessRed = (EditText) dialogGuess.findViewById(R.id.et_guess_red);
        TextView tvConfirm = (TextView) dialogGuess.findViewById(R.id.tv_confirm);
        tvBlueTeam.setText(matchGuess.getBlueTeam());
        tvRedTeam.setText(matchGuess.getRedTeam());
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scores are sent as trimmed text with no numeric check, and the dialog closes
                // right after the request is queued.
                String strBlueScore = etGuessBlue.getText().toString().trim();
                String strRedScore = etGuessRed.getText().toString().trim();
                postGuessScore(idUser, idMatch, strBlueScore, strRedScore);
                dialogGuess.dismiss();
            }
        });
        dialogGuess.show();
    }

    private void postGuessScore(String idUser, String idMatch, String blueScore, String redScore) {
        // The loading dialog belongs to the activity, so it stays up until one of the callbacks
        // below dismisses it.
        mainActivity.loading.showLoading("Sending request...");
        APIInterface service = RestClient.getClient();
        Call<ResponseBody> call = service.guessscore(idUser, idMatch, blueScore, redScore);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("GSL", "status code: " + response.code());
                if (response.isSuccessful()) {
                    String respon;
                    int api_status;
                    String api_message;
                    try {
                        respon = response.body().string();
                        Log.d("GSL", "response: " + respon);
                        // Dismissed as soon as the body is read, so a JSON error below still
                        // leaves it closed. An IOException is thrown before this point, so its
                        // catch block dismisses the dialog itself.
                        mainActivity.loading.dismissDialog();
                        JSONObject json = new JSONObject(respon);
                        api_status = json.getInt("api_status");
                        api_message = json.getString("api_message");
                        // Only api_status 1 broadcasts refreshguess, so listeners can reload the
                        // guesses; every status shows the server's message.
                        if (api_status == 1) {
                            mainActivity.customToast().showToast(getActivity(), api_message);
                            Intent i = new Intent("refreshguess");
                            getActivity().sendBroadcast(i);
                        } else if (api_status == 0) {
                            mainActivity.customToast().showToast(getActivity(), api_message);
                        } else if (api_status == 2) {
                            mainActivity.customToast().showToast(getActivity(), api_message);
                        } else {
                            mainActivity.customToast().showToast(getActivity(), api_message);
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        mainActivity.loading.dismissDialog();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    Log.d("GSL", "error");
                    mainActivity.loading.dismissDialog();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("GSL", "failure: " + t.getLocalizedMessage());
                // A failed request only logs and clears the loading dialog; no message is shown to
                // the user.
                mainActivity.loading.dismissDialog();
            }
        });
    }

    private void showDialogEdit() {
        // Uses the Calligraphy-configured font for both title and content, as the other dialogs
        // do.
        Typeface face = Typeface.createFromAsset(getActivity().getAssets(), CalligraphyConfig.get().getFontPath());
        new MaterialDialog.Builder(getActivity())
                .title(R.string.notification)
                .positiveText(getResources().getString(R.string.yes))
                .negativeText(getResources().getString(R.string.no))
                .content(R.string.notif_error_data_not_complete)
                .typeface(face, face)
                .cancelable(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Intent i = new Intent(getActivity(), ProfileEditActivity.class);
                        // Started from the activity, so the result with request code 101 goes to
                        // HomeActivity's onActivityResult, not to this fragment.
                        mainActivity.startActivityForResult(i, 101);
                    }

                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Declining just closes the prompt; the tapped match is not guessed.
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // ViewPager resumes neighbouring pages before they are shown, so when this page becomes
        // the visible one, the load in onResume is run again by hand.
        if (isVisibleToUser && isResumed()) {
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Offscreen pages skip loading; only the page the user sees reads the data.
        if (getUserVisibleHint()) {
            // fetch the guesses if they have not been loaded yet
            if (guessFragment.guess == null) {
                // With no data yet, the parent is asked to fetch it using this page's fragment
                // manager. This page's list stays empty until onResume runs again with guess set.
                guessFragment.getGuessScore(getFragmentManager());
            } else {
                // Leagues are matched to pages by index, so league i is shown on page i.
                leagueGuess = guessFragment.guess.getLeagues().get(Integer.parseInt(strPosition));
                setValue(leagueGuess);
            }

        }
    }
}
