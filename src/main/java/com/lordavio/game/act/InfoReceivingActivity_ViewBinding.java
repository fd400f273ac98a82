/*
 * Fills nine InfoReceivingActivity view fields from source by id and sends clicks on the source
 * view itself to target.onClick; unbind clears all of this. rootView keeps the source only so that
 * unbind can later remove the click listener.
 */
package com.lordavio.game.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordavio.game.R;

public class InfoReceivingActivity_ViewBinding implements Unbinder {

    private InfoReceivingActivity target;

    private View rootView;

    @UiThread
    public InfoReceivingActivity_ViewBinding(final InfoReceivingActivity target, View source) {

        this.target = target;
        target.tv_activity_title = Utils.findRequiredViewAsType(source, R.id.tv_activity_title, "field 'tv_activity_title'", TextView.class);
        target.iv_iv_back = Utils.findRequiredViewAsType(source, R.id.iv_iv_back, "field 'iv_iv_back'", ImageView.class);
        target.receiving_name = Utils.findRequiredViewAsType(source, R.id.receiving_name, "field 'receiving_name'", EditText.class);
        target.receiving_phone = Utils.findRequiredViewAsType(source, R.id.receiving_phone, "field 'receiving_phone'", EditText.class);
        target.receiving_door_number = Utils.findRequiredViewAsType(source, R.id.receiving_door_number, "field 'receiving_door_number'", EditText.class);
        target.receiving_ok = Utils.findRequiredViewAsType(source, R.id.receiving_ok, "field 'receiving_ok'", TextView.class);
        target.receiving_name_iv = Utils.findRequiredViewAsType(source, R.id.receiving_name_iv, "field 'receiving_name_iv'", ImageView.class);
        target.receiving_phone_iv = Utils.findRequiredViewAsType(source, R.id.receiving_phone_iv, "field 'receiving_phone_iv'", ImageView.class);
        target.receiving_door_number_iv = Utils.findRequiredViewAsType(source, R.id.receiving_door_number_iv, "field 'receiving_door_number_iv'", ImageView.class);

        rootView = source;
        // DebouncingOnClickListener ignores further clicks until the main thread runs its posted
        // reset, so a quick double tap reaches onClick once.
        source.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The listener sits only on source, so target.onClick always receives that root
                // view rather than one of the bound fields.
                target.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {

        InfoReceivingActivity target = this.target;

        // A second unbind throws, because the first one already cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.tv_activity_title = null;
        target.iv_iv_back = null;
        target.receiving_name = null;
        target.receiving_phone = null;
        target.receiving_door_number = null;
        target.receiving_ok = null;
        target.receiving_name_iv = null;
        target.receiving_phone_iv = null;
        target.receiving_door_number_iv = null;

        // The listener is removed before rootView is dropped, so the view no longer holds the
        // activity through its click listener.
        rootView.setOnClickListener(null);
        rootView = null;
    }
}
