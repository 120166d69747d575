/*
 * Shows one row per Match, with the two team names and either the kickoff time or the final score.
 * The endMatch field picks the state: 1 shows a red rounded background with grey names and the
 * score, and any other number shows a green background with black names and the kickoff time. A
 * missing score counts as "0", so a finished match with no scores reads "0 - 0".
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
import id.drariren.model.Match;
import id.drariren.util.ConvertDate;

import java.util.List;

public class MatchAdapter extends RecyclerView.Adapter<MatchAdapter.ViewHolder> {
    Activity context;
    List<Match> list;
    ConvertDate convertDate = new ConvertDate();

    public MatchAdapter(Activity context, List<Match> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.item_match, viewGroup, false);

        ViewHolder viewHolder = new ViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        Match item = list.get(i);
        // The kickoff time is formatted on every bind, even when the row ends up showing the score
        // instead.
        String strKickOffTime = String.valueOf(convertDate.getKickoffTime(item.getKickOff()));
        String strRedTeam = String.valueOf(item.getRedTeam());
        String strBlueTeam = String.valueOf(item.getBlueTeam());
        String strRawBlueScoreTeam = String.valueOf(item.getBlueSkor());
        String strRawRedScoreTeam = String.valueOf(item.getRedSkor());
        // Parsed with Integer.parseInt, so a null or non-numeric value throws
        // NumberFormatException and the row is not bound.
        int endMatch = Integer.parseInt(item.getEndMatch());

        // Defaults used when a score is missing or String.valueOf gave "null" for it.
        String strBlueScoreTeam = "0";
        String strRedScoreTeam = "0";

        if (!strRawBlueScoreTeam.isEmpty() &&
                !strRawBlueScoreTeam.equalsIgnoreCase("null") &&
                !strRawBlueScoreTeam.equalsIgnoreCase("")) {

            strBlueScoreTeam = strRawBlueScoreTeam;
        }

        if (!strRawRedScoreTeam.isEmpty() &&
                !strRawRedScoreTeam.equalsIgnoreCase("null") &&
                !strRawRedScoreTeam.equalsIgnoreCase("")) {

            strRedScoreTeam = strRawRedScoreTeam;
        }

        // Team names are written unchecked, so a null name shows as the text "null".
        viewHolder.tvBluTeam.setText(strBlueTeam);
        viewHolder.tvRedTeam.setText(strRedTeam);

        // Both branches set the background, both text colours and tvTime, so a recycled row never
        // keeps the look of its previous match; a blue score of 2 and a red score of 1 show as "2
        // - 1".
        if (endMatch == 1) {
            viewHolder.vBG.setBackgroundResource(R.drawable.bg_red_rounded_corner);
            viewHolder.tvBluTeam.setTextColor(context.getResources().getColor(R.color.text_grey));
            viewHolder.tvRedTeam.setTextColor(context.getResources().getColor(R.color.text_grey));
            viewHolder.tvTime.setText(strBlueScoreTeam + " - " + strRedScoreTeam);
        } else {
            viewHolder.vBG.setBackgroundResource(R.drawable.bg_green_rounded);
            viewHolder.tvBluTeam.setTextColor(context.getResources().getColor(R.color.text_black));
            viewHolder.tvRedTeam.setTextColor(context.getResources().getColor(R.color.text_black));
            viewHolder.tvTime.setText(strKickOffTime);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the two name views, the centre text used for either time or score, and the background
     * view whose drawable marks the match state.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvRedTeam;
        private TextView tvTime;
        private TextView tvBluTeam;
        private View vBG;

        public ViewHolder(View itemView) {
            super(itemView);

            tvBluTeam = (TextView) itemView.findViewById(R.id.tv_blue_team);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvRedTeam = (TextView) itemView.findViewById(R.id.tv_red_team);
            vBG = itemView.findViewById(R.id.v_bg);
        }
    }

    /**
     * Multiplies dp by densityDpi / 160 and truncates, e.g. 213 dpi and 3 dp give 3 px; if the
     * densityDpi field is absent, the NoSuchFieldError catch uses TypedValue.applyDimension with
     * the same metrics.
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
