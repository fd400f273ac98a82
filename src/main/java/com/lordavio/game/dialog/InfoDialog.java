/*
 * Dialog whose view is built in code: a padded white rounded card holding a WebView and an
 * overlaid close glyph. The constructor only builds the layout. Nothing loads or appears until
 * loadUrl, which starts the page load and then shows the dialog.
 */
package com.lordavio.game.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lordavio.game.dialog.base.BaseDialog;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 在对话框里显示一个H5说明页，右上角关闭。
 */
public class InfoDialog extends BaseDialog {

    private final WebView webView;

    public InfoDialog(Activity activity) {
        super(activity);
        // Every size is a dp value scaled by density, e.g. 20 dp at density 3 gives 60 px of side
        // padding.
        float density = activity.getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(activity);
        root.setPadding((int) (20 * density), 0, (int) (20 * density), 0);
        FrameLayout card = new FrameLayout(activity);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        card.setBackground(background);
        // The 36 dp top padding leaves room for the close glyph, which sits over the card's
        // top-right corner.
        card.setPadding(0, (int) (36 * density), 0, (int) (8 * density));

        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // WebView height is 65% of the screen height in pixels, e.g. 1920 px gives 1248 px.
        int height = (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.65f);
        card.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));

        TextView close = new TextView(activity);
        close.setText("×");
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        close.setTextColor(0xFF999999);
        close.setPadding((int) (12 * density), 0, (int) (12 * density), 0);
        card.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // Registers the close view with BaseDialog's setClickTargets; its click handling lives in
        // the base class.
        setClickTargets(close);

        root.addView(card);
        setContentView(root);
    }

    /** 加载url并显示对话框 */
    public void loadUrl(String url) {
        webView.loadUrl(url);
        show();
    }
}
