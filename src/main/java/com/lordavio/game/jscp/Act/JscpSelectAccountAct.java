/*
 * Lets the user pick one of several accounts tied to a phone number. The account list arrives as
 * JSON and the phone number as an extra; the screen finishes when either is missing or the list
 * parses empty. Choosing a row and tapping login checks the chosen name against the phone number,
 * then runs the same two-request token chain as the other login screens. On final success it posts
 * event 18 before AppUtils.onAccountLogin(), which closes the SMS login screen that opened this
 * one.
 */
package com.lordavio.game.jscp.Act;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordavio.game.JDDApplication;
import com.lordavio.game.R;
import com.lordavio.game.bean.JsTokenParams;
import com.lordavio.game.bean.TokenParams;
import com.lordavio.game.bean.TokenRes;
import com.lordavio.game.event.JDDEvent;
import com.lordavio.game.jscp.AccountManager;
import com.lordavio.game.jscp.SessionManager;
import com.lordavio.game.jscp.UserParser;
import com.lordavio.game.jscp.UserParser.UserInfo2;
import com.lordavio.game.jscp.UserRecord;
import com.lordavio.game.net.JDDApiService;
import com.lordavio.game.net.RxBus;
import com.lordavio.game.net.retrofit.RxUtils;
import com.lordavio.game.net.retrofit.factory.ServiceFactory;
import com.lordavio.game.net.retrofit.subscriber.HttpResultSubscriber;
import com.lordavio.game.utils.AppConfig;
import com.lordavio.game.utils.AppUtils;
import com.lordavio.game.utils.ToastManager;
import com.lordavio.game.utils.ToastUtils;

import java.util.List;

public class JscpSelectAccountAct extends JscpBaseLoginAct {

    private RecyclerView recyclerView;
    private List<UserRecord> accounts;
    private AccountAdapter adapter;
    private String phoneNum;
    private Button loginButton;

