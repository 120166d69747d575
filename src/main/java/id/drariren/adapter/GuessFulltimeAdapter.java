/*
 * Binds each finished-match prediction in a List of FullTimeResult into a row of the
 * item_guess_result layout. The RecyclerView calls onCreateViewHolder to inflate a row and cache
 * its TextViews in a ViewHolder, then calls onBindViewHolder to fill it for a position. Binding
 * reads one item, turns each value into text with String.valueOf, and replaces missing values with
 * placeholders. It also writes a sentence with the points earned and a date line built by the
 * shared ConvertDate instance.
 */
package id.drariren.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import id.drariren.R;
import id.drariren.model.FullTimeResult;
import id.drariren.util.ConvertDate;

import java.util.List;

public class GuessFulltimeAdapter extends RecyclerView.Adapter<GuessFulltimeAdapter.ViewHolder>{

    /**
     * The caller's list is kept by reference, not copied; both binding and getItemCount read it,
     * so its size must match what the RecyclerView was last told.
     */
    List<FullTimeResult> list;
    Activity context;
    /**
     * One converter per adapter, reused on every bind to format kickoff values.
     */
    ConvertDate convertDate = new ConvertDate();

    public GuessFulltimeAdapter(Activity context, List<FullTimeResult> list){
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v;
        // The parent is passed so the row's layout params are resolved against it, but
        // attachToRoot is false because the RecyclerView attaches rows itself.
        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_guess_result, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        FullTimeResult item = list.get(i);

        // When a getter returns null, String.valueOf gives the text "null", which is why the
        // checks below treat "null" the same as an empty value.
        String strRawDate = String.valueOf(item.getKickOff());
        String strBlueTeam = String.valueOf(item.getBlueTeam());
        String strRedTeam = String.valueOf(item.getRedTeam());

        String strRawBlueScoreTeam = String.valueOf(item.getBlueSkor());
        String strRawRedScoreTeam = String.valueOf(item.getRedSkor());

        String strRawBlueGuessScoreTeam = String.valueOf(item.getGsBlueTeam());
        String strRawRedGuessScoreTeam = String.valueOf(item.getGsRedTeam());

        String strDesc = String.valueOf(item.getYourPoint());

        String strBlueScoreTeam = "";
        String strRedScoreTeam = "";
        String strBlueGuessScoreTeam = "";
        String strRedGuessScoreTeam = "";
        String strDate = "";
        String strTime = "";

        // The non-short-circuit & evaluates all three tests. When a kickoff value exists, date and
        // time are formatted separately; otherwise both stay "" for the date line at the end.
        if(!strRawDate.isEmpty() & !strRawDate.equalsIgnoreCase("null") & !strRawDate.equalsIgnoreCase("")) {
            strDate = String.valueOf(convertDate.getKickoffDate(item.getKickOff()));
            strTime = String.valueOf(convertDate.getKickoffTimeGuess(item.getKickOff()));
        }
        // An actual score passes through unchanged, for example "2" stays "2"; a missing one
        // becomes "?".
        if(!strRawBlueScoreTeam.isEmpty() & !strRawBlueScoreTeam.equalsIgnoreCase("null") & !strRawBlueScoreTeam.equalsIgnoreCase("")) {
            strBlueScoreTeam = strRawBlueScoreTeam;
        }else{
            strBlueScoreTeam = "?";
        }

        if(!strRawRedScoreTeam.isEmpty() & !strRawRedScoreTeam.equalsIgnoreCase("null") & !strRawRedScoreTeam.equalsIgnoreCase("")) {
            strRedScoreTeam = strRawRedScoreTeam;
        }else{
            strRedScoreTeam = "?";
        }

        // A guessed score is wrapped in parentheses so it reads apart from the real score, for
        // example "1" becomes "( 1 )"; a missing guess becomes "( ? )".
        if(!strRawBlueGuessScoreTeam.isEmpty() & !strRawBlueGuessScoreTeam.equalsIgnoreCase("null") & !strRawBlueGuessScoreTeam.equalsIgnoreCase("")) {
            strBlueGuessScoreTeam ="( "+strRawBlueGuessScoreTeam+" )";
        }else{
            strBlueGuessScoreTeam = "( ? )";
        }

        if(!strRawRedGuessScoreTeam.isEmpty() & !strRawRedGuessScoreTeam.equalsIgnoreCase("null") & !strRawRedGuessScoreTeam.equalsIgnoreCase("")) {
            strRedGuessScoreTeam ="( "+strRawRedGuessScoreTeam+" )";
        }else{
            strRedGuessScoreTeam = "( ? )";
        }

        // A missing team name is shown as "-".
        if (strBlueTeam.equalsIgnoreCase("") || strBlueTeam.isEmpty() || strBlueTeam.equalsIgnoreCase("null")) {
            viewHolder.tvBlueTeam.setText("-");
        } else {
            viewHolder.tvBlueTeam.setText(strBlueTeam);
        }

        if (strRedTeam.equalsIgnoreCase("") || strRedTeam.isEmpty() || strRedTeam.equalsIgnoreCase("null")) {
            viewHolder.tvRedTeam.setText("-");
        } else {
            viewHolder.tvRedTeam.setText(strRedTeam);
        }

        // At this point each score already holds either the raw value or "?" from the steps above.
        if (strBlueScoreTeam.equalsIgnoreCase("") || strBlueScoreTeam.isEmpty() || strBlueScoreTeam.equalsIgnoreCase("null")) {
            viewHolder.tvBlueTeamScore.setText("-");
        } else {
            viewHolder.tvBlueTeamScore.setText(strBlueScoreTeam);
        }

        if (strRedScoreTeam.equalsIgnoreCase("") || strRedScoreTeam.isEmpty() || strRedScoreTeam.equalsIgnoreCase("null")) {
            viewHolder.tvRedTeamScore.setText("-");
        } else {
            viewHolder.tvRedTeamScore.setText(strRedScoreTeam);
        }

        if (strBlueGuessScoreTeam.equalsIgnoreCase("") || strBlueGuessScoreTeam.isEmpty() || strBlueGuessScoreTeam.equalsIgnoreCase("null")) {
            viewHolder.tvGuessBlueTeamScore.setText("-");
        } else {
            viewHolder.tvGuessBlueTeamScore.setText(strBlueGuessScoreTeam);
        }

        if (strRedGuessScoreTeam.equalsIgnoreCase("") || strRedGuessScoreTeam.isEmpty() || strRedGuessScoreTeam.equalsIgnoreCase("null")) {
            viewHolder.tvGuessRedTeamScore.setText("-");
        } else {
            viewHolder.tvGuessRedTeamScore.setText(strRedGuessScoreTeam);
        }

        // The points value is placed inside a fixed sentence, for example "3" gives "You got 3
        // points for guessing this match"; a missing value is shown as 0 points.
        if (strDesc.equalsIgnoreCase("") || strDesc.isEmpty() || strDesc.equalsIgnoreCase("null")) {
            String strNull = "You got 0 points for guessing this match";
            viewHolder.tvDesc.setText(strNull);
        } else {
            String strDescDetail = "You got "+strDesc+" points for guessing this match";
            viewHolder.tvDesc.setText(strDescDetail);
        }

        // Without a kickoff value both parts are empty, so this shows only " at ".
        viewHolder.tvDate.setText(strDate + " at " + strTime);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Converts density-independent units to whole pixels by scaling by densityDpi/160 and
     * truncating; for example, densityDpi 480 and d 8 give 3 × 8 = 24 px.
     */
    private int dpToPixel(Context c, float d) {
        Resources r = c.getResources();
        int px;
        DisplayMetrics metrics = r.getDisplayMetrics();
        try {
            px = (int)((metrics.densityDpi / 160f) * d);
        } catch (NoSuchFieldError e) {
            // If reading densityDpi fails with NoSuchFieldError, the platform's TypedValue
            // conversion gives the pixel value instead.
            px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, d, metrics);
        }
        return px;
    }

    /**
     * Looks up each TextView once when the row is inflated, so binding only sets text; the casts
     * require these ids to be TextViews in item_guess_result.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvDate;
        private TextView tvBlueTeam;
        private TextView tvBlueTeamScore;
        private TextView tvGuessBlueTeamScore;
        private TextView tvRedTeam;
        private TextView tvRedTeamScore;
        private TextView tvGuessRedTeamScore;
        private TextView tvDesc;

        public ViewHolder(View itemView) {
            super(itemView);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvBlueTeam = (TextView) itemView.findViewById(R.id.tv_blue_team);
            tvBlueTeamScore = (TextView) itemView.findViewById(R.id.tv_blue_team_score);
            tvGuessBlueTeamScore = (TextView) itemView.findViewById(R.id.tv_guess_blue_team_score);
            tvRedTeam = (TextView) itemView.findViewById(R.id.tv_red_team);
            tvRedTeamScore = (TextView) itemView.findViewById(R.id.tv_red_team_score);
            tvGuessRedTeamScore = (TextView) itemView.findViewById(R.id.tv_guess_red_team_score);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
        }
    }
}
