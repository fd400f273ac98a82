/*
 * Shows bet records as RecyclerView rows, each with a time, a day label, a name and a signed
 * amount. setRecords replaces the record list and addRecords extends it, and both redraw the whole
 * list. RecyclerView's onCreateViewHolder and onBindViewHolder pass straight to newViewHolder and
 * bindRecord, which do the real work.
 */
package com.lordavio.game.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordavio.game.R;
import com.lordavio.game.bean.BeetingRecordBean;
import com.lordavio.game.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class BetRecordAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts empty. setRecords may swap in the caller's own list object or null. With null,
     * getItemCount reports 0 and addRecords starts a new list.
     */
    private List<BeetingRecordBean> records = new ArrayList<>();

    public BetRecordAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    public BetRecordViewHolder newViewHolder(ViewGroup parent, int viewType) {
       View view= this.inflater.inflate(R.layout.adapter_leaf_record,parent,false);
       return new BetRecordViewHolder(view);
    }

    public void bindRecord(BetRecordViewHolder holder,int position) {
        BeetingRecordBean bean = this.records.get(position);
        // Only the part of createTime after the first space is shown, so the text needs a space
        // between its date and time parts.
        holder.timeText.setText(bean.getCreateTime().split(" ")[1]);
        holder.nameText.setText(bean.getName());

        //按金额正负设置颜色
        if (bean.getChangeMoney()>0){
            holder.amountText.setTextColor(Color.parseColor("#92d152"));
            holder.amountText.setText("+"+String.valueOf(bean.getChangeMoney()));
        }else {
            holder.amountText.setTextColor(Color.parseColor("#d63e3e"));
            holder.amountText.setText(String.valueOf(bean.getChangeMoney()));
        }
        //当天显示"今日"，其余显示"x日"，去掉日期的前导0
        if (TimeUtils.isToday(bean.getCreateTime(),TimeUtils.PATTERN_DATE_TIME)){
            holder.dateText.setText("今日");
        }else{
            // Characters 8 and 9 of createTime are read as the day of the month: a day of "07"
            // shows as "7日" and "17" shows as "17日".
            char[] date = bean.getCreateTime().substring(8,10).toCharArray();
            if (String.valueOf(date[0]).equals("0")){
                holder.dateText.setText(bean.getCreateTime().substring(9,10)+"日");
            }else{
                holder.dateText.setText(bean.getCreateTime().substring(8,10)+"日");
            }
        }
    }

    /**
     * 追加投注记录
     *
     * @param records 投注记录集合
     */
    public void addRecords(List<BeetingRecordBean> records) {
        if (this.records == null) {
            this.records = new ArrayList<>();
        }
        this.records.addAll(records);

        notifyDataSetChanged();
    }

    public void setRecords(List<BeetingRecordBean> records) {
        // Keeps the caller's list rather than a copy, so later addRecords calls add to that same
        // list.
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRecord((BetRecordViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent,viewType);
    }

    class BetRecordViewHolder extends RecyclerView.ViewHolder {
        private final TextView timeText,dateText, nameText,amountText;
        public BetRecordViewHolder(View itemView) {
            super(itemView);
            this.timeText = itemView.findViewById(R.id.adapter_time);
            this.dateText = itemView.findViewById(R.id.adapter_date);
            this.nameText = itemView.findViewById(R.id.adapter_money);
            this.amountText = itemView.findViewById(R.id.adapter_money_type);
        }
    }
}
