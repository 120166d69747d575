/*
 * Collects a username during registration, checks it with a remote call, and on acceptance opens
 * the favorite-club step. Typing restyles the next button and clears any shown error, and pressing
 * the button validates the trimmed text locally before calling getUsernameAvaiable. That method
 * locks the button and shows the spinner until the asynchronous response or failure arrives. It
 * then parses a JSON body whose api_status decides between an inline error and starting
 * RegisterFavoriteClubActivity. Registration data is shared through the host RegisterActivity,
 * which must be the attached activity because onCreateView casts to it.
 */
package id.drariren.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import id.drariren.R;
import id.drariren.main.RegisterActivity;
import id.drariren.main.RegisterFavoriteClubActivity;
import id.drariren.service.API.APIInterface;
import id.drariren.service.API.RestClient;
import id.drariren.util.OnOneOffClickListener;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterUsernameFragment extends RootFragment {

    private RegisterActivity registerActivity;
    private TextInputLayout tilUsernaname;
    private EditText etUsername;
    private Button btnNext;
    private ProgressBar pbUsername;

    /**
     * Length of the current username text, updated on every edit and used only to choose the
     * button style.
     */
    private int intUsername = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The cast throws ClassCastException if the host is any other activity; the reference is
        // later used to read and store registration fields and to show toasts.
        registerActivity = (RegisterActivity) getActivity();
        View rootView = inflater.inflate(R.layout.fragment_register_username, container, false);

        initUI(rootView);

        return rootView;
    }

    private void initUI(View rootView) {

        tilUsernaname = (TextInputLayout) rootView.findViewById(R.id.til_usernaname);
        etUsername = (EditText) rootView.findViewById(R.id.et_username);
        btnNext = (Button) rootView.findViewById(R.id.btn_next);
        pbUsername = (ProgressBar) rootView.findViewById(R.id.pb_username);

        pbUsername.setVisibility(View.GONE);

        etUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                intUsername = s.length();

                // A non-empty field gives the button a white rounded background with blue text,
                // and an empty one a transparent white-bordered look with white text; this only
                // changes appearance, since the click handler runs either way.
                if(intUsername!=0){
                    btnNext.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.bg_white_rounded));
                    btnNext.setTextColor(getActivity().getResources().getColor(R.color.text_blue));
                }else{
                    btnNext.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.bg_transparent_border_rounded_white));
                    btnNext.setTextColor(getActivity().getResources().getColor(R.color.text_white));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Any error set by validation or by the server check is cleared as soon as the
                // text changes, so it never stays on for edited input.
                tilUsernaname.setError(null);

            }
        });

        btnNext.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onSingleClick(View v) {

                String strUsername = etUsername.getText().toString().trim();

                // The trimmed length check alone rejects empty input, and the comparison with
                // "null" also rejects that literal word in any case, for example "NULL", which has
                // four characters and would otherwise pass. Example: "  ab " trims to "ab", length
                // 2, so the error is shown and no request is sent.
                if (strUsername.length() < 4 || strUsername.equalsIgnoreCase("") || strUsername.equalsIgnoreCase("null") || strUsername.isEmpty()) {

                    tilUsernaname.setError("Please input your username, 4 characters at least");
                    tilUsernaname.setErrorTextAppearance(R.style.error_appearance);

                }else {

                    // Only the trimmed value is checked and later stored, so surrounding spaces
                    // never reach the server.
                    getUsernameAvaiable(strUsername);

                }

            }
        });

    }

    private void getUsernameAvaiable(final String strUsername) {

        // Disabling the click and showing the spinner blocks a second check while one is in
        // flight; each callback path below turns both back.
        btnNext.setClickable(false);
        pbUsername.setVisibility(View.VISIBLE);

        APIInterface service = RestClient.getClient();

        Call<ResponseBody> call = service.checkusername(strUsername);
        // enqueue runs the request off the main thread, and Retrofit on Android delivers
        // onResponse and onFailure on the main thread, which is why they can touch views directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                Log.d("GSL", "status code: " + response.code());

                // isSuccessful means an HTTP status from 200 to 299; other codes go to the
                // network-problem toast even when a body is present.
                if (response.isSuccessful()) {

                    // These are restored before parsing so that a read or JSON error below still
                    // leaves the button usable.
                    btnNext.setClickable(true);
                    pbUsername.setVisibility(View.GONE);

                    try {

                        // string() reads the whole body and can throw IOException, while getInt
                        // and getString throw JSONException when a key is missing or has the wrong
                        // type; both cases end in the data-problem toast.
                        String respon = response.body().string();
                        Log.d("GSL", "response: " + respon);
                        JSONObject json = new JSONObject(respon);
                        int api_status = json.getInt("api_status");
                        String message = json.getString("api_message");

                        // api_status 1 keeps the user on this step with an error, 0 moves on
                        // unless the user has left this step; any other value changes nothing.
                        if(api_status==1){

                            tilUsernaname.setError("Please input your username");
                            tilUsernaname.setErrorTextAppearance(R.style.error_appearance);

                        } else if (api_status==0 && isAdded()){

                            // The username is stored in the activity first and then read back, so
                            // the extra passed on matches what the activity holds.
                            registerActivity.setStrUsername(strUsername);
                            Intent intent = new Intent(getActivity(), RegisterFavoriteClubActivity.class);
                            intent.putExtra("email", registerActivity.getStrEmail());
                            intent.putExtra("name", registerActivity.getStrName());
                            intent.putExtra("password", registerActivity.getStrPassword());
                            intent.putExtra("username", registerActivity.getStrUsername());
                            // Started from the host activity rather than the fragment, so the
                            // result for request code 101 is delivered to the activity's
                            // onActivityResult.
                            getActivity().startActivityForResult(intent, 101);

                        }


                    } catch (IOException e) {
                        e.printStackTrace();
                        registerActivity.customToast().showToast(registerActivity, registerActivity.getResources().getString(R.string.error_data_problem));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        registerActivity.customToast().showToast(registerActivity, registerActivity.getResources().getString(R.string.error_data_problem));
                    }



                } else {

                    Log.d("GSL", "error");

                    try{

                        // getActivity() returns null once the fragment is detached, and the
                        // resulting NullPointerException is caught so a late response does not
                        // crash; the button and spinner are reset afterwards either way.
                        registerActivity.customToast().showToast(getActivity(), getActivity().getResources().getString(R.string.error_network_problem));

                    } catch (NullPointerException e){

                        e.printStackTrace();

                    }

                    btnNext.setClickable(true);
                    pbUsername.setVisibility(View.GONE);

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                // Called when no HTTP response was obtained, such as on a connection error; it is
                // handled the same way as an unsuccessful status.
                Log.d("GSL", "failure: " + t.getLocalizedMessage());

                try{

                    registerActivity.customToast().showToast(getActivity(), getActivity().getResources().getString(R.string.error_network_problem));

                } catch (NullPointerException e){

                    e.printStackTrace();

                }

                btnNext.setClickable(true);
                pbUsername.setVisibility(View.GONE);

            }
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the fragment becomes visible while it is already resumed, onResume is run again so
        // that any visibility-gated work in it takes place at that moment.
        if (isVisibleToUser && isResumed()) {
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returns early while hidden; nothing follows the check, so a visible resume only performs
        // the superclass work.
        if (!getUserVisibleHint()) {
            return;
        }



    }

}
