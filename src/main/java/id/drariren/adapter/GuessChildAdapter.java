/*
 * Binds MatchGuess entries to rows showing the two team names, the actual score, the guessed
 * score, the kickoff time and the points earned. Missing scores show "?", and missing points show
 * "0". Tapping a row sends a broadcast whose action is "guessmatch" plus the strID given at
 * construction. It carries the item, the user id read from DB, and the match id, so only a
 * receiver registered for that exact action handles it. The DB instance is created once in the
 * constructor and reused by every click.
 */
package id.drariren.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import id.drariren.R;
import id.drariren.db.DB;
import id.drariren.model.MatchGuess;
import id.drariren.util.ConvertDate;

import java.util.List;

public class GuessChildAdapter extends RecyclerView.Adapter<GuessChildAdapter.ViewHolder> {
    Activity context;
    ConvertDate convertDate = new ConvertDate();
    DB db;
    List<MatchGuess> list;
    /**
     * Suffix for the broadcast action, which ties clicks in this list to one receiver. For
     * example, strID "7" gives the action "guessmatch7".
     */
    String strID;

    public GuessChildAdapter(Activity context, List<MatchGuess> list, String strID) {
        this.list = list;
        this.context = context;
        this.strID = strID;
        // Built from the Application, so the DB object doesn't hold the Activity itself.
        db = new DB(context.getApplication());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guess_detail, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final MatchGuess item = list.get(position);

        final String strKickOffTime = String.valueOf(item.getKickOff());
        String strRedTeam = String.valueOf(item.getRedTeam());
        String strBlueTeam = String.valueOf(item.getBlueTeam());
        // A value of 1 marks the team whose name is drawn in blue; any other value draws it black.
        int intBlueTeam = item.getMyBlueTeam();
        int intRedTeam = item.getMyRedTeam();
        int endMatch = item.getEndMatch();
        String strRawPoint = String.valueOf(item.getPoint());

        String strRawBlueScoreTeam, strRawRedScoreTeam, strRawBlueGuessScoreTeam, strRawRedGuessScoreTeam, strPoint, strBlueScoreTeam, strRedScoreTeam, strBlueGuessScoreTeam, strRedGuessScoreTeam;
        strRawBlueScoreTeam = String.valueOf(item.getBlueSkor());
        strRawRedScoreTeam = String.valueOf(item.getRedSkor());
        strRawBlueGuessScoreTeam = String.valueOf(item.getGuessBlueSkor());
        strRawRedGuessScoreTeam = String.valueOf(item.getGuessRedSkor());

        // Both branches set a colour, so a recycled row never keeps the previous item's highlight.
        if(intBlueTeam == 1) {
            viewHolder.tvBlueTeam.setTextColor(context.getResources().getColor(R.color.text_blue));
        } else {
            viewHolder.tvBlueTeam.setTextColor(context.getResources().getColor(R.color.text_black));
        }

        if(intRedTeam == 1) {
            viewHolder.tvRedTeam.setTextColor(context.getResources().getColor(R.color.text_blue));
        } else {
            viewHolder.tvRedTeam.setTextColor(context.getResources().getColor(R.color.text_black));
        }

        // A missing score shows "?"; for example, blue 2 with a null red score displays "2 - ?".
        // The isEmpty and "" tests are equivalent.
        if(strRawBlueScoreTeam.isEmpty() || strRawBlueScoreTeam.equalsIgnoreCase("null") || strRawBlueScoreTeam.equalsIgnoreCase("")) {
            strBlueScoreTeam = "?";
        } else {
            strBlueScoreTeam = strRawBlueScoreTeam;
        }

        if(strRawRedScoreTeam.isEmpty() || strRawRedScoreTeam.equalsIgnoreCase("null") || strRawRedScoreTeam.equalsIgnoreCase("")) {
            strRedScoreTeam = "?";
        } else {
            strRedScoreTeam = strRawRedScoreTeam;
        }

        if(strRawBlueGuessScoreTeam.isEmpty() || strRawBlueGuessScoreTeam.equalsIgnoreCase("null") || strRawBlueGuessScoreTeam.equalsIgnoreCase("")) {
            strBlueGuessScoreTeam = "?";
        } else {
            strBlueGuessScoreTeam = strRawBlueGuessScoreTeam;
        }

        if(strRawRedGuessScoreTeam.isEmpty() || strRawRedGuessScoreTeam.equalsIgnoreCase("null") || strRawRedGuessScoreTeam.equalsIgnoreCase("")) {
            strRedGuessScoreTeam = "?";
        } else {
            strRedGuessScoreTeam = strRawRedGuessScoreTeam;
        }

        // Missing points show "0" rather than "?", unlike the scores.
        if(strRawPoint.isEmpty() || strRawPoint.equalsIgnoreCase("null") || strRawPoint.equalsIgnoreCase("")) {
            strPoint = "0";
        } else {
            strPoint = strRawPoint;
        }

        viewHolder.tvResult.setText(strBlueScoreTeam + " - " + strRedScoreTeam);
        viewHolder.tvGuessed.setText(strBlueGuessScoreTeam + " - " + strRedGuessScoreTeam);
        viewHolder.tvBlueTeam.setText(strBlueTeam);
        viewHolder.tvRedTeam.setText(strRedTeam);
        viewHolder.tvTime.setText(strKickOffTime);
        viewHolder.tvPts.setText(strPoint);

        // Set on every bind, replacing the listener of the row's previous item. The anonymous
        // class reads the final item captured for this position.
        viewHolder.vItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("guessmatch" + strID);
                Log.e("tebak", "guess" + strID);
                // This putExtra overload needs MatchGuess to be Parcelable or Serializable.
                intent.putExtra("item", item);
                intent.putExtra("iduser", db.getIDUser());
                // The match id is sent as a string, separately from the item itself.
                intent.putExtra("idmatch", String.valueOf(item.getId()));
                context.sendBroadcast(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Converts dp to pixels as dp × densityDpi / 160; for example, 10 dp at 240 dpi gives 15 px.
     * If densityDpi is missing, it falls back to TypedValue.applyDimension.
     */
    private int dpToPixel(Context context, float dp){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int px;
        try {
            px = (int)(dp * (metrics.densityDpi / 160f));
        }catch (NoSuchFieldError e){
            px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
        }

        return px;
    }

    /**
     * Caches the row's click target and its six text views so rebinding only sets values.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTime;
        private TextView tvBlueTeam;
        private TextView tvResult;
        private TextView tvGuessed;
        private TextView tvRedTeam;
        private TextView tvPts;
        private View vItem;

        public ViewHolder(View itemView) {
            super(itemView);

            vItem = itemView.findViewById(R.id.v_item);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvBlueTeam = (TextView) itemView.findViewById(R.id.tv_blue_team);
            tvResult = (TextView) itemView.findViewById(R.id.tv_result);
            tvGuessed = (TextView) itemView.findViewById(R.id.tv_guessed);
            tvRedTeam = (TextView) itemView.findViewById(R.id.tv_red_team);
            tvPts = (TextView) itemView.findViewById(R.id.tv_pts);
        }
    }
}
