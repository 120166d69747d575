/*
 * Binds a list of ChatItem entries to chat bubble rows in a RecyclerView. onCreateViewHolder
 * inflates item_chat once per row, and the ViewHolder caches its views. onBindViewHolder reads the
 * item at a position and turns its fields into strings. The "me" value chooses the bubble side,
 * background and text colours, and the status chooses between the progress bar and the time label.
 * Timestamps go through the shared ConvertDate instance. The list is kept by reference, and
 * getItemCount reads its current size, so the caller must notify the adapter after changing it.
 */
package id.drariren.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import id.drariren.R;
import id.drariren.model.ChatItem;
import id.drariren.util.ConvertDate;

import java.util.List;

public class ChatDetailAdapter extends RecyclerView.Adapter<ChatDetailAdapter.ViewHolder> {
    /**
     * Used for the window manager's display width and for colour lookups, so it must be an
     * Activity rather than a plain Context.
     */
    Activity context;
    /**
     * One formatter per adapter instance, reused for every bind.
     */
    ConvertDate convertDate = new ConvertDate();
    List<ChatItem> list;

    public ChatDetailAdapter(Activity context, List<ChatItem> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // Position must be within the list; RecyclerView supplies positions below getItemCount.
        final ChatItem item = list.get(position);

        Log.e("adapterdetail", "called");
        // String.valueOf turns a null object into the text "null", which is why the checks below
        // test for that word as well as for blank.
        final String strMe = String.valueOf(item.getMe());
        final String strName = String.valueOf(item.getName());
        final String strContent = String.valueOf(item.getChat());
        final String strRawDate = String.valueOf(item.getTime());
        final String strStatus = String.valueOf(item.getStatus());

        String strDate;

        // A blank or "null" time skips getTimeChat and leaves the time label empty. The first two
        // tests are equivalent.
        if (!strRawDate.equalsIgnoreCase("") && !strRawDate.isEmpty() && !strRawDate.equalsIgnoreCase("null")) {
            strDate = convertDate.getTimeChat(strRawDate);
        } else {
            strDate = "";
        }

        RelativeLayout.LayoutParams params_buble_send;
        RelativeLayout.LayoutParams params_buble_receive;
        // Width is in raw pixels. A third of it becomes the margin on the far side of each bubble;
        // for example, a 1080-pixel display gives a 360-pixel margin, so a sent bubble can't reach
        // the left third.
        Display display = context.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();

        // Only the first row gets a 16-pixel top margin, leaving space above the first bubble;
        // later rows use 0. All margins here are pixels, not dp.
        if (position == 0) {
            params_buble_send = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params_buble_send.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params_buble_send.setMargins(width/3, 16, 8, 8);

            params_buble_receive = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params_buble_receive.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params_buble_receive.setMargins(8, 16, width/3, 8);
        } else {
            params_buble_send = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params_buble_send.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params_buble_send.setMargins(width/3, 0, 8, 8);

            params_buble_receive = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params_buble_receive.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params_buble_receive.setMargins(8, 0, width/3, 8);
        }

        // "Yes" gives a right-aligned blue bubble with white text. "No" gives a left-aligned white
        // bubble with black content and a blue name. Any other value, including "null", is drawn
        // like "Yes".
        if(strMe.equalsIgnoreCase("Yes")) {
            viewHolder.vBubble.setBackgroundResource(R.drawable.balloon_blue);
            viewHolder.vBubble.setLayoutParams(params_buble_send);
            viewHolder.tvContent.setTextColor(context.getResources().getColor(R.color.text_white));
            viewHolder.tvUsername.setTextColor(context.getResources().getColor(R.color.text_white));
        } else if(strMe.equalsIgnoreCase("No")){
            viewHolder.vBubble.setBackgroundResource(R.drawable.balloon_white);
            viewHolder.vBubble.setLayoutParams(params_buble_receive);
            viewHolder.tvContent.setTextColor(context.getResources().getColor(R.color.text_black));
            viewHolder.tvUsername.setTextColor(context.getResources().getColor(R.color.text_blue));
        } else {
            viewHolder.vBubble.setBackgroundResource(R.drawable.balloon_blue);
            viewHolder.vBubble.setLayoutParams(params_buble_send);
            viewHolder.tvContent.setTextColor(context.getResources().getColor(R.color.text_white));
            viewHolder.tvUsername.setTextColor(context.getResources().getColor(R.color.text_white));
        }

        // Only an "offline" message shows the progress bar; any other status shows the time.
        if(strStatus.equalsIgnoreCase("offline")) {
            viewHolder.pbChat.setVisibility(View.VISIBLE);
            viewHolder.tvTime.setVisibility(View.GONE);
        } else {
            viewHolder.pbChat.setVisibility(View.GONE);
            viewHolder.tvTime.setVisibility(View.VISIBLE);
        }

        // Content is parsed as HTML, so markup in the chat text renders as styled text, while the
        // name is shown as plain text.
        viewHolder.tvContent.setText(Html.fromHtml(strContent));
        viewHolder.tvUsername.setText(strName);
        viewHolder.tvTime.setText(strDate);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Converts dp to pixels as dp × densityDpi / 160; for example, 8 dp at 480 dpi gives 24 px. If
     * densityDpi is missing at runtime, it falls back to TypedValue.applyDimension.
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
     * Looks up the row's views once per inflated layout so each rebind only sets values. The casts
     * require the layout ids to be of these view types.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout vBubble;
        private TextView tvUsername;
        private TextView tvContent;
        private TextView tvTime;
        private ProgressBar pbChat;

        public ViewHolder(View itemView) {
            super(itemView);

            vBubble = (LinearLayout) itemView.findViewById(R.id.v_bubble);
            tvUsername = (TextView) itemView.findViewById(R.id.tv_username);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            pbChat = (ProgressBar) itemView.findViewById(R.id.pb_chat);
        }
    }
}
