/*
 * Fills and clears the four @BindView fields of ActivityOpenQuestion0, finding each view by id
 * under a root view. The one-argument constructor uses the window's decor view as that root.
 * unbind nulls the fields and refuses a second call.
 */
package com.sydalor.cartestdrivequestion.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydalor.cartestdrivequestion.R;

public class ActivityOpenQuestion0_ViewBinding implements Unbinder {
  private ActivityOpenQuestion0 target;

  @UiThread
  public ActivityOpenQuestion0_ViewBinding(ActivityOpenQuestion0 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityOpenQuestion0_ViewBinding(ActivityOpenQuestion0 target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so a layout mismatch fails at bind time.
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tvQuestion, "field 'tvQuestion'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.llAnswers = Utils.findRequiredViewAsType(source, R.id.llAnswers, "field 'llAnswers'", LinearLayout.class);
    target.llBtnOk = Utils.findRequiredViewAsType(source, R.id.llBtnOk, "field 'llBtnOk'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityOpenQuestion0 target = this.target;
    // A second unbind finds target already null and throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvQuestion = null;
    target.scrollView = null;
    target.llAnswers = null;
    target.llBtnOk = null;
  }
}
