/*
 * Shows the signed-in user's profile, taken from the host HomeActivity's local database, and
 * offers links to edit the profile, change favourite clubs and log out. onCreateView keeps the
 * host activity and wires the click handlers in initUI. The views are filled later, in onResume,
 * and only while the fragment is visible to the user. setUserVisibleHint reruns onResume when the
 * fragment becomes visible after it was already resumed, so swiping back to it reloads the data.
 * Logout goes through a confirmation dialog that clears local state before opening the login
 * screen.
 */
package id.drariren.main.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import id.drariren.R;
import id.drariren.main.HomeActivity;
import id.drariren.main.LoginActivity;
import id.drariren.main.ProfileEditActivity;
import id.drariren.main.ProfileEditFavoriteClubActivity;
import id.drariren.model.FavoriteClub;
import id.drariren.model.User;
import id.drariren.util.ConvertDate;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class MoreProfileFragment extends RootFragment {
    //ui
    private View vError;
    private TextView tvErrorTitle, tvErrorContent;
    private Button btnError;
    /**
     * tvAlamat and tvAddress both receive the user's address in setValue.
     */
    private TextView tvUsername, tvEmail, tvAlamat;
    private View vEditProfile;
    private TextView tvFullname, tvPhone, tvBirthday, tvAddress;
    private TextView tvFav1, tvFav2, tvFav3;
    private TextView tvChange;
    private Button btnLogout;

    /**
     * Host activity, kept in onCreateView. It supplies the database, the session manager and the
     * leaderBoard field that is cleared on logout. The cast throws ClassCastException if this
     * fragment is hosted by any other activity.
     */
    private HomeActivity mainActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainActivity = (HomeActivity) getActivity();
        View rootView = inflater.inflate(R.layout.fragment_more_profile, container, false);
        initUI(rootView);
        return rootView;
    }

    private void initUI(View rootView) {
        vError = rootView.findViewById(R.id.v_error);
        tvErrorTitle = rootView.findViewById(R.id.tv_error_title);
        tvErrorContent = rootView.findViewById(R.id.tv_error_content);
        btnError = rootView.findViewById(R.id.btn_error);

        tvUsername = rootView.findViewById(R.id.tv_username);
        tvEmail = rootView.findViewById(R.id.tv_em);
        tvAlamat = rootView.findViewById(R.id.tv_alamat);
        vEditProfile = rootView.findViewById(R.id.v_edit_profile);
        tvFullname = rootView.findViewById(R.id.tv_fullname);
        tvPhone = rootView.findViewById(R.id.tv_phone);
        tvBirthday = rootView.findViewById(R.id.tv_birthday);
        tvAddress = rootView.findViewById(R.id.tv_address);
        tvFav1 = rootView.findViewById(R.id.tv_fav1);
        tvFav2 = rootView.findViewById(R.id.tv_fav2);
        tvFav3 = rootView.findViewById(R.id.tv_fav3);
        tvChange = rootView.findViewById(R.id.tv_change);
        btnLogout = rootView.findViewById(R.id.btn_logout);

        vEditProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(getActivity(), ProfileEditActivity.class);
                // Started through the host activity rather than the fragment, so the result for
                // request code 101 is delivered to HomeActivity's onActivityResult, not to this
                // fragment.
                mainActivity.startActivityForResult(intent, 101);
            }
        });

        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogLogout();
            }
        });

        tvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(getActivity(), ProfileEditFavoriteClubActivity.class);
                // Started without expecting a result; changed favourites show up because onResume
                // reads the user from the database again when this fragment comes back to the
                // foreground.
                startActivity(intent);
            }
        });
    }

    /**
     * Copies the user fields into the views. It also changes the passed User's favourites list in
     * place, padding it to at least three entries so the three fixed slots can be read by index.
     */
    private void setValue(User value) {
        final ConvertDate convertDate = new ConvertDate();
        // String.valueOf turns a null date into the text "null", so the check below catches both a
        // missing and an empty date.
        final String strDate = String.valueOf(value.getDateOfBirth());

        tvUsername.setText(value.getUsername());
        tvEmail.setText(value.getEmail());
        tvAlamat.setText(value.getAddress());

        tvFullname.setText(value.getFullName());
        tvPhone.setText(value.getTelephoneNuber());
        tvAddress.setText(value.getAddress());
        if (strDate.equalsIgnoreCase("null") || strDate.equalsIgnoreCase("")) {
            // In this branch the raw value (null or empty) is written unchanged instead of being
            // passed to the date converter.
            tvBirthday.setText(value.getDateOfBirth());
        } else {
            tvBirthday.setText(convertDate.getDateProfile(strDate));
        }

        // pad the favorites list with empty entries up to three items
        if (value.getFavs().size() < 3) {
            // Example: with one favourite the loop runs for i = 1 and 2 and appends two
            // placeholders, giving three entries so get(2) below cannot go out of range.
            for (int i = value.getFavs().size(); i < 3; i++) {
                FavoriteClub club = new FavoriteClub();
                club.setId(null);
                club.setIdClub(null);
                // The name is the literal text "null", which the checks below treat the same as a
                // missing name.
                club.setName("null");
                value.getFavs().add(club);
            }
        }
        String strFav1 = String.valueOf(value.getFavs().get(0).getName());
        String strFav2 = String.valueOf(value.getFavs().get(1).getName());
        String strFav3 = String.valueOf(value.getFavs().get(2).getName());

        // Empty names and "null" names, including the placeholders, show the not-selected hint in
        // grey; real club names show in black. Slots 2 and 3 follow the same rule.
        if (strFav1.equalsIgnoreCase("") || strFav1.equalsIgnoreCase("null") || strFav1.isEmpty()) {
            tvFav1.setText(getResources().getString(R.string.hint_not_selected));
            tvFav1.setTextColor(getResources().getColor(R.color.text_grey));
        } else {
            tvFav1.setText(strFav1);
            tvFav1.setTextColor(getResources().getColor(R.color.text_black));
        }

        if (strFav2.equalsIgnoreCase("") || strFav2.equalsIgnoreCase("null") || strFav2.isEmpty()) {
            tvFav2.setText(getResources().getString(R.string.hint_not_selected));
            tvFav2.setTextColor(getResources().getColor(R.color.text_grey));
        } else {
            tvFav2.setText(strFav2);
            tvFav2.setTextColor(getResources().getColor(R.color.text_black));
        }

        if (strFav3.equalsIgnoreCase("") || strFav3.equalsIgnoreCase("null") || strFav3.isEmpty()) {
            tvFav3.setText(getResources().getString(R.string.hint_not_selected));
            tvFav3.setTextColor(getResources().getColor(R.color.text_grey));
        } else {
            tvFav3.setText(strFav3);
            tvFav3.setTextColor(getResources().getColor(R.color.text_black));
        }
    }

    private void showDialogLogout() {
        // Uses the default font path configured in Calligraphy, so the dialog title and content
        // match the rest of the app.
        final Typeface face = Typeface.createFromAsset(getActivity().getAssets(), CalligraphyConfig.get().
                getFontPath());
        new MaterialDialog.Builder(getActivity())
                .title(R.string.logout)
                .content(R.string.logout_desc)
                .positiveText(R.string.yes)
                .negativeText(R.string.no)
                .cancelable(true)
                .typeface(face, face)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Local data and the login flag are cleared before LoginActivity starts,
                        // so the next screen finds no stored user. Resetting leaderBoard drops the
                        // host's cached copy.
                        mainActivity.getDb().deleteAll();
                        mainActivity.getSessionManager().setLogin(false);
                        mainActivity.leaderBoard = null;
                        final Intent logout = new Intent(getActivity(), LoginActivity.class);
                        // CLEAR_TOP together with NEW_TASK, followed by finish() on the host,
                        // removes the home screen from the back stack, so Back cannot return to
                        // it.
                        logout.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(logout);
                        getActivity().finish();
                    }
                })
                .show();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pager fragments can be resumed while hidden; this reruns the load when the page becomes
        // visible after the fragment has already been resumed.
        if (isVisibleToUser && isResumed()) {
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading only while visible prevents hidden pager pages from reading the database on
        // every resume.
        if (getUserVisibleHint()) {
            setValue(mainActivity.getDb().getUser());
        }
    }
}
