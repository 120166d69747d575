/*
 * Shows one page of a swipeable leaderboard pager: a single league's national and regional rank
 * and points, its list of private leaderboards, and buttons to create or join a private one.
 * newInstance stores the page index, as a string, and the page count; onCreate reads them back,
 * and onCreateView inflates the layout and wires every listener in initUI. Data arrives only in
 * onResume, which runs while the page is visible. It takes the parent LeaderboardFragment, the
 * stored user and the league at this index from the activity's cached leaderboard, then fills the
 * views. Successful create, join or private-detail results clear that cache and ask the parent to
 * reload through setLogin. Every action first requires a complete profile and otherwise offers the
 * profile editor.
 */
package id.drariren.main.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;

import id.drariren.R;
import id.drariren.adapter.LeaderboardPrivateAdapter;
import id.drariren.main.HomeActivity;
import id.drariren.main.LeaderboardDetailActivity;
import id.drariren.main.LeaderboardPrivateDetailActivity;
import id.drariren.main.ProfileEditActivity;
import id.drariren.model.LeagueLeaderboard;
import id.drariren.model.PrivateLeaderboard;
import id.drariren.model.User;
import id.drariren.service.API.APIInterface;
import id.drariren.service.API.RestClient;
import id.drariren.util.MenuClickRecyclerview;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class LeaderboardDetailFragment extends RootFragment {
    /**
     * Argument keys used by newInstance and read back in onCreate.
     */
    static final String POSITION = "POSITION";
    static final String SIZE = "SIZE";
    static final String LEAGUE = "LEAGUE";
    /**
     * Index of this page in the pager, kept as a string and parsed wherever a number is needed, so
     * it must hold a decimal integer.
     */
    private String position;
    /**
     * Total number of pages, used only to decide which arrows show.
     */
    private int intSize;

    private View vRegional;
    private View vNational;
    private View vNoPrivate;
    private TextView tvLeague;
    private TextView tvNational;
    private TextView tvNationalPoint;
    private TextView tvRegional;
    private TextView tvRegionalPoint;
    private RecyclerView rvPrivate;
    private Button btnCreate;
    private Button btnJoin;
    private ImageView ivLeft;
    private ImageView ivRight;
    
    private View vError;
    private TextView tvErrorTitle;
    private TextView tvErrorContent;
    private Button btnError;

    private HomeActivity mainActivity;
    private LeaderboardPrivateAdapter leaderboardPrivateAdapter;
    private LeagueLeaderboard leagueLeaderboard;
    /**
     * Parent fragment as of the last visible resume, before it is narrowed to a
     * LeaderboardFragment.
     */
    private Fragment fragment;
    /**
     * Set in onResume and used by the arrow listeners to move the pager; it stays null until the
     * page has resumed while visible.
     */
    private LeaderboardFragment leaderboardFragment;
    /**
     * Profile snapshot taken in onResume; the click listeners in initUI test this copy rather than
     * reading the database again.
     */
    private User user;

    /**
     * Index and count go into the arguments bundle rather than fields, so they are restored along
     * with the fragment.
     */
    public static LeaderboardDetailFragment newInstance(String position, int size) {
        LeaderboardDetailFragment fragment = new LeaderboardDetailFragment();
        Bundle args = new Bundle();
        args.putString(POSITION, position);
        args.putInt(SIZE, size);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the arguments stored by newInstance; getArguments is assumed non-null, so the fragment
     * has to be created through newInstance.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getString(POSITION);
        intSize = getArguments().getInt(SIZE);
    }

    /**
     * Only builds views; no data is bound here because the cached leaderboard is read later, in
     * onResume.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainActivity = (HomeActivity) getActivity();
        View rootView = inflater.inflate(R.layout.fragment_leaderboard_detail, container, false);
        initUI(rootView);

        return rootView;

    }

    /**
     * Looks up every view, then attaches the action listeners and the arrow visibility for this
     * page's place in the pager. The listeners read user and leagueLeaderboard at click time, so
     * they only work once onResume has filled those fields.
     */
    private void initUI(View rootView) {
        vError = rootView.findViewById(R.id.v_error);
        tvErrorTitle = (TextView) rootView.findViewById(R.id.tv_error_title);
        tvErrorContent = (TextView) rootView.findViewById(R.id.tv_error_content);
        tvLeague = (TextView) rootView.findViewById(R.id.tv_league);
        btnError = (Button) rootView.findViewById(R.id.btn_error);
        ivLeft = (ImageView) rootView.findViewById(R.id.iv_left);
        ivRight = (ImageView) rootView.findViewById(R.id.iv_right);
        vNational = rootView.findViewById(R.id.v_national);
        tvNational = (TextView) rootView.findViewById(R.id.tv_national);
        tvNationalPoint = (TextView) rootView.findViewById(R.id.tv_national_point);
        vRegional = rootView.findViewById(R.id.v_regional);
        tvRegional = (TextView) rootView.findViewById(R.id.tv_regional);
        tvRegionalPoint = (TextView) rootView.findViewById(R.id.tv_regional_point);
        vNoPrivate = rootView.findViewById(R.id.v_no_private);
        rvPrivate = (RecyclerView) rootView.findViewById(R.id.rv_private);
        btnCreate = (Button) rootView.findViewById(R.id.btn_create);
        btnJoin = (Button) rootView.findViewById(R.id.btn_join);

        tvNational.setText(getResources().getString(R.string.national_leaderboard));
        tvRegional.setText(getResources().getString(R.string.regional_leaderboard));

        btnCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A profile counts as incomplete when city or country id is "0", or when any of
                // address, telephone, gender or date of birth is empty; in that case the user is
                // offered the profile editor instead of the create dialog.
                if (user.getIdCity().equalsIgnoreCase("0")
                        || user.getIdCountry().equalsIgnoreCase("0")
                        || user.getAddress().equalsIgnoreCase("")
                        || user.getTelephoneNuber().equalsIgnoreCase("")
                        || user.getGender().equalsIgnoreCase("")
                        || user.getDateOfBirth().equalsIgnoreCase("")
                        ) {
                    showDialogEdit();
                } else {
                    showDialogCreate();
                }

            }
        });

        btnJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same completeness test as the create button, leading to the join dialog when it
                // passes.
                if (user.getIdCity().equalsIgnoreCase("0")
                        || user.getIdCountry().equalsIgnoreCase("0")
                        || user.getAddress().equalsIgnoreCase("")
                        || user.getTelephoneNuber().equalsIgnoreCase("")
                        || user.getGender().equalsIgnoreCase("")
                        || user.getDateOfBirth().equalsIgnoreCase("")
                        ) {
                    showDialogEdit();
                } else {
                    showDialogJoin();
                }

            }
        });

        vNational.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same completeness test; a complete profile opens the national board for this
                // league.
                if (user.getIdCity().equalsIgnoreCase("0")
                        || user.getIdCountry().equalsIgnoreCase("0")
                        || user.getAddress().equalsIgnoreCase("")
                        || user.getTelephoneNuber().equalsIgnoreCase("")
                        || user.getGender().equalsIgnoreCase("")
                        || user.getDateOfBirth().equalsIgnoreCase("")
                        ) {
                    showDialogEdit();
                } else {
                    Log.e("league", "selected : " + leagueLeaderboard.getSelectedLeague());

                    // The extras describe the league and the user's standing: the selected city
                    // and league ids, national points, the rank as a string and this page's index
                    // as item_position.
                    Intent intent = new Intent(getActivity(), LeaderboardDetailActivity.class);
                    intent.putExtra("type", "National");
                    intent.putExtra("idRegional", leagueLeaderboard.getSelectedCity());
                    intent.putExtra("idLeague", leagueLeaderboard.getSelectedLeague());
                    intent.putExtra("point", leagueLeaderboard.getNationalPoint());
                    intent.putExtra("name", getResources().getString(R.string.national_leaderboard));
                    intent.putExtra("position", String.valueOf(leagueLeaderboard.getNationalRank()));
                    intent.putExtra("item_position", position);
                    startActivity(intent);
                }

            }
        });

        vRegional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same completeness test; a complete profile opens the regional board.
                if (user.getIdCity().equalsIgnoreCase("0")
                        || user.getIdCountry().equalsIgnoreCase("0")
                        || user.getAddress().equalsIgnoreCase("")
                        || user.getTelephoneNuber().equalsIgnoreCase("")
                        || user.getGender().equalsIgnoreCase("")
                        || user.getDateOfBirth().equalsIgnoreCase("")
                        ) {
                    showDialogEdit();
                } else {
                    // Uses the same activity as the national board, told apart by the type extra,
                    // and carries regional points and rank instead of national ones.
                    Intent intent = new Intent(getActivity(), LeaderboardDetailActivity.class);
                    intent.putExtra("type", "Regional");
                    intent.putExtra("name", getResources().getString(R.string.regional_leaderboard));
                    intent.putExtra("idRegional", leagueLeaderboard.getSelectedCity());
                    intent.putExtra("point", leagueLeaderboard.getRegionPoint());
                    intent.putExtra("idLeague", leagueLeaderboard.getSelectedLeague());
                    intent.putExtra("position", String.valueOf(leagueLeaderboard.getRegionRank()));
                    intent.putExtra("item_position", position);
                    startActivity(intent);
                }

            }
        });

        // Arrows hide at the ends of the pager. With 3 pages, page 0 shows only the right arrow
        // (to page 1), page 2 shows only the left arrow (to page 1), and page 1 shows both. The
        // first page is tested first, so a single page, where index 0 is also the last, gets no
        // arrows at all.
        if (Integer.parseInt(position) == 0) {
            // More than one page means a next page exists to move to.
            if (intSize > 1) {
                ivLeft.setVisibility(View.INVISIBLE);
                ivRight.setVisibility(View.VISIBLE);

                ivRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Moves the parent pager one page forward; this relies on
                        // leaderboardFragment having been set by an earlier visible resume.
                        leaderboardFragment.getVpLeaderboard().setCurrentItem(Integer.parseInt(position) + 1);
                    }
                });
            } else {
                ivLeft.setVisibility(View.INVISIBLE);
                ivRight.setVisibility(View.INVISIBLE);
            }

        } else if (Integer.parseInt(position) == intSize - 1) {
            // The last page can only go back.
            ivLeft.setVisibility(View.VISIBLE);
            ivRight.setVisibility(View.INVISIBLE);

            ivLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    leaderboardFragment.getVpLeaderboard().setCurrentItem(Integer.parseInt(position) - 1);
                }
            });
        } else {
            ivLeft.setVisibility(View.VISIBLE);
            ivRight.setVisibility(View.VISIBLE);

            ivLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    leaderboardFragment.getVpLeaderboard().setCurrentItem(Integer.parseInt(position) - 1);
                }
            });

            ivRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    leaderboardFragment.getVpLeaderboard().setCurrentItem(Integer.parseInt(position) + 1);

                }
            });
        }
    }

    /**
     * Fills the rank lines and the private list from one league entry. Each rank line reads
     * "<position label> <rank> (<points> pts)", so rank 4 with 120 points shows as the label
     * followed by "4 (120 pts)".
     */
    private void setValue(LeagueLeaderboard leagueLeaderboard) {
        Gson gson = new Gson();
        Log.e("lbd: " + leagueLeaderboard.getName(), gson.toJson(leagueLeaderboard, LeagueLeaderboard.class));
        tvNationalPoint.setText(getResources().getString(R.string.position) + " " + leagueLeaderboard.getNationalRank() + " (" + leagueLeaderboard.getNationalPoint() + " pts)");
        tvRegionalPoint.setText(getResources().getString(R.string.position) + " " + leagueLeaderboard.getRegionRank() + " (" + leagueLeaderboard.getRegionPoint() + " pts)");
        // The league name comes from the field, which onResume sets to the same object it passes
        // in.
        tvLeague.setText(this.leagueLeaderboard.getName());

        // An empty private list shows the placeholder and leaves the RecyclerView adapter as it
        // was; a non-empty list hides the placeholder and builds a new adapter.
        if (leagueLeaderboard.getPrivateLeaderboard().size() == 0) {
            vNoPrivate.setVisibility(View.VISIBLE);
        } else {
            vNoPrivate.setVisibility(View.GONE);
            setLeaderboardAdapter(leagueLeaderboard.getPrivateLeaderboard(), leagueLeaderboard.getName());
        }
    }

    /**
     * Builds a fresh layout manager and adapter on each call and routes item clicks to the private
     * leaderboard screen. The list and league name are captured as finals for the click handler,
     * so a click uses the list current at the time this method ran.
     */
    private void setLeaderboardAdapter(final List<PrivateLeaderboard> privateLeaderboards, final String name) {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvPrivate.setLayoutManager(layoutManager);
        // Nested scrolling is turned off so the list does not scroll by itself inside the page's
        // own scrolling layout.
        rvPrivate.setNestedScrollingEnabled(false);
        leaderboardPrivateAdapter = new LeaderboardPrivateAdapter(getActivity(), privateLeaderboards);
        rvPrivate.setAdapter(leaderboardPrivateAdapter);

        // Reads the user from the database again instead of using the field, and this local copy
        // is the one checked on item clicks.
        final User user = mainActivity.getDb().getUser();

        MenuClickRecyclerview.addTo(rvPrivate).setOnItemClickListener(new MenuClickRecyclerview.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Same profile completeness test as the buttons in initUI.
                if (user.getIdCity().equalsIgnoreCase("0")
                        || user.getIdCountry().equalsIgnoreCase("0")
                        || user.getAddress().equalsIgnoreCase("")
                        || user.getTelephoneNuber().equalsIgnoreCase("")
                        || user.getGender().equalsIgnoreCase("")
                        || user.getDateOfBirth().equalsIgnoreCase("")) {
                    showDialogEdit();
                } else {
                    // The clicked position indexes the same list handed to the adapter, so it
                    // picks the row that was tapped.
                    PrivateLeaderboard privateLeaderboard = privateLeaderboards.get(position);
                    Intent intent = new Intent(getActivity(), LeaderboardPrivateDetailActivity.class);
                    intent.putExtra("type", "Private");
                    intent.putExtra("name", privateLeaderboard.getName());
                    intent.putExtra("league", name);
                    intent.putExtra("code", privateLeaderboard.getCode());
                    intent.putExtra("position", privateLeaderboard.getPosition());
                    intent.putExtra("idPrivate", String.valueOf(privateLeaderboard.getId()));
                    // Request code 109 comes back to onActivityResult here, where RESULT_OK
                    // triggers a leaderboard reload.
                    startActivityForResult(intent, 109);
                }
            }
        });
    }


    /**
     * Shows a title-less, cancelable dialog for naming a new private leaderboard; a non-empty name
     * is sent to postCreateRoom and closes the dialog, and an empty one keeps it open with a
     * toast.
     */
    public void showDialogCreate() {
        final Dialog dialogCreate = new Dialog(getActivity());
        dialogCreate.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogCreate.setContentView(R.layout.dialog_create_leaderboard);
        dialogCreate.setCancelable(true);

        final EditText etLeaderboard = (EditText) dialogCreate.findViewById(R.id.et_leaderboard);
        TextView tvCancel = (TextView) dialogCreate.findViewById(R.id.tv_cancel);
        TextView tvCreate = (TextView) dialogCreate.findViewById(R.id.tv_create);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogCreate.dismiss();
            }
        });

        tvCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String strLeaderboard = etLeaderboard.getText().toString();

                if(!strLeaderboard.equalsIgnoreCase("") && !strLeaderboard.isEmpty()) {
                    // The request is started before the dismiss; its result is reported later
                    // through toasts and a reload, not through this dialog.
                    postCreateRoom(mainActivity.getDb().getIDUser(), strLeaderboard);
                    dialogCreate.dismiss();
                } else {
                    mainActivity.customToast().showToast(getActivity(), "Please input leaderboard name");
                }
            }
        });

        dialogCreate.show();

    }

    /**
     * Same flow as the create dialog, but the text entered is a leaderboard code and it goes to
     * postJoinRoom.
     */
    public void showDialogJoin() {
        final Dialog dialogJoin = new Dialog(getActivity());
        dialogJoin.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogJoin.setContentView(R.layout.dialog_join_leaderboard);
        dialogJoin.setCancelable(true);

        final EditText etLeaderboard = (EditText) dialogJoin.findViewById(R.id.et_leaderboard);
        TextView tvCancel = (TextView) dialogJoin.findViewById(R.id.tv_cancel);
        TextView tvJoin = (TextView) dialogJoin.findViewById(R.id.tv_join);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogJoin.dismiss();
            }
        });

        tvJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String strCode = etLeaderboard.getText().toString();

                // Empty input leaves the dialog open with a prompt; otherwise the join request is
                // sent and the dialog closes.
                if(!strCode.equalsIgnoreCase("") && !strCode.isEmpty()) {
                    postJoinRoom(mainActivity.getDb().getIDUser(), strCode);
                    dialogJoin.dismiss();
                } else {
                    mainActivity.customToast().showToast(getActivity(), "Please input leaderboard code");
                }
            }
        });

        dialogJoin.show();
    }

    /**
     * Asks whether to complete the profile, using the Calligraphy default font for both title and
     * content. The dialog cannot be dismissed by tapping outside it, so the user has to choose yes
     * or no.
     */
    private void showDialogEdit() {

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
                        Intent intent = new Intent(getActivity(), ProfileEditActivity.class);
                        // Started through the host activity with request code 101, so the result
                        // goes to the activity and not to this fragment's onActivityResult.
                        mainActivity.startActivityForResult(intent, 101);
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Sends the create-room request with the user id and name, showing a loading dialog until a
     * reply or failure arrives. Only api_status 1 resets the cached leaderboard and reloads; every
     * other status just shows the server's api_message as a toast.
     */
    private void postCreateRoom(String strIDUser, String strLeaderboard) {
        mainActivity.loading.showLoading("Creating Room...");
        APIInterface service = RestClient.getClient();
        Gson gson = new Gson();
        Call<ResponseBody> call = service.createroom(strIDUser, strLeaderboard);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("GSL", "status code: " + response.code());
                // A non-2xx response only logs and closes the loading dialog, without telling the
                // user.
                if (response.isSuccessful()) {
                    String respon = null;
                    try {
                        // The body can be read once; the string is then parsed as JSON for
                        // api_status and api_message.
                        respon = response.body().string();
                        Log.d("GSL", "response: " + respon);
                        mainActivity.loading.dismissDialog();

                        // The loading dialog is already closed here, so a JSON error below is only
                        // logged and no toast appears.
                        JSONObject json = new JSONObject(respon);
                        int api_status = json.getInt("api_status");
                        String api_message = json.getString("api_message");

                        if (api_status == 1) {
                            mainActivity.customToast().showToast(getActivity(), api_message);
                            // Clearing the cached leaderboard and the loaded flag makes the next
                            // load fetch fresh data that includes the new room.
                            mainActivity.isLoaded = false;
                            mainActivity.leaderBoard = null;

                            Fragment parentFragment = getParentFragment();
                            LeaderboardFragment fragment = null;

                            // The parent may be the leaderboard screen itself or an AgnesFragment
                            // whose slot 3 holds it. With any other parent, or once this page is no
                            // longer added, the reload is left to the tab's next resume.
                            if (parentFragment instanceof LeaderboardFragment) {
                                fragment = (LeaderboardFragment) parentFragment;
                            } else if (parentFragment instanceof AgnesFragment) {
                                AgnesFragment af = (AgnesFragment) parentFragment;
                                fragment = (LeaderboardFragment) af.getActiveFragment(3);
                            }

                            // The reply is asynchronous and may arrive after this page has left
                            // the pager, so isAdded is checked before the child fragment manager
                            // is handed to setLogin.
                            if (fragment != null && isAdded()) fragment.setLogin(getChildFragmentManager(), true);

                        } else if (api_status == 0) {
                            mainActivity.customToast().showToast(getActivity(), api_message);

                        } else if (api_status == 2) {
                            mainActivity.customToast().showToast(getActivity(), api_message);

                        } else {
                            mainActivity.customToast().showToast(getActivity(), api_message);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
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
                // Network or conversion failures only log and remove the loading dialog.
                Log.d("GSL", "failure: " + t.getLocalizedMessage());
                mainActivity.loading.dismissDialog();
            }
        });
    }

    /**
     * Same request and response handling as postCreateRoom, but it calls the join endpoint with
     * the entered code.
     */
    private void postJoinRoom(String strIDUser, String strCode) {
        mainActivity.loading.showLoading("Joining Room...");
        APIInterface service = RestClient.getClient();
        Gson gson = new Gson();
        Call<ResponseBody> call = service.joinroom(strIDUser, strCode);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("GSL", "status code: " + response.code());
                if (response.isSuccessful()) {
                    String respon = null;
                    try {
                        respon = response.body().string();
                        Log.d("GSL", "response: " + respon);
                        mainActivity.loading.dismissDialog();

                        JSONObject json = new JSONObject(respon);
                        int api_status = json.getInt("api_status");
                        String api_message = json.getString("api_message");

                        if (api_status == 1) {
                            mainActivity.customToast().showToast(getActivity(), api_message);
                            // Same cache reset as after creating a room, so the joined leaderboard
                            // shows up after the reload.
                            mainActivity.leaderBoard = null;
                            mainActivity.isLoaded = false;

                            // Finds the LeaderboardFragment the same way as after a create, either
                            // as the direct parent or in slot 3 of an AgnesFragment.
                            Fragment parentFragment = getParentFragment();
                            LeaderboardFragment fragment = null;

                            if (parentFragment instanceof LeaderboardFragment) {
                                fragment = (LeaderboardFragment) parentFragment;
                            } else if (parentFragment instanceof AgnesFragment) {
                                AgnesFragment af = (AgnesFragment) parentFragment;
                                fragment = (LeaderboardFragment) af.getActiveFragment(3);
                            }

                            // Skipped once the page is no longer added, in which case the reload
                            // waits for the next visible resume.
                            if (fragment != null && isAdded()) fragment.setLogin(getChildFragmentManager(), true);

                        } else if (api_status == 0) {
                            mainActivity.customToast().showToast(getActivity(), api_message);

                        } else if (api_status == 2) {
                            mainActivity.customToast().showToast(getActivity(), api_message);

                        } else {
                            mainActivity.customToast().showToast(getActivity(), api_message);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // An unsuccessful HTTP status only dismisses the loading dialog.
                    Log.d("GSL", "error");
                    mainActivity.loading.dismissDialog();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("GSL", "failure: " + t.getLocalizedMessage());
                mainActivity.loading.dismissDialog();
            }
        });
    }

    /**
     * Shows the error panel with the not-logged-in title, description and button label, taking the
     * texts from the activity's resources.
     */
    private void errorNoLogin() {
        vError.setVisibility(View.VISIBLE);
        tvErrorContent.setText(getActivity().getResources().getString(R.string.error_no_login_desc));
        tvErrorTitle.setText(getActivity().getResources().getString(R.string.error_no_login_title));
        btnError.setText(getActivity().getResources().getString(R.string.btn_error_login_page));
    }

    /**
     * Handles only request 109 from the private leaderboard screen; any other code falls through
     * the switch and is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 109:
                // RESULT_OK from the private screen clears the cached leaderboard and resolves the
                // parent LeaderboardFragment the same way as the create and join replies.
                if (resultCode == Activity.RESULT_OK) {
                    mainActivity.isLoaded = false;
                    mainActivity.leaderBoard = null;

                    Fragment parentFragment = getParentFragment();
                    LeaderboardFragment fragment = null;

                    if (parentFragment instanceof LeaderboardFragment) {
                        fragment = (LeaderboardFragment) parentFragment;
                    } else if (parentFragment instanceof AgnesFragment) {
                        AgnesFragment af = (AgnesFragment) parentFragment;
                        fragment = (LeaderboardFragment) af.getActiveFragment(3);
                    }

                    // Unlike the network callbacks, the reload here is called without checking for
                    // null or isAdded.
                    fragment.setLogin(getChildFragmentManager(), true);
                }
        }
    }

    /**
     * A pager changes visibility without resuming the page, so a page that is already resumed and
     * becomes visible re-runs onResume to rebind its data.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Both conditions are needed: a page that is not yet resumed will bind when its real
        // onResume runs.
        if (isVisibleToUser && isResumed()) {
            onResume();
        }
    }

    /**
     * Binds data only while the page is the visible one, so off-screen pages the pager keeps
     * resumed do no work until they are shown.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (getUserVisibleHint()) {

            // The parent is either the leaderboard screen itself or an AgnesFragment whose slot 3
            // holds it; any other parent leaves leaderboardFragment unchanged.
            fragment = getParentFragment();

            if (fragment instanceof LeaderboardFragment) {
                leaderboardFragment = (LeaderboardFragment) fragment;
            } else if (fragment instanceof AgnesFragment) {
                AgnesFragment af = (AgnesFragment) fragment;
                leaderboardFragment = (LeaderboardFragment) af.getActiveFragment(3);
            }

            // The profile is read again on every visible resume, so edits made in the profile
            // editor are seen when the user returns.
            user = mainActivity.getDb().getUser();

            // A null cache, such as just after a create or join reset, leaves the views showing
            // their previous values.
            if (mainActivity.leaderBoard != null) {
                // The page index picks the league from the cached list, so page "2" shows the
                // third league, and the list has to hold at least intSize entries.
                leagueLeaderboard = mainActivity.leaderBoard.getLeagues().get(Integer.parseInt(position));
                setValue(leagueLeaderboard);
            }
        }
    }
}
