package com.lordavio.game.jscp.Act;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordavio.game.R;
import com.lordavio.game.act.base.BaseActivity;

/**
 * Template for the login screens: a subclass supplies its content layout from getContentLayoutId()
 * and binds its own views in setUpViews().
 */
public abstract class JscpBaseLoginAct extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleView;
    private ImageView headRightIcon;

    /**
     * A null or empty title clears the header text. titleView is only assigned in
     * bindHeaderViews(), so this must not run before that.
     */
    public void setTitle(String title){
        if(!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }else{
            titleView.setText("");
        }
    }

    private View inflateContentView(){
        return View.inflate(this, getContentLayoutId(), null);
    }

    protected abstract int getContentLayoutId();

    /**
     * Subclasses that override this must call super, or the header views stay unbound and
     * setTitle() fails.
     */
    protected void bindHeaderViews(){
        backButton = findViewById(R.id.iv_iv_back);
        headRightIcon = findViewById(R.id.iv_head_right);
        titleView = findViewById(R.id.tv_activity_title);
        backButton.setOnClickListener(this);
    }
    protected abstract void setUpViews();

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.iv_iv_back){
            finish();
        }
    }
    private LinearLayout rootView;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order here matters. The subclass content is added to root_view before
        // setContentView(), so its ids can be found. The header is bound next, so setTitle()
        // works. setUpViews() runs last, after both.
        View container = View.inflate(this, R.layout.activity_jscp_base_login, null);
        rootView = container.findViewById(R.id.root_view);
        rootView.addView(inflateContentView());
        setContentView(rootView);
        bindHeaderViews();
        setUpViews();
    }
}
