/*
 * Runs the name and password step of registration. Two text watchers share the lengths of both
 * fields, so the Next button is filled only while both are non-empty. On click, the name must be
 * non-empty and not the word "null", and the trimmed password must have at least four characters.
 * When both pass, the values are stored on RegisterActivity and its pager moves to page 2;
 * otherwise an error appears under the first field that fails.
 */
package id.drariren.main.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import id.drariren.R;
import id.drariren.main.RegisterActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class RegisterPersonalFragment extends RootFragment {
    private EditText etName, etPassword;
    private Button btnNext;
    private TextInputLayout tilName, tilPassword;
    private RegisterActivity registerActivity;

    /**
     * Current lengths of the two fields, shared so that each watcher can judge both fields.
     */
    private int intName = 0;
    private int intPassword = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host has to be RegisterActivity, which receives the name and password and owns the
        // pager.
        registerActivity = (RegisterActivity) getActivity();
        View rootView = inflater.inflate(R.layout.fragment_register_personal, container, false);

        initUI(rootView);

        return rootView;
    }

    private void initUI(View rootView) {
        // Loads the font at Calligraphy's configured default path and applies it to the password
        // field's layout.
        Typeface face = Typeface.createFromAsset(getActivity().getAssets(), CalligraphyConfig.get().getFontPath());

        tilName = (TextInputLayout) rootView.findViewById(R.id.til_name);
        etName = (EditText) rootView.findViewById(R.id.et_name);
        tilPassword = (TextInputLayout) rootView.findViewById(R.id.til_password);
        etPassword = (EditText) rootView.findViewById(R.id.et_password);
        btnNext = (Button) rootView.findViewById(R.id.btn_next);

        tilPassword.setTypeface(face);

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                intPassword = s.length();
                // With name "Al" (length 2) and an empty password, the button stays outlined;
                // typing one password character makes it filled.
                if (intPassword == 0 || intName == 0) {
                    btnNext.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.bg_transparent_border_rounded_white));
                    btnNext.setTextColor(getResources().getColor(R.color.text_white));
                } else {
                    btnNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_white_rounded));
                    btnNext.setTextColor(getResources().getColor(R.color.text_blue));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any password edit clears the password error.
                tilPassword.setError(null);
            }
        });
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                intName = s.length();
                if (intPassword == 0 || intName == 0) {
                    btnNext.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.bg_transparent_border_rounded_white));
                    btnNext.setTextColor(getResources().getColor(R.color.text_white));
                } else {
                    btnNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_white_rounded));
                    btnNext.setTextColor(getResources().getColor(R.color.text_blue));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any name edit clears the name error.
                tilName.setError(null);
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is not trimmed but the password is, so a name made of spaces passes the
                // check.
                String strName = etName.getText().toString();
                String strSandi = etPassword.getText().toString().trim();

                if (!strName.equalsIgnoreCase("") && !strName.equalsIgnoreCase("null") && !strName.isEmpty()) {
                    // Length is counted after trimming, so "abc" fails and " abcd " passes as
                    // "abcd".
                    if (strSandi.trim().length() >= 4 && !strSandi.equalsIgnoreCase("") && !strSandi.isEmpty()) {
                        registerActivity.setStrName(strName);
                        registerActivity.setStrPassword(strSandi);
                        // Page 2 of the registration pager follows this step.
                        registerActivity.getVpRegister().setCurrentItem(2);
                    } else {
                        tilPassword.setError("Please input your password, 4 characters at least");
                        tilPassword.setErrorTextAppearance(R.style.error_appearance);
                    }
                } else {
                    // The name is checked first, so each tap shows at most one error.
                    tilName.setError("Please input your name");
                    tilName.setErrorTextAppearance(R.style.error_appearance);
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
