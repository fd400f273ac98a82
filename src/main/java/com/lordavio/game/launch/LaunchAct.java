/*
 * Launch screen that creates a StartupController, registers an audit callback, then calls init.
 * The listener is set before init so that it is already in place when init runs.
 */
package com.lordavio.game.launch;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lordavio.game.R;
import com.lordavio.game.act.LoginModeAct;
import com.lordavio.game.act.base.BaseActivity;
import com.lordavio.game.utils.ToastManager;

/**
 * 启动页：有保存的登录时由 StartupController 刷新后打开 HomeAct；没有时等审核结果到达后进入登录页。
 */
public class LaunchAct extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        StartupController startupController = new StartupController();
        startupController.setAuditListener(new StartupController.AuditCallback() {
            @Override
            public void onAuditResult(boolean isSucceed) {
                // Opens the login-mode screen and finishes this one when either saved token is
                // missing or empty. When both exist, this callback does nothing, whatever
                // isSucceed says.
                if (TextUtils.isEmpty(ToastManager.getInstance().getString("accessToken", ""))
                        || TextUtils.isEmpty(ToastManager.getInstance().getString("refreshToken", ""))) {
                    startActivity(new Intent(LaunchAct.this, LoginModeAct.class));
                    finish();
                }
            }
        });
        startupController.init(this);
    }
}
