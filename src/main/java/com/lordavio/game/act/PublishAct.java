/*
 * Lets the user write a short share post with up to three pictures and upload it. onCreate
 * prefills the text and the first picture from the launching intent, then wires the character
 * counter, the picture grid and the header buttons. choosePhoto starts either the gallery or the
 * camera, and onActivityResult saves the returned bitmap and appends its path to pictures. The
 * pictures list is shared with PictureGridAdapter and is handed back to it after every change.
 * Publishing first passes a login check, then uploads the text and every picture as one multipart
 * request and finishes the activity on success.
 */
package com.lordavio.game.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordavio.game.R;
import com.lordavio.game.act.base.BaseActivity;
import com.lordavio.game.adapter.PictureGridAdapter;
import com.lordavio.game.dialog.PhotoChooseDialog;
import com.lordavio.game.event.JDDEvent;
import com.lordavio.game.net.JDDApiService;
import com.lordavio.game.net.RxBus;
import com.lordavio.game.net.retrofit.RxUtils;
import com.lordavio.game.net.retrofit.factory.ServiceFactory;
import com.lordavio.game.net.retrofit.subscriber.HttpResultSubscriber;
import com.lordavio.game.utils.AppUtils;
import com.lordavio.game.utils.ImageSaver;
import com.lordavio.game.utils.ToastManager;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 发表分享：文字（带字数）、最多3张图片
 */
public class PublishAct extends BaseActivity {
    /**
     * Used only as the denominator of the counter: 12 characters give "12/140".
     */
    private static final int MAX_LENGTH = 140;
    private static final int REQUEST_CHOOSE = 1;
    private static final int REQUEST_TAKE = 2;

    RelativeLayout iv_back_rl;
    TextView tv_activity_title;
    EditText pulish_ed;
    TextView pulish_tx;
    GridView publicsh_GridView;
    TextView tv_head_right;
    ImageView iv_head_right;

    /**
     * Picture entries in grid order; publish turns each entry into a File part.
     */
    private ArrayList<String> pictures = new ArrayList<>();
    private PictureGridAdapter pictureAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        // Binding must follow setContentView and come before any header field is touched below.
        ButterKnife.bind(this);
        tv_activity_title.setText("发表分享");
        tv_head_right.setText("发布");
        tv_head_right.setVisibility(View.VISIBLE);
        iv_head_right.setVisibility(View.GONE);

        // The watcher is added before the prefill below, so that setText already triggers
        // afterTextChanged and the counter reflects the prefilled length.
        pulish_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                pulish_tx.setText(s.length() + "/" + MAX_LENGTH);
            }
        });
        CharSequence awardName = getIntent().getCharSequenceExtra("compound_article_name");
        // A missing extra leaves the field empty; otherwise the text is a fixed phrase followed by
        // the award name.
        pulish_ed.setText(awardName == null ? "" : "成功合成了" + awardName);
        // Places the cursor after the prefilled text so typing continues it.
        pulish_ed.setSelection(pulish_ed.length());
        String imgUrl = getIntent().getStringExtra("imgUrl");
        // An image passed in by the caller becomes the first picture; an empty or missing extra
        // adds nothing.
        if (!TextUtils.isEmpty(imgUrl)) {
            pictures.add(imgUrl);
        }

        pictureAdapter = new PictureGridAdapter(this, pictures);
        pictureAdapter.setOnDeleteListener(new PictureGridAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int position) {
                // Removes from the shared list by grid position, then hands the list back so the
                // adapter redraws.
                pictures.remove(position);
                pictureAdapter.setPictures(pictures);
            }
        });
        publicsh_GridView.setAdapter(pictureAdapter);
        publicsh_GridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a tap at the index one past the last picture opens the chooser, and taps on
                // pictures are ignored here; with two pictures, position 2 triggers it.
                if (position == pictures.size()) {
                    choosePhoto();
                }
            }
        });

        iv_back_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_head_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // publish runs only from checkLogin's onProceed callback.
                AppUtils.checkLogin(new AppUtils.SimpleCallback() {
                    @Override
                    public void onProceed() {
                        publish();
                    }
                });
            }
        });
    }

    private void choosePhoto() {
        new PhotoChooseDialog(this, new PhotoChooseDialog.PhotoChooseListener() {
            @Override
            public void onChoosePhoto() {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_CHOOSE);
            }

            @Override
            public void onTakePhoto() {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE);
            }
        }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or camera result, or one with no intent, changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = null;
        if (requestCode == REQUEST_CHOOSE && data.getData() != null) {
            // try-with-resources closes the stream whether or not decoding succeeds; a failed open
            // or decode is only logged and leaves bitmap null.
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_TAKE && data.getExtras() != null) {
            // Without an output uri the camera intent returns a small thumbnail bitmap under the
            // "data" extra.
            bitmap = (Bitmap) data.getExtras().get("data");
        }
        // The current time in milliseconds is the file name, so results saved at different moments
        // get different names.
        String path = ImageSaver.saveBitmap(String.valueOf(System.currentTimeMillis()), bitmap);
        // The three-picture cap is checked here, so a result arriving while three pictures are
        // listed is not added.
        if (path != null && pictures.size() < 3) {
            pictures.add(path);
            pictureAdapter.setPictures(pictures);
        }
    }

    private void publish() {
        // Trimming makes whitespace-only text count as empty, which is refused with a toast.
        String content = pulish_ed.getText().toString().trim();
        if (content.length() == 0) {
            ToastManager.getInstance().showToast("请输入分享内容");
            return;
        }
        List<MultipartBody.Part> images = new ArrayList<>();
        for (String path : pictures) {
            File file = new File(path);
            // Every picture becomes a part with the same field name "images", sent as image/jpeg
            // under its file name.
            images.add(MultipartBody.Part.createFormData("images", file.getName(),
                    RequestBody.create(MediaType.parse("image/jpeg"), file)));
        }
        // Stays disabled while the request runs, so a second tap cannot send the post twice; only
        // onError turns it back on, since success finishes the activity.
        tv_head_right.setEnabled(false);
        // bindToLifecycle ends the subscription at the lifecycle event opposite to the one it was
        // subscribed in, so a late reply does not act on a destroyed screen.
        ServiceFactory.getInstance().createService(JDDApiService.class)
                .publishCoterie(RequestBody.create(MediaType.parse("text/plain"), content), images)
                .compose(RxUtils.<String>defaultSchedulers())
                .compose(this.<String>bindToLifecycle())
                .subscribe(new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ToastManager.getInstance().showToast("发布成功");
                        // An event is posted on RxBus before finishing, for any subscriber that
                        // listens for it.
                        RxBus.getInstance().post(new JDDEvent(15));
                        finish();
                    }

                    @Override
                    public void onError(Throwable e, int code) {
                        tv_head_right.setEnabled(true);
                    }
                });
    }
}
