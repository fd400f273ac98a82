/*
 * Declares what an implementing view must offer: switching pages by position, its
 * RxAppCompatActivity, a FragmentTransaction, showing a message and closing.
 */
package com.lordavio.game.view;

import android.support.v4.app.FragmentTransaction;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

public interface SotingView extends BaseView{
    void changePage(int position);
    //得到RxAppCompatActivity
    public RxAppCompatActivity getRxAppAct();
    public FragmentTransaction getFragmentTransaction();
    public void showMessage(String msg);
    public void close();
}
