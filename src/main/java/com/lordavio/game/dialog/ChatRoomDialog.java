/*
 * Presents a list of notices in a full-screen dialog and starts a pulse animation on its
 * decorative views. initView inflates the layout, hooks a NoticeAdapter to the RecyclerView,
 * starts the animator and sizes the window, and only then sets the content view. Callers supply
 * data through setNotices, which copies the list into the adapter's own storage and refreshes
 * every row. Each row shows a time and an HTML-formatted remark.
 */
package com.lordavio.game.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordavio.game.R;
import com.lordavio.game.bean.Notice;
import com.lordavio.game.dialog.base.BaseDialog;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomDialog extends BaseDialog {

    private PulseAnimator animator;
    private RecyclerView recyclerView;
    private NoticeAdapter adapter;
    private ImageView closeButton;
    private ImageView bit1, bit2, bit3, bit4;
    private TextView headText;
    private final Context context;
    private List<Notice> notices;
    private RelativeLayout personalLayout;

    public ChatRoomDialog(Context context) {

        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflated with a null parent, so layout params on the root element are not applied; the
        // window attributes below set the size instead.
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.chatroom_dialog, null);

        recyclerView = view.findViewById(R.id.chatroom__recycle_view);
        closeButton = view.findViewById(R.id.chatroom_close);
        bit1 = view.findViewById(R.id.chatroom_bit1);
        bit2 = view.findViewById(R.id.chatroom_bit2);
        bit3 = view.findViewById(R.id.chatroom_bit3);
        bit4 = view.findViewById(R.id.chatroom_bit4);
        headText = view.findViewById(R.id.chatroom_head);
        personalLayout = view.findViewById(R.id.personal_rl);


        adapter = new NoticeAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        animator = new PulseAnimator(
                bit1, bit2, bit3, bit4, headText, personalLayout);
        animator.startPulse();
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        Window dialogWindow = getWindow();
        View decorView = dialogWindow.getDecorView();

        // Padding is in raw pixels, not dp. With the window stretched to match the parent, it
        // leaves 60px on each side and 120px at the top around the content.
        decorView.setPadding(60, 120, 60, 0);

        dialogWindow.setGravity(Gravity.CENTER);
        //得到参数
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);

        setContentView(view);
    }

    /**
     * Must be given a non-null list, because the adapter passes it to ArrayList.addAll. Later
     * edits to the caller's list are not seen until this method is called again.
     */
    public void setNotices(List<Notice> notices) {
        this.notices = notices;

        adapter.setItems(notices);
    }

    class NoticeAdapter extends RecyclerView.Adapter {
        /**
         * Owned by the adapter and replaced wholesale by setItems, so positions always index into
         * this copy.
         */
        ArrayList<Notice> items = new ArrayList<>();

        private void setItems(List<Notice> notices) {
            items.clear();
            items.addAll(notices);

            // Refreshes every row, since the whole list may have changed.
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {

            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((NoticeViewHolder) holder).bind(position);

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chatroom_act_adapter, parent, false);
            return new NoticeViewHolder(view);
        }

        private class NoticeViewHolder extends RecyclerView.ViewHolder {
            private TextView contextText;
            private TextView timeText;
            private View divider;


            public NoticeViewHolder(View itemView) {
                super(itemView);
                initView();
            }

            private void initView() {
                contextText = itemView.findViewById(R.id.chatroom_context);
                timeText = itemView.findViewById(R.id.chatroom_time);
                divider = itemView.findViewById(R.id.chatroom_view);
            }

            /**
             * Sets the divider both ways because recycled holders keep the visibility from their
             * previous row. With three items, position 2 hides it and positions 0 and 1 show it.
             */
            public void bind(int position) {
                // 最后一项不显示分割线
                if (position == items.size() - 1) {
                    divider.setVisibility(View.GONE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                }

                Notice notice = items.get(position);
                timeText.setText(notice.getTime());
                // The remark is parsed as HTML, so tags in it render as formatting rather than
                // showing as text.
                contextText.setText(Html.fromHtml(notice.getRemark()));
            }
        }
    }


}
