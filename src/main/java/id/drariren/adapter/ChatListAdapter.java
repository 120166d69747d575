/*
 * Binds ChatListItem entries to rows in a RecyclerView list of chat rooms. Each row shows the room
 * name, the latest chat text rendered from HTML, the time formatted by ConvertDate.getTimeChat,
 * and a short avatar title derived from the room name. onCreateViewHolder inflates item_chat_list,
 * and ViewHolder caches its four text views. The list is kept by reference, and getItemCount reads
 * its size.
 */
package id.drariren.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import id.drariren.R;
import id.drariren.model.ChatListItem;
import id.drariren.util.ConvertDate;

import java.util.List;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ViewHolder> {
    Activity context;
    ConvertDate convertDate = new ConvertDate();
    /**
     * Shared with the caller; changes to it need an adapter notification before RecyclerView sees
     * them.
     */
    List<ChatListItem> list;

    public ChatListAdapter(Activity context, List<ChatListItem> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        final ChatListItem item = list.get(position);

        // A null room name becomes the text "null", which the initials logic treats as no name.
        final String strName = String.valueOf(item.getRoomName());
        final String strChat = String.valueOf(item.getChat());
        final String strRawDate = String.valueOf(item.getTime());

        String strDate;

        // A blank or "null" time leaves the time label empty instead of calling getTimeChat.
        if (!strRawDate.equalsIgnoreCase("") && !strRawDate.isEmpty() && !strRawDate.equalsIgnoreCase("null")) {
            strDate = convertDate.getTimeChat(strRawDate);
        } else {
            strDate = "";
        }

        String[] splited;
        String strTitle;
        String compactName;

        // Avatar initials come from the room name. A single word gives its first two characters
        // with dots removed, for example "G.S" becomes "GS" (a shorter one gives what is left).
        // Several words give the first letter of the first and last word, for example
        // "Gold Star League" becomes "GL". A blank or "null" name falls back to "GL".
        if(!strName.equalsIgnoreCase("") && !strName.isEmpty() && !strName.equalsIgnoreCase("null")) {
            // Trimming first and splitting on whitespace runs keeps leading, trailing or doubled
            // spaces from producing empty words, so each word has at least one character for
            // substring(0,1).
            splited = strName.trim().split("\\s+");

            if(splited.length == 1) {
                // Dots are removed only in the single-word case. A word made only of dots, such as
                // "..", therefore yields an empty title.
                compactName = strName.trim().replace(".", "");
                strTitle = compactName.substring(0, Math.min(2, compactName.length()));
            } else {
                strTitle = splited[0].substring(0,1) + splited[splited.length - 1].substring(0,1);
            }
        } else {
            strTitle = "GL";
        }

        viewHolder.tvTitle.setText(strTitle);
        // The chat preview is parsed as HTML, so tags in it are rendered rather than shown.
        viewHolder.tvContent.setText(Html.fromHtml(strChat));
        viewHolder.tvName.setText(strName);
        viewHolder.tvTime.setText(strDate);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Converts dp to pixels as dp × densityDpi / 160, for example 4 dp at 320 dpi gives 8 px. If
     * densityDpi is missing, it falls back to TypedValue.applyDimension.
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
     * Holds the row's four text views, looked up once when the row is inflated.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvName;
        private TextView tvTime;
        private TextView tvContent;

        public ViewHolder(View itemView) {
            super(itemView);

            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
