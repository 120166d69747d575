/*
 * Runs the email step of registration. A text watcher fills the Next button once the field holds
 * any text. On click, the trimmed email is checked locally against two patterns and then sent to
 * the server's checkemail call. When the reply's api_status is 0, the email is stored on
 * RegisterActivity and the registration pager moves to page 1. When it is 1, the server's
 * api_message is shown as the field's error.
 */
package id.drariren.main.fragment;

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
import id.drariren.service.API.APIInterface;
import id.drariren.service.API.RestClient;
import id.drariren.util.EmailValidator;
import id.drariren.util.OnOneOffClickListener;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterEmailFragment extends RootFragment {
    private EditText etEmail;
    private Button btnNext;
    private TextInputLayout tilEmail;
    private RegisterActivity registerActivity;
    private ProgressBar pbEmail;

    /**
     * Length of the email field's current text, updated on every edit by the watcher.
     */
    private int intEmail = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host has to be RegisterActivity, which receives the email and owns the registration
        // pager.
        registerActivity = (RegisterActivity) getActivity();
        View rootView = inflater.inflate(R.layout.fragment_register_email, container, false);

        initUI(rootView);

        return rootView;
    }

    private void initUI(View rootView) {
        tilEmail = (TextInputLayout) rootView.findViewById(R.id.til_email);
        etEmail = (EditText) rootView.findViewById(R.id.et_email);
        btnNext = (Button) rootView.findViewById(R.id.btn_next);
        pbEmail = (ProgressBar) rootView.findViewById(R.id.pb_email);

        // The spinner stays hidden until a server check starts.
        pbEmail.setVisibility(View.GONE);

        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field gets the outlined button with white text; one or more characters
                // give the filled button with blue text.
                intEmail = s.length();
                if (intEmail == 0) {
                    btnNext.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.bg_transparent_border_rounded_white));
                    btnNext.setTextColor(getActivity().getResources().getColor(R.color.text_white));
                } else {
                    btnNext.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.bg_white_rounded));
                    btnNext.setTextColor(getActivity().getResources().getColor(R.color.text_blue));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears the error from the last check.
                tilEmail.setError(null);
            }
        });
        btnNext.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The text is trimmed first, so input made only of spaces counts as empty.
                String strEmail = etEmail.getText().toString().trim();
                if (strEmail.equalsIgnoreCase("") || strEmail.isEmpty()) {
                    tilEmail.setError("Please input your email");
                    tilEmail.setErrorTextAppearance(R.style.error_appearance);
                } else {
                    if (!strEmail.isEmpty()) {
                        // Input is rejected only if it matches neither pattern; matching either
                        // one is enough to go on to the server check.
                        if (!EmailValidator.EMAIL_ADDRESS.matcher(strEmail.trim()).matches() && !EmailValidator.EMAIL_ADDRESS_SUB.matcher(strEmail.trim()).matches()) {
                            tilEmail.setError("Please input valid email address");
                            tilEmail.setErrorTextAppearance(R.style.error_appearance);
                        } else {
                            getEmailAvaiable(strEmail);
                        }
                    }
                }
            }
        });
    }

    /**
     * Disables Next and shows the spinner before the asynchronous request. Both the response and
     * failure paths re-enable Next and hide the spinner.
     */
    private void getEmailAvaiable(final String strEmail) {
        btnNext.setClickable(false);
        pbEmail.setVisibility(View.VISIBLE);
        APIInterface service = RestClient.getClient();
        Call<ResponseBody> call = service.checkemail(strEmail);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("GSL", "status code: " + response.code());
                if (response.isSuccessful()) {
                    btnNext.setClickable(true);
                    pbEmail.setVisibility(View.GONE);
                    try {
                        // The body is read once as a string and parsed as JSON; read or parse
                        // errors are only printed, and the button has already been restored by
                        // then.
                        String respon = response.body().string();
                        Log.d("GSL", "response: " + respon);
                        JSONObject json = new JSONObject(respon);
                        int api_status = json.getInt("api_status");
                        String api_message = json.getString("api_message");
                        // Only statuses 1 and 0 are handled; any other value leaves the user on
                        // this page with no message.
                        if (api_status == 1) {
                            tilEmail.setError(api_message);
                            tilEmail.setErrorTextAppearance(R.style.error_appearance);
                        } else if (api_status == 0) {
                            registerActivity.setStrEmail(strEmail);
                            registerActivity.getVpRegister().setCurrentItem(1);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    btnNext.setClickable(true);
                    pbEmail.setVisibility(View.GONE);
                    try {
                        // getActivity() returns null if the fragment is detached before the reply
                        // arrives; the NullPointerException is caught so that a late reply does
                        // not crash.
                        registerActivity.customToast().showToast(getActivity(), getActivity().getResources().getString(R.string.error_network_problem));
                    } catch (NullPointerException e){
                        e.printStackTrace();
                    }
                    Log.d("GSL", "error");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("GSL", "failure: " + t.getLocalizedMessage());
                btnNext.setClickable(true);
                pbEmail.setVisibility(View.GONE);
                try {
                    registerActivity.customToast().showToast(getActivity(), getActivity().getResources().getString(R.string.error_network_problem));
                } catch (NullPointerException e){
                    e.printStackTrace();
                }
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
