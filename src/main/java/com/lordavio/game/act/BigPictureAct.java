/*
 * Full-screen picture viewer that shows the image URLs passed in the intent as a swipeable banner.
 */
package com.lordavio.game.act;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordavio.game.R;
import com.lordavio.game.act.base.BaseActivity;
import com.lordavio.game.utils.BannerImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;

public class BigPictureAct extends BaseActivity{
    @BindView(R.id.big_picture_banner)
    Banner big_picture_banner;

    private ArrayList<String> imageUrls;

    /**
     * Reads the URL list stored under the extra key "url" and starts the banner. start() comes
     * last in the chain so the images and the loader are set before the banner is built.
     */
    private void initViews(){
        imageUrls = getIntent().getStringArrayListExtra("url");

        big_picture_banner.setBannerStyle(0);
        big_picture_banner.setImages(imageUrls).setImageLoader(new BannerImageLoader()).start();

        // tapping a picture closes the viewer
        big_picture_banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                finish();
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_picture);
        // Binding needs the layout set above. initViews needs big_picture_banner,
        // which stays null until this call.
        ButterKnife.bind(this);
        initViews();
    }

}
