/*
 * Dialog for entering a new name, with a confirm button that only works while the input is
 * non-empty. Each text change either greys out the button and removes its click handler, or makes
 * it active with a handler. That handler passes the current text to the listener and closes the
 * dialog. resetAndShow clears the input before each display. Clearing the input also triggers the
 * watcher, so the button returns to its grey, inert state.
 */
package com.lordavio.game.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;

import com.lordavio.game.R;
import com.lordavio.game.dialog.base.BaseDialog;
import com.lordavio.game.view.ContainsEmojiEditText;
import com.lordavio.game.view.MyTextView;

public class ReviseNameDialog extends BaseDialog{
    private OnNameConfirmListener listener;
    private View contentView;
    private ContainsEmojiEditText nameEdit;
    private MyTextView okButton;

    public ReviseNameDialog(Context context, OnNameConfirmListener listener) {
        super(context);
        this.listener = listener;
        initView();

    }

    public void initView() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_revise_name, null);
        nameEdit = contentView.findViewById(R.id.revise_setName);
        okButton = contentView.findViewById(R.id.revise_name_ok);
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The check uses the raw text, so a name made only of spaces still enables the
                // button and is passed on unchanged.
                if (TextUtils.isEmpty(charSequence)) {
                    okButton.setBackgroundResource(R.mipmap.me_popup_button_gray);
                    okButton.setOnClickListener(null);
                } else {
                    okButton.setBackgroundResource(R.mipmap.dialog_weal_ok);
                    // A fresh click handler is attached on every non-empty keystroke; each one
                    // reads the text at click time, not at typing time.
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A null listener is allowed; confirming then just closes the dialog.
                            if (listener != null) {
                                listener.onNameConfirmed(nameEdit.getText().toString());
                            }
                            dismiss();
                        }
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });
        // The close view is passed to setClickTargets from the base dialog.
        setClickTargets(contentView.findViewById(R.id.ubber_dialog_close));
        setContentView(contentView);
    }

    /**
     * Setting the text to empty runs onTextChanged, which resets the button before the dialog
     * appears.
     */
    public void resetAndShow() {
        nameEdit.setText("");

        show();
    }

    public interface OnNameConfirmListener {
        void onNameConfirmed(String name);
    }
}
