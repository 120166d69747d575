/*
 * Loads the signed-in user's guess data from the API and shows one GuessDetailFragment page per
 * league in a ViewPager, or one of several error messages in a shared error view. onResume, which
 * setUserVisibleHint also reruns once the fragment is resumed, calls setLogin: it either shows the
 * login prompt or, while isLoaded is false, calls getGuessScore. getGuessScore sends an async
 * Retrofit request, parses the JSON body, maps it onto Guess with Gson and builds the pager
 * through setValue and setPagerAdapter. A "refreshguess" broadcast refetches while the fragment is
 * attached, and otherwise clears isLoaded so the next resume fetches again.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;

import id.drariren.R;
import id.drariren.adapter.GuessPagerAdapter;
import id.drariren.main.HomeActivity;
import id.drariren.main.LoginActivity;
import id.drariren.model.Guess;
import id.drariren.model.LeagueGuess;
import id.drariren.service.API.APIInterface;
import id.drariren.service.API.RestClient;
import id.drariren.util.OnOneOffClickListener;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GuessFragment extends RootFragment {

    private ViewPager vpGuess;
    private Button btnError;
    private TextView tvErrorTitle, tvErrorContent;
    private GifImageView pbGuess;
    private View vError;
    private HomeActivity mainActivity;
    private GuessPagerAdapter guessPagerAdapter;
    /**
     * Set to true only after an api_status 1 response has built the pager. It is cleared in
     * onDestroyView and by the receiver when detached, and setLogin only fetches while it is
     * false.
     */
    private boolean isLoaded = false;
    /**
     * Holds the last response parsed with api_status 1 and stays null until one arrives; a later
     * failed request leaves the old value in place.
     */
    public Guess guess = null;

    public GuessFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the host is a HomeActivity, since the cast throws otherwise.
        mainActivity = (HomeActivity) getActivity();
        // Retained across configuration changes, so guess survives rotation while the views are
        // rebuilt in onCreateView.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reassigned here because a retained instance outlives its activity, so the value taken in
        // onCreate would point at the destroyed activity after a rotation.
        mainActivity = (HomeActivity) getActivity();
        // Registered on every onCreateView and unregistered in onDestroyView, so a rebuilt view
        // registers brGuess once.
        getActivity().registerReceiver(brGuess, new IntentFilter("refreshguess"));

        View rootView = inflater.inflate(R.layout.fragment_guess, container, false);
        initUI(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(brGuess);
        // The rebuilt view's pager has no pages yet, so the next onResume loads them again.
        isLoaded = false;
    }

    private void initUI(View rootView) {
        vError = rootView.findViewById(R.id.v_error);
        tvErrorTitle = (TextView) rootView.findViewById(R.id.tv_error_title);
        tvErrorContent = (TextView) rootView.findViewById(R.id.tv_error_content);
        btnError = (Button) rootView.findViewById(R.id.btn_error);
        vpGuess = (ViewPager) rootView.findViewById(R.id.vp_guess);
        pbGuess = (GifImageView) rootView.findViewById(R.id.pb_guess);
    }

    /**
     * Shows the login prompt when the activity reports no login; otherwise it shows the pager and
     * fetches only if nothing is loaded yet.
     */
    private void setLogin() {
        if (!mainActivity.isLogin()) {
            errorNoLogin();
            vpGuess.setVisibility(View.GONE);
        }
        else {
            vpGuess.setVisibility(View.VISIBLE);
            vError.setVisibility(View.GONE);

            // akses API guess cuma 1 kali pas awal buka guess page
            if (!isLoaded) {
                // get API guess
                getGuessScore(getChildFragmentManager());
            }
        }
    }

    // set adapter ke view pager
    private void setPagerAdapter(List<LeagueGuess> leagueGuesses, FragmentManager fragmentManager) {
        // An empty list leaves guessPagerAdapter as it was, so the pager is hidden behind the
        // empty-data message.
        if (leagueGuesses.size() == 0) {
            // set error data empty
            vpGuess.setVisibility(View.GONE);
            errorDataEmpty();
        } else {
            // Each successful load builds a new adapter. A page receives only its index as a
            // string and the total league count, not the league object.
            guessPagerAdapter = new GuessPagerAdapter(fragmentManager);

            for (int i=0; i<leagueGuesses.size(); i++) {
                Log.e("posisi", ""+i);
                // String.valueOf turns a null league name into the tab title "null" rather than
                // throwing.
                guessPagerAdapter.addFrag(GuessDetailFragment.newInstance(String.valueOf(i), leagueGuesses.size()), String.valueOf(leagueGuesses.get(i).getLeagueName()));
            }
        }
        // Runs for both branches, so an empty list reapplies the previous adapter, or null if none
        // was ever built.
        try {
            vpGuess.setAdapter(guessPagerAdapter);
            // Keeps every page alive while swiping; with 4 leagues the limit is 4. With 0 leagues,
            // ViewPager raises any limit below 1 to 1.
            vpGuess.setOffscreenPageLimit(leagueGuesses.size());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from setLogin, the network error retry button and the broadcast receiver. It hides
     * the pager and error view and shows the progress GIF until the callback decides what replaces
     * them.
     */
    public void getGuessScore(final FragmentManager fragmentManager) {
        vpGuess.setVisibility(View.GONE);
        pbGuess.setVisibility(View.VISIBLE);
        vError.setVisibility(View.GONE);

        APIInterface service = RestClient.getClient();
        final Gson gson = new Gson();
        Call<ResponseBody> call = service.guess(mainActivity.getDb().getIDUser());
        // Retrofit on Android delivers these callbacks on the main thread, so they can touch the
        // views directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // success
                Log.d("GSL", "status code: " + response.code());
                // An HTTP 2xx status with a well-formed body can still fail through api_status,
                // which is checked next.
                if (response.isSuccessful()) {
                    pbGuess.setVisibility(View.GONE);
                    try {
                        // The body can be read only once; a read failure lands in the IOException
                        // catch.
                        String respon = response.body().string();
                        Log.d("GSL", "response: " + respon);

                        JSONObject json = new JSONObject(respon);
                        int api_status = json.getInt("api_status");
                        String api_message = json.getString("api_message");

                        // A status other than 1 or 0 shows nothing. The pager was hidden at the
                        // start of the request, the progress GIF just above and the error view was
                        // never shown, and isLoaded stays false.
                        if (api_status == 1) {
                            // status 1 success
                            vpGuess.setVisibility(View.VISIBLE);
                            // The whole response object is mapped onto Guess, not just a nested
                            // data field.
                            guess = gson.fromJson(json.toString(), Guess.class);

                            setValue(guess, fragmentManager);
                            isLoaded = true;
                        }
                        else if (api_status == 0) {
                            vpGuess.setVisibility(View.GONE);
                            errorData();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        errorData();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        errorData();
                    }
                } else {
                    Log.d("GSL", "error");
                    pbGuess.setVisibility(View.GONE);
                    vpGuess.setVisibility(View.GONE);
                    // show error network
                    errorNetwork();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("GSL", "failure: " + t.getLocalizedMessage());
                // error network
                errorNetwork();
                vpGuess.setVisibility(View.GONE);
                pbGuess.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Only the leagues list of the response reaches the pager; the rest of Guess is kept solely in
     * the public field.
     */
    private void setValue(Guess guess, FragmentManager fragmentManager) {
        setPagerAdapter(guess.getLeagues(), fragmentManager);
    }


    // ERROR HANDLER VIEW
    private void errorNetwork() {
        // The catches cover callbacks that arrive after the view or activity is gone.
        try {
            vError.setVisibility(View.VISIBLE);
            // errorData and errorDataEmpty hide the content text and button.
            tvErrorContent.setVisibility(View.VISIBLE);
            btnError.setVisibility(View.VISIBLE);
            tvErrorTitle.setText(getResources().getString(R.string.error_network_problem));
            tvErrorContent.setText(getResources().getString(R.string.error_network_desc));
            btnError.setText(getResources().getString(R.string.btn_error));

            // This listener replaces the no-op listener that errorData or errorDataEmpty may have
            // left on the shared button.
            btnError.setOnClickListener(new OnOneOffClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // refresh
                    pbGuess.setVisibility(View.VISIBLE);
                    vError.setVisibility(View.GONE);
                    // Uses the child manager, as every caller does, so the pages are nested inside
                    // this fragment.
                    getGuessScore(getChildFragmentManager());
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the content text and button and swaps in a no-op listener, so a retry listener set
     * earlier by errorNetwork or errorNoLogin cannot run.
     */
    private void errorData() {
        try {
            vError.setVisibility(View.VISIBLE);
            tvErrorTitle.setText(getResources().getString(R.string.error_data_problem));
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
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void errorDataEmpty() {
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
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other error views, this one reads resources through getActivity() and catches
     * only NullPointerException.
     */
    private void errorNoLogin() {
        try {
            vError.setVisibility(View.VISIBLE);
            tvErrorContent.setVisibility(View.VISIBLE);
            btnError.setVisibility(View.VISIBLE);
            tvErrorContent.setText(getActivity().getResources().getString(R.string.error_no_login_desc));
            tvErrorTitle.setText(getActivity().getResources().getString(R.string.error_no_login_title));
            btnError.setText(getActivity().getResources().getString(R.string.btn_error_login_page));

            btnError.setOnClickListener(new OnOneOffClickListener() {
                @Override
                public void onSingleClick(View v) {
                    Intent intentLogin = new Intent(getActivity(), LoginActivity.class);
                    // After LoginActivity returns, onResume runs setLogin again, which loads data
                    // if the user is now logged in.
                    startActivity(intentLogin);
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Registered for the "refreshguess" action for as long as the fragment has a view.
     */
    private final BroadcastReceiver brGuess = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A refetch uses the child fragment manager, which is only usable while the fragment
            // is attached.
            if (isAdded()) {
                getGuessScore(getChildFragmentManager());
                Log.e(getClass().getSimpleName(), "onReceive: ATTACHED AND REFRESHED");
            }
            else {
                isLoaded = false;
                Log.e(getClass().getSimpleName(), "onReceive: NOT ATTACHED");
            }
        }
    };


    public ViewPager getVpGuess() {
        return vpGuess;
    }

    public void setVpGuess(ViewPager vpGuess) {
        this.vpGuess = vpGuess;
    }

    /**
     * When the hint turns true on an already resumed fragment, onResume is rerun so setLogin
     * rechecks the login state and fetches if nothing is loaded.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            onResume();
            //Only manually call onResume if fragment is already visible
            //Otherwise allow natural fragment lifecycle to call onResume
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden first because setLogin only shows it again when it actually starts a request.
        pbGuess.setVisibility(View.GONE);
        setLogin();
    }
}
