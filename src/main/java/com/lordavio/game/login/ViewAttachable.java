package com.lordavio.game.login;

public interface ViewAttachable {

    void attachView(LoginCallback callback);
}
