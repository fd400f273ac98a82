/*
 * User page that shows the cached user's avatar, nickname and id, with six rows that open other
 * screens. The header is redrawn from UserDataStore in initData, in onVisible and whenever the
 * fragment is unhidden, so a login or a nickname change made elsewhere shows when the page is seen
 * again. Every row shares one click handler that maps its view id to an activity.
 */
package com.lordavio.game.act.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordavio.game.R;
import com.lordavio.game.act.AboutUsAct;
import com.lordavio.game.act.FundDetailAct;
import com.lordavio.game.act.InviteShareAct;
import com.lordavio.game.act.NoticeCentralityAct;
import com.lordavio.game.act.SetUpAct;
import com.lordavio.game.act.TaskAct;
import com.lordavio.game.bean.UserPersonalBean;
import com.lordavio.game.sdk.UserDataStore;
import com.lordavio.game.utils.ImageLoader;

/**
 * 我的：用户头部，以及设置、任务中心、通知中心、资金明细、邀请、关于我们的入口
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {

    private ImageView avatar;
    private TextView nickname, userId;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_me);
        avatar = findViewById(R.id.me_avatar);
        nickname = findViewById(R.id.me_nickname);
        userId = findViewById(R.id.me_user_id);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        showUser();
    }

    @Override
    protected void initListener() {
        // Each id here needs a case in onClick; any id without its own case opens AboutUsAct
        // through the default branch.
        int[] ids = {R.id.me_set_up, R.id.me_task, R.id.me_notice, R.id.me_fund, R.id.me_invite, R.id.me_about};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void lazyLoad() {
    }

    // 用户信息由首页拉取后存入UserDataStore
    private void showUser() {
        UserPersonalBean user = UserDataStore.getInstance().getUser();
        // With no cached user, the default avatar and placeholder text replace any values shown
        // before.
        if (user != null) {
            ImageLoader.loadImage(getContext(), user.getHeadImg(), avatar);
            nickname.setText(user.getNickname());
            // The id follows an "ID " prefix, e.g. user id 1024 shows "ID 1024".
            userId.setText("ID " + user.getUserId());
        } else {
            avatar.setImageResource(R.mipmap.tacitly_approve);
            nickname.setText("未登录");
            userId.setText("ID xxxxx");
        }
    }

    @Override
    public void onVisible() {
        showUser();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the fragment needs no redraw; only becoming visible again does.
        if (!hidden) {
            showUser();
        }
    }

    @Override
    public void onClick(View v) {
        Class<?> target;
        switch (v.getId()) {
            case R.id.me_set_up:
                target = SetUpAct.class;
                break;
            case R.id.me_task:
                target = TaskAct.class;
                break;
            case R.id.me_notice:
                target = NoticeCentralityAct.class;
                break;
            case R.id.me_fund:
                target = FundDetailAct.class;
                break;
            case R.id.me_invite:
                target = InviteShareAct.class;
                break;
            // Covers me_about as well as any id not matched above.
            default:
                target = AboutUsAct.class;
                break;
        }
        startActivity(new Intent(getActivity(), target));
    }
}
