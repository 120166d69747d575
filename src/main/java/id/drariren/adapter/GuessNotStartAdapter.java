/*
 * Fills a RecyclerView with matches the user can still guess, one row per NotStartedYet item: team
 * names, kickoff date and time, any guessed scores, and a button labelled for a first guess or a
 * repeat guess. onBindViewHolder turns each field into text, replaces missing values with "-" or
 * hides them, and wires the button. A tap sends a broadcast whose action ends with the
 * constructor's position string and carries the item, the user id from DB and the match id. The
 * activity-side receiver for that action does the actual guessing.
 */
package id.drariren.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import id.drariren.R;
import id.drariren.db.DB;
import id.drariren.model.NotStartedYet;
import id.drariren.util.ConvertDate;

import java.util.List;

public class GuessNotStartAdapter extends RecyclerView.Adapter<GuessNotStartAdapter.ViewHolder> {
    Activity context;
    List<NotStartedYet> list;
    /**
     * Appended to the broadcast action, so it must equal the suffix the receiver registered for:
     * "1" gives "guessmatch1".
     */
    String position;
    ConvertDate convertDate = new ConvertDate();
    /**
     * Set in onCreateViewHolder rather than in the constructor; the click listener reads it, which
     * works because a holder is created before it is bound.
     */
    DB db;

    public GuessNotStartAdapter(Activity context, List<NotStartedYet> list, String position) {
        this.list = list;
        this.context = context;
        this.position = position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.item_guess_not_started, viewGroup, false);

        ViewHolder viewHolder = new ViewHolder(v);

        db = DB.with(context);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        final NotStartedYet item = list.get(i);
        // String.valueOf turns a null into the text "null", which is why every check below rejects
        // "null" as well as the empty string.
        String strRawDate = String.valueOf(item.getKickOff());
        String strBlueTeam = String.valueOf(item.getBlueTeam());
        String strRedTeam = String.valueOf(item.getRedTeam());
        String strBlueScoreTeam = String.valueOf(item.getGsBlueTeam());
        String strRedScoreTeam = String.valueOf(item.getGsRedTeam());

        String strDate = "";
        String strTime = "";

        // With no kickoff both strings stay empty, and the date line shows only " at ".
        if (!strRawDate.isEmpty() &&
                !strRawDate.equalsIgnoreCase("null") &&
                !strRawDate.equalsIgnoreCase("")) {

            strDate = String.valueOf(convertDate.getKickoffDate(item.getKickOff()));
            strTime = String.valueOf(convertDate.getKickoffTimeGuess(item.getKickOff()));

        }

        if (!strBlueTeam.equalsIgnoreCase("") &&
                !strBlueTeam.isEmpty() &&
                !strBlueTeam.equalsIgnoreCase("null")) {

            viewHolder.tvBlueTeam.setText(strBlueTeam);

        } else {
            viewHolder.tvBlueTeam.setText("-");
        }

        if (!strRedTeam.equalsIgnoreCase("") &&
                !strRedTeam.isEmpty() &&
                !strRedTeam.equalsIgnoreCase("null")) {

            viewHolder.tvRedTeam.setText(strRedTeam);

        } else {
            viewHolder.tvRedTeam.setText("-");
        }

        // Each branch sets both the text and the visibility, because a recycled holder keeps
        // whatever the previous row left on it.
        if (!strBlueScoreTeam.equalsIgnoreCase("") &&
                !strBlueScoreTeam.isEmpty() &&
                !strBlueScoreTeam.equalsIgnoreCase("null")) {

            viewHolder.tvBlueTeamScore.setText(strBlueScoreTeam);
            viewHolder.tvBlueTeamScore.setVisibility(View.VISIBLE);
            viewHolder.btnGuess.setText(context.getResources().getString(R.string.btn_re_guess));
        } else {
            viewHolder.tvBlueTeamScore.setText("-");
            viewHolder.tvBlueTeamScore.setVisibility(View.GONE);
            viewHolder.btnGuess.setText(context.getResources().getString(R.string.btn_guess));
        }

        // This block runs after the blue-score block and also sets the button label, so its choice
        // is the one kept: a blue score of 2 with no red score ends with btn_guess.
        if (!strRedScoreTeam.equalsIgnoreCase("") &&
                !strRedScoreTeam.isEmpty() &&
                !strRedScoreTeam.equalsIgnoreCase("null")) {

            viewHolder.tvRedTeamScore.setVisibility(View.VISIBLE);
            viewHolder.tvRedTeamScore.setText(strRedScoreTeam);
            viewHolder.btnGuess.setText(context.getResources().getString(R.string.btn_re_guess));
        } else {
            viewHolder.tvRedTeamScore.setText("-");
            viewHolder.tvRedTeamScore.setVisibility(View.GONE);
            viewHolder.btnGuess.setText(context.getResources().getString(R.string.btn_guess));
        }


        viewHolder.tvDate.setText(strDate + " at " + strTime);

        // A new listener is attached on every bind and captures this row's final item, so a
        // recycled holder sends the match it currently shows.
        viewHolder.btnGuess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("guessmatch" + position);
                intent.putExtra("item", item);
                intent.putExtra("iduser", db.getIDUser());
                // The id travels as a String, whatever type getId returns.
                intent.putExtra("idmatch", String.valueOf(item.getId()));
                context.sendBroadcast(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvDate;
        private TextView tvBlueTeam;
        private TextView tvBlueTeamScore;
        private TextView tvRedTeam;
        private TextView tvRedTeamScore;
        private Button btnGuess;

        public ViewHolder(View itemView) {
            super(itemView);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvBlueTeam = (TextView) itemView.findViewById(R.id.tv_blue_team);
            tvBlueTeamScore = (TextView) itemView.findViewById(R.id.tv_blue_team_score);
            tvRedTeam = (TextView) itemView.findViewById(R.id.tv_red_team);
            tvRedTeamScore = (TextView) itemView.findViewById(R.id.tv_red_team_score);
            btnGuess = (Button) itemView.findViewById(R.id.btn_guess);
        }
    }

    /**
     * Scales by densityDpi over the 160 dpi baseline: at 480 dpi, 10 dp gives 30 px. If the
     * densityDpi field is absent at runtime, the NoSuchFieldError branch gets the value from
     * TypedValue.applyDimension with the same metrics.
     */
    private int dpToPixel(Context context, float dpValue) {
        Resources r = context.getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();

        int result = 0;
        try {
            result = (int) (metrics.densityDpi / 160f * dpValue);
        } catch (NoSuchFieldError f) {
            result = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, metrics);
        }

        return result;
    }
}
