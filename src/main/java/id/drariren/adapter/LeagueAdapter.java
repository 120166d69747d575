/*
 * Lays out one card per LeagueSchedule in a RecyclerView, each card holding a Spinner of that
 * league's gameweeks. Every card is screen width minus 56 wide, and the first and last cards get
 * an outer margin of 32 on their open side. Picking a gameweek sends a broadcast with action
 * "MatchItem" plus the picked index, carrying that GameweekSchedule, for receivers elsewhere to
 * load its matches.
 */
package id.drariren.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import id.drariren.R;
import id.drariren.main.fragment.ScheduleFragment;
import id.drariren.model.GameweekSchedule;
import id.drariren.model.LeagueSchedule;
import id.drariren.util.ScreenSize;

import java.util.ArrayList;
import java.util.List;

public class LeagueAdapter extends RecyclerView.Adapter<LeagueAdapter.ViewHolder> {
    Activity context;
    List<LeagueSchedule> list;
    boolean isFirst = true;
    ScheduleFragment scheduleFragment;

    /**
     * The fragment is only stored here; nothing in this class calls it.
     */
    public LeagueAdapter(Activity context, List<LeagueSchedule> list, ScheduleFragment scheduleFragment) {
        this.list = list;
        this.context = context;
        this.scheduleFragment = scheduleFragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.item_league, viewGroup, false);

        ViewHolder viewHolder = new ViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        LeagueSchedule item = list.get(i);

        // ScreenSize is built anew on every bind, and its result is passed straight to
        // LayoutParams, which takes pixels: a 1080 screen width gives cards 1024 wide.
        int screenwidth = (new ScreenSize(context)).getScreenWidth();
        int width = screenwidth - 56;
        int margin = 32;

        // Position 0 is tested first, so a one-item list gets only the left margin; the final else
        // still sets fresh params so a recycled end card loses its old margin.
        if (i == 0) {
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    width,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            param.gravity = Gravity.CENTER;
            param.setMargins(margin, 0, 0, 0);
            viewHolder.vItem.setLayoutParams(param);
        } else if (i == (list.size() - 1)) {
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    width,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            param.gravity = Gravity.CENTER;
            param.setMargins(0, 0, margin, 0);
            viewHolder.vItem.setLayoutParams(param);
        } else {
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    width,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            param.gravity = Gravity.CENTER;
            viewHolder.vItem.setLayoutParams(param);
        }


        //MATCH WEEK ADAPTER
        final ArrayList<GameweekSchedule> matchWeeks = new ArrayList<>();

        // The gameweeks are copied into a new list that the listener below captures, so each
        // card's selection reads the schedules it was bound with.
        matchWeeks.addAll(item.getGameweekSchedules());

        ArrayAdapter<GameweekSchedule> matchWeekAdapter;
        // ArrayAdapter renders each GameweekSchedule with its toString() in the item_spinner
        // layout.
        matchWeekAdapter = new ArrayAdapter<>(context, R.layout.item_spinner, matchWeeks);

        viewHolder.spinLeague.setAdapter(matchWeekAdapter);

        //SPIN ITEM SELECTED LISTENER
        viewHolder.spinLeague.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the spin_league spinner is acted on; any other id leaves the selection
                // ignored.
                switch (parent.getId()) {
                    case R.id.spin_league:
                        // Both branches send the same broadcast, so every index is handled alike:
                        // choosing index 2 sends "MatchItem2" with matchWeeks.get(2), which a
                        // receiver must be registered for by that exact action.
                        if (position != 0) {
                            Intent intentMatch = new Intent("MatchItem" + position);
                            intentMatch.putExtra("item", matchWeeks.get(position));
                            context.sendBroadcast(intentMatch);
                        }
                        else
                        {
                            Intent intentMatch = new Intent("MatchItem" + position);
                            intentMatch.putExtra("item", matchWeeks.get(position));
                            context.sendBroadcast(intentMatch);
                        }
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private Spinner spinLeague;
        private View vItem;

        public ViewHolder(View itemView) {
            super(itemView);

            spinLeague = (Spinner) itemView.findViewById(R.id.spin_league);
            vItem = itemView.findViewById(R.id.v_item);
        }
    }

    /**
     * Truncates densityDpi / 160 × dp to an int, e.g. 160 dpi and 8 dp give 8 px; if the
     * densityDpi field is missing at runtime, it uses TypedValue.applyDimension instead.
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
