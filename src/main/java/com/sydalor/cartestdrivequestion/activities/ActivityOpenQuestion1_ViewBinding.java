/*
 * Binds the activity's nine view fields to views found by id, and clears them again on unbind.
 */
package com.sydalor.cartestdrivequestion.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydalor.cartestdrivequestion.R;

public class ActivityOpenQuestion1_ViewBinding implements Unbinder {
  private ActivityOpenQuestion1 target;

  @UiThread
  public ActivityOpenQuestion1_ViewBinding(ActivityOpenQuestion1 target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityOpenQuestion1_ViewBinding(ActivityOpenQuestion1 target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the field's type. The quoted name labels
    // the error raised when the view is missing or of another type.
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tvQuestion, "field 'tvQuestion'", TextView.class);
    target.tvQuestion1 = Utils.findRequiredViewAsType(source, R.id.tvQuestion1, "field 'tvQuestion1'", TextView.class);
    target.tvQuestion2 = Utils.findRequiredViewAsType(source, R.id.tvQuestion2, "field 'tvQuestion2'", TextView.class);
    target.llEt = Utils.findRequiredViewAsType(source, R.id.llEt, "field 'llEt'", LinearLayout.class);
    target.llSeeckbar = Utils.findRequiredViewAsType(source, R.id.llSeeckbar, "field 'llSeeckbar'", LinearLayout.class);
    target.etAddition = Utils.findRequiredViewAsType(source, R.id.etAddition, "field 'etAddition'", EditText.class);
    target.tvSeekBarAnswer = Utils.findRequiredViewAsType(source, R.id.tvSeekBarAnswer, "field 'tvSeekBarAnswer'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.llBtnOk = Utils.findRequiredViewAsType(source, R.id.llBtnOk, "field 'llBtnOk'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityOpenQuestion1 target = this.target;
    // Unbinding is allowed only once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to its views after unbinding.
    target.tvQuestion = null;
    target.tvQuestion1 = null;
    target.tvQuestion2 = null;
    target.llEt = null;
    target.llSeeckbar = null;
    target.etAddition = null;
    target.tvSeekBarAnswer = null;
    target.seekBar = null;
    target.llBtnOk = null;
  }
}
