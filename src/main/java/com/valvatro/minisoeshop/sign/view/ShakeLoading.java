/*
 * Shows a centered loading popup with its own XPopup builder. Tapping the svga_shake_loading view
 * dismisses it, and every dismissal calls CloseListener, when one is set, before the superclass's
 * dismissal handling.
 */
package com.valvatro.minisoeshop.sign.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.valvatro.minisoeshop.R;

import com.lxj.xpopup.XPopup;

public class ShakeLoading extends CenterPopupView {
  public ShakeLoading(@NonNull Context context) {
    super(context);
    (this.attacher = new XPopup.Builder(context)).asCustom(this);
  }

  public CloseListener closeListener;
  public XPopup.Builder attacher;

  @Override
  public void onCreate() {
    super.onCreate();
    findViewById(R.id.svga_shake_loading).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        close();
      }
    });
  }

  @Override
  public void onDismiss() {
    // The listener runs before super.onDismiss, the reverse of the order in the integral dialog.
    if (this.closeListener != null) {
      this.closeListener.close();
    }
    super.onDismiss();
  }

  public void close() {
    dismiss();
  }

  public interface CloseListener {

    void close();
  }

  @Override
  public int getImplLayoutId() {
    return R.layout.dialog_shake_loading;
  }

  /**
   * Despite its name, this stores the close listener and replaces any earlier one.
   */
  public void setErrorDialogClickListener(CloseListener closeListener) {
    this.closeListener = closeListener;
  }
}
