/*
 * Rule dialog in a transparent window anchored to the top, padded 300 px down, as wide as
 * AppUtils.getDeviceWidth reports, with its close view passed to setClickTargets.
 */
package com.lordavio.game.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.lordavio.game.R;
import com.lordavio.game.dialog.base.BaseDialog;
import com.lordavio.game.utils.AppUtils;

/**
 * 幸运规则
 */

public class LuckRuleDialog extends BaseDialog {
    public LuckRuleDialog(Context context) {
        super(context);
        initView();
    }

    private void initView(){
        Window win = getWindow();
        win.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = win.getAttributes();
        win.getDecorView().setPadding(0,300,0,0);
        win.setGravity(Gravity.TOP);
        params.width = AppUtils.getDeviceWidth();
        win.setAttributes(params);

        // The window is configured first. setClickTargets runs after setContentView because
        // findViewById finds the close view only once content is set.
        setContentView(R.layout.luck_rule_layout);
        setClickTargets(
                findViewById(R.id.iv_close)
        );

    }
}
