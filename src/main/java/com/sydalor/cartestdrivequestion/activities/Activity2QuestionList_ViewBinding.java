/*
 * Looks up six views by id in a source view and stores them in the package-visible fields of an
 * Activity2QuestionList, then clears those fields on unbind. The one-argument constructor uses the
 * activity's window decor view as the source, so it only finds the views once the activity's
 * layout is set.
 */
package com.sydalor.cartestdrivequestion.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydalor.cartestdrivequestion.R;

public class Activity2QuestionList_ViewBinding implements Unbinder {
  private Activity2QuestionList target;

  @UiThread
  public Activity2QuestionList_ViewBinding(Activity2QuestionList target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity2QuestionList_ViewBinding(Activity2QuestionList target, View source) {
    this.target = target;

    // Each lookup throws at bind time if the id is absent from source or the view is not of the
    // given class, and the quoted field name appears in that error.
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.llProgress, "field 'llProgress'", LinearLayout.class);
    target.llData = Utils.findRequiredViewAsType(source, R.id.llData, "field 'llData'", LinearLayout.class);
    target.llBtns = Utils.findRequiredViewAsType(source, R.id.llBtns, "field 'llBtns'", LinearLayout.class);
    target.llQuestions = Utils.findRequiredViewAsType(source, R.id.llQuestions, "field 'llQuestions'", LinearLayout.class);
    target.llRequest = Utils.findRequiredViewAsType(source, R.id.llRequest, "field 'llRequest'", LinearLayout.class);
    target.tvRequest = Utils.findRequiredViewAsType(source, R.id.tvRequest, "field 'tvRequest'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity2QuestionList target = this.target;
    // The stored target works as a one-shot flag: it is nulled before the fields are cleared, so
    // any second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llProgress = null;
    target.llData = null;
    target.llBtns = null;
    target.llQuestions = null;
    target.llRequest = null;
    target.tvRequest = null;
  }
}
