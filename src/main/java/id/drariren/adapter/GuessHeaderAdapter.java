/*
 * Shows the predictions grouped by date as a two-level list. Each MatchDateGuess becomes a row of
 * the item_guess layout, with a date heading and an inner RecyclerView. That inner list is driven
 * by a new GuessChildAdapter, which receives the same Activity, that date's MatchGuess list and
 * the strID given to this adapter. A row's v_item view is hidden when its date has no matches.
 */
package id.drariren.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import id.drariren.R;
import id.drariren.model.MatchDateGuess;
import id.drariren.model.MatchGuess;
import id.drariren.util.ConvertDate;

import java.util.List;

public class GuessHeaderAdapter extends RecyclerView.Adapter<GuessHeaderAdapter.ViewHolder>{

    List<MatchDateGuess> list;
    Activity context;
    /**
     * Replaced on every bind, so it only refers to the adapter created for the most recently bound
     * row.
     */
    GuessChildAdapter matchAdapter;
    ConvertDate convertDate = new ConvertDate();
    /**
     * Stored unchanged and handed to every child adapter.
     */
    String strID;

    public GuessHeaderAdapter(Activity context, List<MatchDateGuess> list, String strID){
        this.list = list;
        this.context = context;
        this.strID = strID;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v;
        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_guess, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        MatchDateGuess item = list.get(i);
        // The date heading comes from the item's date through ConvertDate and is wrapped in
        // String.valueOf.
        String strKickOfDate = String.valueOf(convertDate.getKickoffDate(item.getDate()));
        List<MatchGuess> matches = item.getMatch();

        viewHolder.tvTanggal.setText(strKickOfDate);
        // getMatch must not return null, since size() is called on its result; an empty list
        // collapses v_item with GONE.
        if(matches.size() == 0){
            viewHolder.vItem.setVisibility(View.GONE);
        }else{
            viewHolder.vItem.setVisibility(View.VISIBLE);
        }
        // A new LinearLayoutManager is made on each bind because one LayoutManager instance can be
        // attached to only one RecyclerView.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        matchAdapter = new GuessChildAdapter(context, matches, strID);
        viewHolder.rvMatch.setLayoutManager(layoutManager);
        // Turning off nested scrolling leaves scrolling to the outer list, so the inner list does
        // not take scroll gestures as a separate scroller.
        viewHolder.rvMatch.setNestedScrollingEnabled(false);
        viewHolder.rvMatch.setAdapter(matchAdapter);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Scales d by densityDpi/160 and truncates to int; for example, densityDpi 320 and d 10 give
     * 20 px, with TypedValue.applyDimension used if NoSuchFieldError is thrown.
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
     * Holds the heading, the inner list and the v_item view, looked up once when the row is
     * inflated.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView rvMatch;
        private TextView tvTanggal;
        private View vItem;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTanggal = (TextView) itemView.findViewById(R.id.tv_tanggal);
            rvMatch = (RecyclerView) itemView.findViewById(R.id.rv_match);
            vItem = (View) itemView.findViewById(R.id.v_item);
        }
    }
}
