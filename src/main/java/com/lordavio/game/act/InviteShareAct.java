/*
 * Shows the user's own invitation code, a QR code built from a server-supplied URL and the award
 * rules. Tapping the code row copies the code to the clipboard. The header's right-hand text works
 * both as display and as state: it reads "填写邀请码" when no parent code is bound, opening
 * InputInvitationCodeAct, and otherwise shows the bound code, opening a read-only dialog about
 * that inviter. A result of 100 from the input screen updates the header in place, and a failed or
 * incomplete invite-data load closes this screen.
 */
package com.lordavio.game.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordavio.game.R;
import com.lordavio.game.act.base.BaseActivity;
import com.lordavio.game.bean.BindCodeUserInfoReq;
import com.lordavio.game.bean.BindCodeUserInfoRes;
import com.lordavio.game.bean.InviteData;
import com.lordavio.game.dialog.BindCodeDialog;
import com.lordavio.game.net.JDDApiService;
import com.lordavio.game.net.retrofit.RxUtils;
import com.lordavio.game.net.retrofit.factory.ServiceFactory;
import com.lordavio.game.net.retrofit.subscriber.HttpResultSubscriber;
import com.lordavio.game.utils.AppConfig;
import com.lordavio.game.utils.QrCodeUtils;
import com.lordavio.game.utils.ToastManager;
import com.lordavio.game.utils.ToastUtils;

/**
 * 邀请码
 */
public class InviteShareAct extends BaseActivity implements View.OnClickListener {

    /**
     * Views are looked up with findViewById in findViews, not by ButterKnife, so findViews must
     * run before any listener or data method.
     */
    private ImageView backIv;
    private TextView headRightTv, inviteCodeTv, friendTv, descTv;
    private ImageView barCodeIv;
    private LinearLayout inviteCodeItem;

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_share_layout);

        findViews();
        setClickListeners();
        // Fetches the invite data; any failure closes the screen.
        loadInviteData();

    }

    private void findViews() {
        backIv = findViewById(R.id.iv_iv_back);
        headRightTv = findViewById(R.id.iv_head_right);
        inviteCodeItem = findViewById(R.id.ll_invite_code_item);
        inviteCodeTv = findViewById(R.id.tv_invite_code);
        barCodeIv = findViewById(R.id.iv_bar_code);
        friendTv = findViewById(R.id.tv_friend);
        descTv = findViewById(R.id.tv_des);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked; the request code is not, so any child that returns 100
        // with a non-empty "parentCode" updates the header.
        if (resultCode == 100) {
            if (data != null && !TextUtils.isEmpty(data.getStringExtra("parentCode"))) {
                showParentCode(data.getStringExtra("parentCode"));
            }
        }
    }

    private void setClickListeners() {
        backIv.setOnClickListener(this);
        friendTv.setOnClickListener(this);
        inviteCodeItem.setOnClickListener(this);

    }

    private void loadInviteData() {
        ServiceFactory.getInstance().createService(JDDApiService.class)
                .getQRcodeInfo()
                .compose(RxUtils.defaultSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new HttpResultSubscriber() {
                    // Takes the response from onSuccess after its cast to InviteData.
                    public void handleSuccess(InviteData invitedata) {
                        showInviteData(invitedata);
                    }

                    @Override
                    public void onError(Throwable error, int code) {
                        // A failed request is passed on as null, so it takes the same
                        // toast-and-finish path as incomplete data.
                        showInviteData(null);
                    }


                    @Override
                    public void onSuccess(Object o) {
                     handleSuccess((InviteData) o);
                    }
                });
    }

    public void showInviteData(InviteData invitedata) {
        // Both the invitation code and the QR URL must be non-empty; otherwise the screen shows a
        // toast and finishes.
        if (invitedata != null && !TextUtils.isEmpty(invitedata.getInvitationCode())
                && !TextUtils.isEmpty(invitedata.getQrCodeUrl())) {
            showParentCode(invitedata.getParentInvitationCode());
            inviteCodeTv.setText(invitedata.getInvitationCode());
            // The QR bitmap side is 200 dp converted to pixels, for example 600 px at density 3.0.
            barCodeIv.setImageBitmap(QrCodeUtils.createQrCode(invitedata.getQrCodeUrl(), ToastManager.dpToPx(this, 200.0F)));
            descTv.setText(invitedata.getAwardRuleRemark());
        } else {
            ToastUtils.showToast(this, "获取邀请信息失败");
            finish();
        }
    }

    /**
     * An empty parent code shows the "填写邀请码" prompt with no icon; a non-empty one shows the code
     * with the invite_me icon on its left.
     */
    public void showParentCode(String parentCode) {
        if (TextUtils.isEmpty(parentCode)) {
            headRightTv.setText("填写邀请码");
            headRightTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            headRightTv.setText(parentCode);
            headRightTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.invite_me, 0, 0, 0);
        }
        // The header click listener is set here rather than in setClickListeners, so the header
        // does nothing until invite data loads or a result arrives.
        headRightTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_iv_back) {
            finish();
        } else if (v.getId() == R.id.iv_head_right) {
            // The header text is compared with the prompt to choose the action, so changing either
            // string alone breaks this branch.
            if ("填写邀请码".equals(headRightTv.getText().toString())) {
                // Request code 1000; the returned parent code comes back through onActivityResult.
                startActivityIfNeeded(new Intent(this, InputInvitationCodeAct.class), 1000);
            } else {
                showParentInfo(headRightTv.getText().toString());
            }
        } else if (v.getId() == R.id.tv_friend) {
            Intent intent = new Intent(this, MyFriendsAct.class);
            intent.putExtra("invite_code", inviteCodeTv.getText().toString());
            startActivity(intent);
        } else if (v.getId() == R.id.ll_invite_code_item) {
            // Uses the older android.text.ClipboardManager, whose setText replaces the clipboard
            // content with the shown code.
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // 将文本内容放到系统剪贴板里。
            cmb.setText(inviteCodeTv.getText().toString());

            ToastUtils.showToast(this, "邀请码已复制");
        }
    }

    private void showParentInfo(String parentCode) {
        BindCodeUserInfoReq codeUserInfo = new BindCodeUserInfoReq();
        codeUserInfo.setParentInvitationCode(parentCode);
        ServiceFactory.getInstance().createService(JDDApiService.class, AppConfig.platformApiUrl)
                .getInvitationUserInfo(codeUserInfo)
                .compose(RxUtils.defaultSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new HttpResultSubscriber() {
                    public void handleSuccess(BindCodeUserInfoRes content) {
                        BindCodeDialog bindCodeDialog = new BindCodeDialog(activityContext);
                        // A null listener is passed, so this dialog only displays the inviter and
                        // offers no binding action.
                        bindCodeDialog.showBindCode(content, null);
                    }

                    @Override
                    public void onError(Throwable error, int code) {

                    }

                    @Override
                    public void onSuccess(Object o) {
                        handleSuccess((BindCodeUserInfoRes) o);
                    }
                });
    }
}
