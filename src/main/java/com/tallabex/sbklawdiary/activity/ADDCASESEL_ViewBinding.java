/*
 * Fills the annotated view fields of ADDCASESEL by looking up each layout id in a root view, and
 * clears them again on unbind. The single-argument constructor uses the activity's decor view as
 * that root, so the layout must already be set.
 */
package com.tallabex.sbklawdiary.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallabex.sbklawdiary.R;

public class ADDCASESEL_ViewBinding implements Unbinder {
  private ADDCASESEL target;

  @UiThread
  public ADDCASESEL_ViewBinding(ADDCASESEL target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ADDCASESEL_ViewBinding(ADDCASESEL target, View source) {
    this.target = target;

    // Each lookup finds the id under source and casts it to TextView. The quoted field name is
    // used in the error message if the view is missing or has the wrong type.
    target.tvRemindAbout = Utils.findRequiredViewAsType(source, R.id.tvRemindAbout, "field 'tvRemindAbout'", TextView.class);
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tvBack, "field 'tvBack'", TextView.class);
    target.tvSave1 = Utils.findRequiredViewAsType(source, R.id.tvSave1, "field 'tvSave1'", TextView.class);
    target.tvSave7 = Utils.findRequiredViewAsType(source, R.id.tvSave7, "field 'tvSave7'", TextView.class);
    target.tvSave8 = Utils.findRequiredViewAsType(source, R.id.tvSave8, "field 'tvSave8'", TextView.class);
    target.tvSave9 = Utils.findRequiredViewAsType(source, R.id.tvSave9, "field 'tvSave9'", TextView.class);
    // The list keeps the order tvSave2, then tvSave5, which is the index order ButterKnife.apply
    // passes to the action.
    target.arrayL = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tvSave2, "field 'arrayL'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tvSave5, "field 'arrayL'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    ADDCASESEL target = this.target;
    // Clearing target first makes a second unbind call fail here instead of nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.tvRemindAbout = null;
    target.tvBack = null;
    target.tvSave1 = null;
    target.tvSave7 = null;
    target.tvSave8 = null;
    target.tvSave9 = null;
    target.arrayL = null;
  }
}
