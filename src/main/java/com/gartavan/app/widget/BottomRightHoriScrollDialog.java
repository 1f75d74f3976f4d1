/*
 * Builds a full-width sheet at the bottom of the screen with five share rows and a cancel row, and
 * reports which row was tapped to one DialogInterface.OnClickListener. The Builder records the
 * listener and a role. create() inflates the layout, sets the app_insert row's visibility from the
 * role, wires every row and stores the view in the static field layout. onCreate then takes the
 * view from that field, clears the field and sizes the window.
 */
package com.gartavan.app.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.solnorix.hyena.currency.DoubleClickListener;
import com.gartavan.app.R;
import com.pridador.app.base.widget.dialog.SizedDialog;

import java.util.ArrayList;

public class BottomRightHoriScrollDialog extends SizedDialog {

  /**
   * Hands the inflated view from Builder.create() to onCreate. It is static and shared by all
   * instances, so each created dialog must reach onCreate (its first show) before another create()
   * of this class overwrites it.
   */
  private static View layout;

  public BottomRightHoriScrollDialog(Context context, int themeResId) {
    super(context, themeResId);
  }

  /**
   * Makes the window span the full screen width at the bottom, with a WRAP_CONTENT height so it
   * grows only to the visible rows; tapping outside cancels it.
   */
  private void setProperty() {
    Window window = getWindow();
    setCanceledOnTouchOutside(true);
    window.setGravity(Gravity.BOTTOM);
    WindowManager.LayoutParams params = window.getAttributes();
    params.width = ScreenUtils.getScreenWidth();
    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    window.setAttributes(params);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(layout);
    // Cleared once taken, so the static field no longer keeps the view and its Context reachable
    // after this dialog owns it.
    layout = null;
    setProperty();
  }

  public static class Builder {
    private Context mContext;
    private String title;
    private int curIndex;
    private ArrayList<String> list;
    private DialogInterface.OnClickListener positivelListener;
    /**
     * The default of 2 hides the app_insert row in create().
     */
    private int role = 2;
    private int roletype= 1;


    public Builder(Context context) {
      this.mContext = context;
    }

    public Builder setTitle(int titleId) {
      return setTitle(mContext.getString(titleId));
    }

    public Builder setTitle(String titleText) {
      this.title = titleText;
      return this;
    }

    public Builder setCurIndex(int curIndex) {
      this.curIndex = curIndex;
      return this;
    }

    public Builder setRole(int role) {
      this.role = role;
      return this;
    }

    public Builder setRoleType(int roletype) {
      this.roletype = roletype;
      return this;
    }
    /**
     * Must be set before the dialog is shown, because every row handler, cancel included, calls
     * this listener without a null check.
     */
    public Builder setPositive(DialogInterface.OnClickListener listener) {
      this.positivelListener = listener;
      return this;
    }

    public BottomRightHoriScrollDialog create() {
      final BottomRightHoriScrollDialog dialog = new BottomRightHoriScrollDialog(mContext,R.style.AppTheme_Dialog);
      LayoutInflater inflater = LayoutInflater.from(mContext);
      layout = inflater.inflate(R.layout.dialog_bottom_horiscroll,null);
      TextView weixinShare = layout.findViewById(R.id.weixin_share);
      TextView qqShare = layout.findViewById(R.id.qq_share);
      TextView qrShare = layout.findViewById(R.id.qr_share);
      TextView appInsert = layout.findViewById(R.id.app_insert);
      TextView webShare = layout.findViewById(R.id.web_share);
      // Only roles 2 and 3 are handled; any other value leaves app_insert with whatever visibility
      // the layout declares.
      if (role==2) {
        appInsert.setVisibility(View.GONE);
      }else if (role==3) {
        appInsert.setVisibility(View.VISIBLE);
      }
      weixinShare.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Codes follow row order: weixin_share 1, qq_share 2, qr_share 3, app_insert 4,
          // web_share 5. The listener runs before dismiss, so it receives the dialog while it is
          // still showing.
          positivelListener.onClick(dialog, 1);
          dialog.dismiss();
        }
      });
      qqShare.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          positivelListener.onClick(dialog, 2);
          dialog.dismiss();
        }
      });

      qrShare.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          positivelListener.onClick(dialog, 3);
          dialog.dismiss();
        }
      });

      appInsert.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          positivelListener.onClick(dialog, 4);
          dialog.dismiss();
        }
      });

      webShare.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          positivelListener.onClick(dialog, 5);
          dialog.dismiss();
        }
      });
      // Cancel reports DialogInterface.BUTTON_NEGATIVE (-2) instead of a row code, and it goes
      // through DoubleClickListener's onNoDoubleClick rather than a plain onClick.
      layout.findViewById(R.id.dialog_cancel_tv).setOnClickListener(new DoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
          positivelListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
          dialog.dismiss();
        }
      });

      return dialog;
    }
  }
}
