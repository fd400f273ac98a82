/*
 * Shows a fixed layout whose title is set in code, with a back area that closes the activity.
 * ButterKnife fills the view fields in onCreate, and this class is the click listener for the back
 * area.
 */
package com.lordavio.game.act;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordavio.game.R;
import com.lordavio.game.act.base.BaseActivity;

public class WealDetails extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_activity_title)
    TextView tv_activity_title;
    @BindView(R.id.iv_back_rl)
    RelativeLayout iv_back_rl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weal_details_dialog);
        // bind must run before initViews, because the @BindView fields are still null
        // until then.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        tv_activity_title.setText("如何获得");
        iv_back_rl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back area registers this listener, so any other id falls through with no
        // action.
        switch (v.getId()) {
            case R.id.iv_back_rl:
                finish();
                break;
        }
    }

}
