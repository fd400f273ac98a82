/*
 * Looks up seven views of the PublishAct screen by resource id inside a source view and stores
 * each one in the matching field of the PublishAct, then nulls them all again in unbind. The
 * constructor has to run on the UI thread before the activity touches those fields, and unbind may
 * run only once per binding.
 */
package com.lordavio.game.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavio.game.R;

public class PublishAct_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. It stays set until unbind, and null afterwards marks
     * the binding as cleared.
     */
    private PublishAct target;

    @UiThread
    public PublishAct_ViewBinding(PublishAct target, View source) {
        this.target = target;

        // Each lookup fails with an exception that quotes the given field description if the id is
        // missing from the source or the view has another type.
        target.iv_back_rl = Utils.findRequiredViewAsType(source, R.id.iv_back_rl, "field 'iv_back_rl'", RelativeLayout.class);
        target.tv_activity_title = Utils.findRequiredViewAsType(source, R.id.tv_activity_title, "field 'tv_activity_title'", TextView.class);
        target.pulish_ed = Utils.findRequiredViewAsType(source, R.id.pulish_ed, "field 'pulish_ed'", EditText.class);
        target.pulish_tx = Utils.findRequiredViewAsType(source, R.id.pulish_tx, "field 'pulish_tx'", TextView.class);
        target.publicsh_GridView = Utils.findRequiredViewAsType(source, R.id.publicsh_GridView, "field 'publicsh_GridView'", GridView.class);
        target.tv_head_right = Utils.findRequiredViewAsType(source, R.id.tv_head_right, "field 'tv_head_right'", TextView.class);
        target.iv_head_right = Utils.findRequiredViewAsType(source, R.id.iv_head_right, "field 'iv_head_right'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PublishAct target = this.target;
        // A second unbind call finds the target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_back_rl = null;
        target.tv_activity_title = null;
        target.pulish_ed = null;
        target.pulish_tx = null;
        target.publicsh_GridView = null;
        target.tv_head_right = null;
        target.iv_head_right = null;
    }
}
