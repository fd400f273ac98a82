/*
 * Fills a grid with exchange offers taken from one ExchangeBean. Each cell shows the offer's icon,
 * the name of its first award, the remaining count, the amount and the price. A tap on the cell's
 * bottom layout opens a PurchaseDialog for that offer and award with the shared callback while
 * stock remains, and otherwise shows a toast. getView inflates a new cell on every call and does
 * not reuse convertView.
 */
package com.lordavio.game.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordavio.game.R;
import com.lordavio.game.bean.ExchangeBean;
import com.lordavio.game.dialog.PurchaseDialog;
import com.lordavio.game.utils.ImageLoader;
import com.lordavio.game.utils.ToastUtils;

/**
 * 兑换gridView适配器
 */

public class ExchangeAdapter extends BaseAdapter {

    /**
     * Passed unchanged to every PurchaseDialog this adapter opens, so purchase results go to the
     * owner that built the adapter.
     */
    private final PurchaseDialog.PurchaseCallback callback;
    private final ExchangeBean exchange;
    private final Context context;

    public ExchangeAdapter(ExchangeBean exchange, Context context,
                           PurchaseDialog.PurchaseCallback callback) {
        this.exchange = exchange;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        // Both exchange and its list must be non-null, because the count is read straight from the
        // list on each layout pass.
        return exchange.getList().size();
    }

    @Override
    public Object getItem(int position) {
        return exchange.getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ExchangeBean.ListBean listBean = exchange.getList().get(position);
        // Only the first award of each offer is shown and passed to the dialog, so an offer with
        // an empty awards list throws IndexOutOfBoundsException here.
        final ExchangeBean.ListBean.AwardsListBean awardsListBean = listBean.getAwardsList().get(0);
        // Passing a null root means the parent's layout params are not applied to the inflated
        // cell.
        View view = LayoutInflater.from(context).inflate(R.layout.time_limit_gv, null);
        ImageView prize = view.findViewById(R.id.commodity_prize);
        TextView name = view.findViewById(R.id.commodity_name);
        TextView quantity = view.findViewById(R.id.commodity_quantity);
        TextView amount = view.findViewById(R.id.commodity_time);
        TextView price = view.findViewById(R.id.adapter_rmg);
        LinearLayout layout = view.findViewById(R.id.time_limit_commodity_time);
        ImageLoader.loadImage(context,listBean.getIcon(), prize);
        name.setText(awardsListBean.getAwardsName());
        // A totalNum of 5 shows "剩余：5".
        quantity.setText("剩余：" + listBean.getTotalNum());
        amount.setText(String.valueOf(listBean.getAmount()));
        price.setText(listBean.getPrice() + "元+");
        // The background reflects the stock at bind time and only changes when the grid redraws.
        if (listBean.getTotalNum() > 0) {
            layout.setBackgroundResource(R.mipmap.commodity_time);
        } else {
            layout.setBackgroundResource(R.mipmap.no_purchase);
        }
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stock is checked again at tap time on the same bean, so the toast shows whenever
                // totalNum has reached 0 or less by then.
                if(listBean.getTotalNum()>0) {
                    new PurchaseDialog(context, listBean, awardsListBean, callback).showDialog();
                }else {
                    ToastUtils.showToast(context,"已经抢购完了，明天再来试试？");
                }
            }
        });
        return view;
    }
}
