/*
 * Shows a list of ClubRegister entries as rows inflated from item_club, each with the club name
 * and a checkbox. The adapter keeps the list passed to its constructor by reference, so its size
 * and contents are read at bind time. Each bind writes the name, or "-" when it is absent. It also
 * makes the checkbox not clickable; its checked state is not set here.
 */
package id.drariren.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import id.drariren.R;
import id.drariren.model.ClubRegister;

import java.util.List;

public class RegisterClubAdapter extends RecyclerView.Adapter<RegisterClubAdapter.ViewHolder> {

    Activity context;
    List<ClubRegister> list;

    public RegisterClubAdapter(Activity context, List<ClubRegister> data) {
        this.list = data;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_club, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        ClubRegister data = list.get(i);
        String strClub = String.valueOf(data.getName());
        // String.valueOf yields "null" for a null name, so both empty and "null" fall back to a
        // dash.
        if (!strClub.equalsIgnoreCase("") && !strClub.isEmpty() && !strClub.equalsIgnoreCase("null")) {
            viewHolder.tvClub.setText(strClub);
        } else {
            viewHolder.tvClub.setText("-");
        }

        // Set on every bind because recycled rows reuse the same checkbox view.
        viewHolder.cbClub.setClickable(false);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvClub;
        private CheckBox cbClub;

        public ViewHolder(View itemView) {
            super(itemView);
            tvClub = (TextView) itemView.findViewById(R.id.tv_club);
            cbClub = (CheckBox) itemView.findViewById(R.id.cb_club);
        }
    }

}
