/*
 * Shows a bottom sheet of member actions, slightly narrower than the screen, and reports the
 * tapped action to one DialogInterface.OnClickListener. The Builder collects role, roletype and
 * the listener. create() inflates bottom_right_member, sets icons, labels and row visibility from
 * those values, wires the three rows and cancel, and stores the view in the static field layout.
 * onCreate then installs that view, clears the field and sizes the window.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.solnorix.hyena.currency.DoubleClickListener;
import com.gartavan.app.R;
import com.pridador.app.base.widget.dialog.SizedDialog;

import java.util.ArrayList;

public class BottomRightMemberDialog extends SizedDialog {

  /**
   * Static handoff from create() to onCreate, shared across instances, so one dialog's create()
   * and first show must not interleave with another create() of this class.
   */
  private static View layout;

  public BottomRightMemberDialog(Context context, int themeResId) {
    super(context, themeResId);
  }

  private void setProperty() {
    Window window = getWindow();
    setCanceledOnTouchOutside(true);
    window.setGravity(Gravity.BOTTOM);
    WindowManager.LayoutParams params = window.getAttributes();
    // The window width is the screen width less the dp_20 dimension in pixels. For example, a 1080
    // px screen with dp_20 resolving to 60 px gives a 1020 px window.
    params.width = ScreenUtils.getScreenWidth()- getContext().getResources().getDimensionPixelSize(R.dimen.dp_20);
    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    window.setAttributes(params);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(layout);
    // Dropped after use, so the static field holds no reference to the view once this dialog has
    // it.
    layout = null;
    setProperty();
  }

  public static class Builder {
    private Context mContext;
    private String title;
    private int curIndex;
    private ArrayList<String> list;
    private DialogInterface.OnClickListener positivelListener;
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
     * Must be set before any row can be tapped, since each handler calls it without a check.
     */
    public Builder setPositive(DialogInterface.OnClickListener listener) {
      this.positivelListener = listener;
      return this;
    }

    public BottomRightMemberDialog create() {
      final BottomRightMemberDialog dialog = new BottomRightMemberDialog(mContext,R.style.AppTheme_Dialog);
      LayoutInflater inflater = LayoutInflater.from(mContext);
      layout = inflater.inflate(R.layout.bottom_right_member,null);
      RelativeLayout contentTop = layout.findViewById(R.id.content_top);
      RelativeLayout contentComplete = layout.findViewById(R.id.content_complete);
      RelativeLayout contentDelete = layout.findViewById(R.id.content_delete);
      ImageView scheduleTagTop = layout.findViewById(R.id.schedule_tag_top);
      TextView contentTagTop = layout.findViewById(R.id.content_tag_top);
      ImageView scheduleTagComplete = layout.findViewById(R.id.schedule_tag_complete);
      TextView contentTagComplete = layout.findViewById(R.id.content_tag_complete);
      ImageView scheduleTagDelete = layout.findViewById(R.id.schedule_tag_delete);
      TextView contentTagDelete = layout.findViewById(R.id.content_tag_delete);
      // The icons and the last two labels are fixed; only the top row's label varies.
      scheduleTagTop.setImageResource(R.mipmap.r_administrator);
      scheduleTagComplete.setImageResource(R.mipmap.r_zr);
      scheduleTagDelete.setImageResource(R.mipmap.m_del);
      // Only roletype 2 selects the first label; any other value, including the default 1, gets
      // the second.
      if (roletype==2){
        contentTagTop.setText("免除管理员");
      }else{
        contentTagTop.setText("设为管理员");
      }

      contentTagComplete.setText("日历管理权转让");
      contentTagDelete.setText("移除成员");
      // With role 2 (the default), only the delete row and cancel show; role 3 shows all three
      // rows; any other value keeps the layout's own visibility.
      if (role==2) {
        contentTop.setVisibility(View.GONE);
        contentComplete.setVisibility(View.GONE);
        contentDelete.setVisibility(View.VISIBLE);
      }else if (role==3) {
        contentTop.setVisibility(View.VISIBLE);
        contentComplete.setVisibility(View.VISIBLE);
        contentDelete.setVisibility(View.VISIBLE);
      }
      contentTop.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Row codes are content_top 1, content_complete 2, content_delete 3 and cancel 4, each
          // sent to the listener before dismiss.
          positivelListener.onClick(dialog, 1);
          dialog.dismiss();
        }
      });
      contentComplete.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          positivelListener.onClick(dialog, 2);
          dialog.dismiss();
        }
      });

      contentDelete.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          positivelListener.onClick(dialog, 3);
          dialog.dismiss();
        }
      });
      layout.findViewById(R.id.dialog_cancel_tv).setOnClickListener(new DoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
          positivelListener.onClick(dialog,4);
          dialog.dismiss();
        }
      });

      return dialog;
    }
  }
}
