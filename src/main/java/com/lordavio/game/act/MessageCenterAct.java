/*
 * Shows the personal center dialog over an empty layout and finishes when the dialog reports it
 * was dismissed, so the activity lasts only as long as the dialog.
 */
package com.lordavio.game.act;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lordavio.game.R;
import com.lordavio.game.act.base.BaseActivity;
import com.lordavio.game.dialog.PersonalCenterDialog;

public class MessageCenterAct extends BaseActivity {

    PersonalCenterDialog messageDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.empty);
        messageDialog = new PersonalCenterDialog(this);
        // The callback is registered before show, so any dismissal finishes the activity.
        messageDialog.setDismissListener(new PersonalCenterDialog.DismissCallback() {
            @Override
            public void onDismissed() {
                MessageCenterAct.this.finish();
            }
        });
        messageDialog.show();
    }
}
