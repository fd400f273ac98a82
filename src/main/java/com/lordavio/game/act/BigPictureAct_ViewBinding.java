/*
 * Binds BigPictureAct's one banner field by id and nulls it in unbind. Construction fails if the
 * layout lacks the id or the view is not a Banner.
 */
package com.lordavio.game.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavio.game.R;
import com.youth.banner.Banner;

public class BigPictureAct_ViewBinding implements Unbinder {
  private BigPictureAct target;

  @UiThread
  public BigPictureAct_ViewBinding(BigPictureAct target, View source) {
    this.target = target;

    target.big_picture_banner = Utils.findRequiredViewAsType(source, R.id.big_picture_banner, "field 'big_picture_banner'", Banner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a repeated unbind throw.
    BigPictureAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.big_picture_banner = null;
  }
}
