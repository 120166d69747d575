package id.drariren.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import id.drariren.R;

/**
 * Row clicks for a RecyclerView: each attached row gets a click listener that reports the row's
 * adapter position and view. addTo keeps one instance per RecyclerView (in a view tag), so a later
 * addTo only replaces the listener and a tap never fires twice.
 */
public class MenuClickRecyclerview {

    private final RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                onItemClickListener.onItemClicked(recyclerView, holder.getAdapterPosition(), v);
            }
        }
    };

    private MenuClickRecyclerview(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setTag(R.id.menu_click_recyclerview, this);
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(onClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public static MenuClickRecyclerview addTo(RecyclerView view) {
        MenuClickRecyclerview menuClick = (MenuClickRecyclerview) view.getTag(R.id.menu_click_recyclerview);
        if (menuClick == null) menuClick = new MenuClickRecyclerview(view);
        return menuClick;
    }

    public MenuClickRecyclerview setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }
}
