/*
 * Binds predictions for matches in a List of KickingOff into rows of the item_guess_kick_off
 * layout. Each row shows the two teams, the actual scores, the guessed scores in parentheses, and
 * a kickoff date and time. The RecyclerView inflates a row and caches its views in a ViewHolder
 * through onCreateViewHolder, then fills it through onBindViewHolder. Binding follows
 * GuessFulltimeAdapter's steps but writes no points sentence.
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
import id.drariren.model.KickingOff;
import id.drariren.util.ConvertDate;

import java.util.List;

public class GuessKickOffAdapter extends RecyclerView.Adapter<GuessKickOffAdapter.ViewHolder>{

    /**
     * Held by reference and read both by binding and by getItemCount; nothing here copies or
     * changes it.
     */
    List<KickingOff> list;
    Activity context;
    ConvertDate convertDate = new ConvertDate();

    public GuessKickOffAdapter(Activity context, List<KickingOff> list){
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v;
        // attachToRoot is false because the RecyclerView adds each row to itself; the parent only
        // provides layout params.
        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_guess_kick_off, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        KickingOff item = list.get(i);

        // String.valueOf turns a null getter result into the text "null", so every later check
        // rejects "null" as well as "".
        String strRawDate = String.valueOf(item.getKickOff());
        String strBlueTeam = String.valueOf(item.getBlueTeam());
        String strRedTeam = String.valueOf(item.getRedTeam());

        String strRawBlueScoreTeam = String.valueOf(item.getBlueSkor());
        String strRawRedScoreTeam = String.valueOf(item.getRedSkor());

        String strRawBlueGuessScoreTeam = String.valueOf(item.getGsBlueTeam());
        String strRawRedGuessScoreTeam = String.valueOf(item.getGsRedTeam());

        String strBlueScoreTeam = "";
        String strRedScoreTeam = "";
        String strBlueGuessScoreTeam = "";
        String strRedGuessScoreTeam = "";

        String strDate = "";
        String strTime = "";

        // Date and time are filled only when a kickoff value is present; otherwise they remain ""
        // and the date line shows just " at ".
        if(!strRawDate.isEmpty() & !strRawDate.equalsIgnoreCase("null") & !strRawDate.equalsIgnoreCase("")) {
            strDate = String.valueOf(convertDate.getKickoffDate(item.getKickOff()));
            strTime = String.valueOf(convertDate.getKickoffTimeGuess(item.getKickOff()));
        }
        // Scores not yet known are shown as "?", for example a null red score gives "?" while "0"
        // is kept as "0".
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

        // Guesses are bracketed to set them apart from real scores: "3" gives "( 3 )", and a
        // missing guess gives "( ? )".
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



        // Team names are shown as they are, or as "-" when empty or "null".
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

        // Each score string is already the raw value or "?" here.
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


        // Date and time are joined with " at " into one line.
        viewHolder.tvDate.setText(strDate + " at " + strTime);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returns d scaled by densityDpi/160, truncated; for example, densityDpi 240 and d 4 give 1.5
     * × 4 = 6 px, with TypedValue.applyDimension used on NoSuchFieldError.
     */
    private int dpToPixel(Context c, float d) {
        Resources r = c.getResources();
        int px;
        DisplayMetrics metrics = r.getDisplayMetrics();
        try {
            px = (int)((metrics.densityDpi / 160f) * d);
        } catch (NoSuchFieldError e) {
            px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, d, metrics);
        }
        return px;
    }

    /**
     * Caches the seven TextViews of a row when it is inflated, so binding does no view lookups;
     * each id must name a TextView in item_guess_kick_off.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvDate;
        private TextView tvBlueTeam;
        private TextView tvBlueTeamScore;
        private TextView tvGuessBlueTeamScore;
        private TextView tvRedTeam;
        private TextView tvRedTeamScore;
        private TextView tvGuessRedTeamScore;

        public ViewHolder(View itemView) {
            super(itemView);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvBlueTeam = (TextView) itemView.findViewById(R.id.tv_blue_team);
            tvBlueTeamScore = (TextView) itemView.findViewById(R.id.tv_blue_team_score);
            tvGuessBlueTeamScore = (TextView) itemView.findViewById(R.id.tv_guess_blue_team_score);
            tvRedTeam = (TextView) itemView.findViewById(R.id.tv_red_team);
            tvRedTeamScore = (TextView) itemView.findViewById(R.id.tv_red_team_score);
            tvGuessRedTeamScore = (TextView) itemView.findViewById(R.id.tv_guess_red_team_score);


        }
    }
}
