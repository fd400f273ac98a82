/*
 * Contract a screen implements to show a message, close, and expose its lifecycle-aware activity.
 */
package com.lordavio.game.view;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

public interface BaseView {

    void showMessage(String msg);

    void close();

    RxAppCompatActivity getRxAppAct();
}