    /**
     * Position of the chosen row; -1 means none is chosen. It starts at -1, so login does nothing
     * until a row is tapped.
     */
    private int selectedIndex = -1;
    /**
     * Needs loginButton and recyclerView to be found first, which setUpViews() does just before
     * calling this.
     */
    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AccountAdapter();
        recyclerView.setAdapter(adapter);
        loginButton.setOnClickListener(this);
    }
    /**
     * Requests the intermediate token for the chosen account and passes it to exchangeToken().
     * Unlike the other screens, a failure shows a toast.
     */
    public void fetchJsToken(UserInfo2 user) {

        JsTokenParams tokenParams = new JsTokenParams();
        tokenParams.setUserID(user.id);
        tokenParams.setToken(user.token);
        tokenParams.setUserType(user.usertype);
        tokenParams.setAppVersion(ToastManager.getInstance().getVersionName(JDDApplication.mApp));
        tokenParams.setPlatformCode("Android");

        ServiceFactory.getInstance().createService(JDDApiService.class)
                .getJsToken(tokenParams)
                .compose(RxUtils.<String>defaultSchedulers())
                .compose(this.<String>bindToLifecycle())
                .subscribe(new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String jsToken) {
                        JscpSelectAccountAct.this.exchangeToken(jsToken);
                    }

                    @Override
                    public void onError(Throwable e, int code) {
                        ToastUtils.showToast(JscpSelectAccountAct.this,"获取token失败");

                    }

                });
    }
    /**
     * Turns the intermediate token into the final login result with a type-1 request to
     * AppConfig.uicApiUrl.
     */
    public void exchangeToken(String token) {

        TokenParams tokenParams = new TokenParams();
        tokenParams.setType(1);
        tokenParams.setToken(token);


        ServiceFactory.getInstance().createService(JDDApiService.class,AppConfig.uicApiUrl)
                .requestToken(tokenParams)
                .compose(RxUtils.<TokenRes>defaultSchedulers())
                .compose(this.<TokenRes>bindToLifecycle())
                .subscribe(new HttpResultSubscriber<TokenRes>() {
                    @Override
                    public void onError(Throwable e, int code) {
                        ToastUtils.showToast(JscpSelectAccountAct.this,"登录失败");

                    }

                    @Override
                    public void onSuccess(TokenRes tokenRes) {
                        // Posted before onAccountLogin() so the SMS screen, which finishes on type
                        // 18, is closed along with the login.
                        RxBus.getInstance().post(new JDDEvent(18));
                        AppUtils.onAccountLogin(JscpSelectAccountAct.this, tokenRes);
                    }
                });
    }
    private class AccountAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            // accounts stays null when the extras were missing and the screen is finishing.
            return accounts == null ? 0 : accounts.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((AccountViewHolder) holder).bindData(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(activityContext).inflate(R.layout.account_item, parent ,false);
            return new AccountViewHolder(v);
        }

        private class AccountViewHolder extends RecyclerView.ViewHolder{

            public AccountViewHolder(View itemView) {
                super(itemView);
                initViews();
            }
           private ImageView iconView;
            private TextView nameText;
            private TextView loginTimeText;
            private void initViews(){
                iconView = itemView.findViewById(R.id.check_icon);
                nameText = itemView.findViewById(R.id.username);
                loginTimeText = itemView.findViewById(R.id.login_time);
            }

            /**
             * A row shows the checked icon and highlight color only when its position equals
             * selectedIndex. Rows are rebound, so the look always follows that field.
             */
            public void bindData(final int position){

                if(selectedIndex == position){
                    iconView.setImageResource(R.mipmap.jscp_checked);
                    nameText.setTextColor(getResources().getColor(R.color.auto_board_color));
                }else{
                    iconView.setImageResource(R.mipmap.jscp_unchecked);
                    nameText.setTextColor(getResources().getColor(R.color.text_color_02));
                }
                nameText.setText(accounts.get(position).getName());
                loginTimeText.setText("最近登录:  " + accounts.get(position).getLastLoginTime());
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the chosen row again clears the choice and makes the login
                        // button unclickable. Any other row becomes the choice. For example, with
                        // row 0 chosen, tapping row 2 sets selectedIndex to 2, and
                        // notifyDataSetChanged() redraws row 0 as unchecked.
                        if(selectedIndex == position){
                            selectedIndex = -1;
                            loginButton.setBackgroundResource(R.mipmap.btn_click);
                            loginButton.setClickable(false);
                        }else{
                            loginButton.setBackgroundResource(R.mipmap.btn_click);
                            loginButton.setClickable(true);
                            selectedIndex = position;
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }
    /**
     * Reads the JSON list and phone number put in the intent by the SMS login screen. A missing
     * extra or a null or empty list calls finish(), but setUpViews() still goes on, so accounts
     * may be null while the views are set up.
     */
    public void loadAccountsFromIntent(){
        String accountsJson = getIntent().getStringExtra("json");
        phoneNum = getIntent().getStringExtra("phoneNum");
        if(!TextUtils.isEmpty(accountsJson) && !TextUtils.isEmpty(phoneNum)){
            accounts = UserParser.parseUserList(accountsJson);
            if(accounts == null || accounts.size() == 0){
                finish();
            }
        }else{
            finish();
        }
    }
    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_jscp_select_account;
    }

    @Override
    protected void setUpViews() {
        setTitle("选择账号登录");
        // Runs before initRecyclerView(), so the adapter sees the parsed list on its first layout.
        loadAccountsFromIntent();
        recyclerView = findViewById(R.id.recycle_view);
        loginButton = findViewById(R.id.login);
        initRecyclerView();
    }
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if(view.getId() == R.id.login){
           // No row is chosen, so there is no account to log in with.
           if(selectedIndex == -1){
               return;
           }
            // Checks the chosen account name against the phone number. The returned user then goes
            // through fetchJsToken().
            AccountManager.getInstance().checkMobileUsername(phoneNum, accounts.get(selectedIndex).getName(), new SessionManager.SessionCallback() {
                @Override
                public void onSuccess(UserInfo2 user) {
                    fetchJsToken(user);
                }

                @Override
                public void onFailure(int status, String msg) {

                }
            });

            }
        }

}
