package com.sydalor.cartestdrivequestion.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydalor.cartestdrivequestion.R;

public class Activity1Information_ViewBinding implements Unbinder {
  private Activity1Information target;

  @UiThread
  public Activity1Information_ViewBinding(Activity1Information target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity1Information_ViewBinding(Activity1Information target, View source) {
    this.target = target;

    target.llAddEventId = Utils.findRequiredViewAsType(source, R.id.llAddEventId, "field 'llAddEventId'", LinearLayout.class);
    target.chbRefusal = Utils.findRequiredViewAsType(source, R.id.chbRefusal, "field 'chbRefusal'", CheckBox.class);
    target.etEventId = Utils.findRequiredViewAsType(source, R.id.etEventId, "field 'etEventId'", EditText.class);
    target.etCreateTime = Utils.findRequiredViewAsType(source, R.id.etCreateTime, "field 'etCreateTime'", EditText.class);
    target.etCreateDate = Utils.findRequiredViewAsType(source, R.id.etCreateDate, "field 'etCreateDate'", EditText.class);
    target.llBtnNext = Utils.findRequiredViewAsType(source, R.id.llBtnNext, "field 'llBtnNext'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity1Information target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llAddEventId = null;
    target.chbRefusal = null;
    target.etEventId = null;
    target.etCreateTime = null;
    target.etCreateDate = null;
    target.llBtnNext = null;
  }
}
