/*
 * Binds etBarcode and llBtnOk of an ActivityBarcodeScan from a source view, defaulting to the
 * window decor view, and nulls both fields on unbind, which throws if called a second time.
 */
package com.sydalor.cartestdrivequestion.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydalor.cartestdrivequestion.R;

public class ActivityBarcodeScan_ViewBinding implements Unbinder {
  private ActivityBarcodeScan target;

  @UiThread
  public ActivityBarcodeScan_ViewBinding(ActivityBarcodeScan target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityBarcodeScan_ViewBinding(ActivityBarcodeScan target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from source or the view's class does not match, so
    // the bound layout must contain both views.
    target.etBarcode = Utils.findRequiredViewAsType(source, R.id.etBarcode, "field 'etBarcode'", EditText.class);
    target.llBtnOk = Utils.findRequiredViewAsType(source, R.id.llBtnOk, "field 'llBtnOk'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityBarcodeScan target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etBarcode = null;
    target.llBtnOk = null;
  }
}
