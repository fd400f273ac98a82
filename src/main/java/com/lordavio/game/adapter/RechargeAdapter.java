/*
 * Lists recharge records in a RecyclerView. Each row shows the time of day and the date taken from
 * createTime, the price with a yen sign, the record name and its status. setRecharges swaps in a
 * new list reference. appendRecharges adds to the current list, creating one if it is null. The
 * date shows "今日" for records from today, as judged by TimeUtils.
 */
package com.lordavio.game.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordavio.game.R;
import com.lordavio.game.bean.RechargeBean;
import com.lordavio.game.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class RechargeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<RechargeBean> recharges;
    private LayoutInflater inflater;

    public RechargeAdapter(Context context, List<RechargeBean> list) {
        this.context = context;
        // Kept by reference, so appendRecharges adds to the list the caller passed in.
        this.recharges = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * A null list is accepted here, but getItemCount needs a non-null list before the next layout
     * pass.
     */
    public void setRecharges(List<RechargeBean> recharges) {
        this.recharges = recharges;
        notifyDataSetChanged();
    }

    public void appendRecharges(List<RechargeBean> list) {
        // This branch lets appending start from a null list, for example after setRecharges(null).
        if (recharges == null) {
            recharges = new ArrayList<>();
        }
        recharges.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return recharges.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RechargeViewHolder viewHolder = (RechargeViewHolder) holder;
        RechargeBean bean = recharges.get(position);
        String time = "";
        String date = "";
        if (bean.getCreateTime() != null) {
            // createTime is split on spaces, and the first five characters of the second part are
            // kept, so a time part of "13:45:20" gives "13:45". A value with no space, or a time
            // part shorter than five characters, throws.
            time = bean.getCreateTime().split(" ")[1].substring(0, 5);
        }
        if (bean.getCreateTime() != null) {
            // For "yyyy-MM-dd HH:mm:ss" indices 5 to 9 give "MM-dd". Strings shorter than 10
            // characters throw.
            date = bean.getCreateTime().substring(5, 10);
        }
        // The price is shown as String.valueOf renders it, with no fixed number of decimals.
        String money = String.valueOf(bean.getPrice());
        String type = bean.getName();
        String status = bean.getStatus();
        viewHolder.timeText.setText(time);
        viewHolder.moneyText.setText("\u00a5" + money);
        viewHolder.typeText.setText("类型：" + type);
        viewHolder.statusText.setText(status);
        if (date != "" && !"".equals(bean.getCreateTime())) {
            // Same-day records read "今日"; others show "MM/dd". When the check fails, dateText is
            // cleared.
            if (TimeUtils.isToday(bean.getCreateTime(), TimeUtils.PATTERN_DATE_TIME)) {
                viewHolder.dateText.setText("今日");
            } else {
                viewHolder.dateText.setText(date.replace("-", "/"));
            }
        } else {
            viewHolder.dateText.setText("");
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the RecyclerView's layout params without
        // adding the row twice.
        View view = inflater.inflate(R.layout.recharge_adapter, parent, false);
        return new RechargeViewHolder(view);
    }


    public static class RechargeViewHolder extends RecyclerView.ViewHolder {

        TextView timeText;
        ImageView imageView;
        TextView dateText;
        TextView moneyText;
        TextView typeText;
        TextView statusText;
        private final View rechargeView;

        public RechargeViewHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.recharge_adapter_time);
            dateText = itemView.findViewById(R.id.recharge_adapter_date);
            imageView = itemView.findViewById(R.id.recharge_adapter_img);
            moneyText = itemView.findViewById(R.id.recharge_adapter_money);
            typeText = itemView.findViewById(R.id.recharge_adapter_type);
            statusText = itemView.findViewById(R.id.recharge_adapter_money_type);
            rechargeView = itemView.findViewById(R.id.recharge_view);
        }
    }
}
