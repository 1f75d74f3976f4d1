/*
 * Offers a full-width bottom sheet of schedule actions whose visible rows depend on an integer
 * type, and reports the tapped row to one DialogInterface.OnClickListener. create() inflates
 * comment_tag_dialog and hands the view to the new dialog through its own instance field. It then
 * sets row visibility from type and wires the rows and cancel. onCreate installs that view and
 * sizes the window. Because each instance holds its own view, several dialogs may be built before
 * any is shown without replacing one another's views.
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
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.solnorix.hyena.currency.DoubleClickListener;
import com.gartavan.app.R;
import com.pridador.app.base.widget.dialog.SizedDialog;

import java.util.ArrayList;

public class BottomScheduleDialog extends SizedDialog {

  /**
   * create() writes this and onCreate reads it, so a dialog shows the view built by the create()
   * call that made it.
   */
  private View layout;

  public BottomScheduleDialog(Context context, int themeResId) {
    super(context, themeResId);
  }

  private void setProperty() {
    Window window = getWindow();
    // Outside taps do not cancel; the sheet is closed by its row and cancel handlers.
    setCanceledOnTouchOutside(false);
    window.setGravity(Gravity.BOTTOM);
    WindowManager.LayoutParams params = window.getAttributes();
    params.width = ScreenUtils.getScreenWidth();
    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    window.setAttributes(params);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Reads the view that create() stored. The field is left set, so this instance keeps
    // referencing the view for as long as it lives.
    setContentView(layout);
    setProperty();
  }

  public static class Builder {
    private Context mContext;
    private String title;
    private int curIndex;
    private ArrayList<String> list;
    private DialogInterface.OnClickListener positivelListener;
    /**
     * The default of 1 shows the top, complete and delete rows in create().
     */
    private int type = 1;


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

    public Builder setType(int type) {
      this.type = type;
      return this;
    }

    /**
     * Must be set before showing, because each handler invokes it without a null check.
     */
    public Builder setPositive(DialogInterface.OnClickListener listener) {
      this.positivelListener = listener;
      return this;
    }

    public BottomScheduleDialog create() {
      final BottomScheduleDialog dialog = new BottomScheduleDialog(mContext,R.style.AppTheme_Dialog);
      LayoutInflater inflater = LayoutInflater.from(mContext);
      final View layout = inflater.inflate(R.layout.comment_tag_dialog,null);
      // Must happen before the dialog is shown, since onCreate passes this field to
      // setContentView.
      dialog.layout = layout;
      RelativeLayout rl1=layout.findViewById(R.id.content_top);
      RelativeLayout rl2=layout.findViewById(R.id.content_complete);
      RelativeLayout rl3=layout.findViewById(R.id.content_delete);
      RelativeLayout rl4=layout.findViewById(R.id.content_comment);
      // Visibility by type, for the rows top, complete, delete and comment: 1 shows the first
      // three, 2 shows top and delete, 3 shows complete and delete, 4 shows delete only, 5 shows
      // delete and comment. Delete is visible for every handled type, and other values keep the
      // layout's declared visibility.
      if (type==1) {
        rl1.setVisibility(View.VISIBLE);
        rl2.setVisibility(View.VISIBLE);
        rl3.setVisibility(View.VISIBLE);
        rl4.setVisibility(View.GONE);
      }else if (type==2) {
        rl1.setVisibility(View.VISIBLE);
        rl2.setVisibility(View.GONE);
        rl3.setVisibility(View.VISIBLE);
        rl4.setVisibility(View.GONE);
      }else if (type==3) {
        rl1.setVisibility(View.GONE);
        rl2.setVisibility(View.VISIBLE);
        rl3.setVisibility(View.VISIBLE);
        rl4.setVisibility(View.GONE);
      }else if (type==4) {
        rl1.setVisibility(View.GONE);
        rl2.setVisibility(View.GONE);
        rl3.setVisibility(View.VISIBLE);
        rl4.setVisibility(View.GONE);
      }else if (type==5) {
        rl1.setVisibility(View.GONE);
        rl2.setVisibility(View.GONE);
        rl3.setVisibility(View.VISIBLE);
        rl4.setVisibility(View.VISIBLE);
      }
      rl1.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          positivelListener.onClick(dialog, 1);
          dialog.dismiss();
        }
      });
      rl2.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          positivelListener.onClick(dialog, 2);
          dialog.dismiss();
        }
      });

      rl3.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          positivelListener.onClick(dialog, 3);
          dialog.dismiss();
        }
      });
      // The comment row reports 5 while cancel reports 4, so codes do not follow row order here:
      // top 1, complete 2, delete 3, comment 5.
      rl4.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          positivelListener.onClick(dialog, 5);
          dialog.dismiss();
        }
      });
      // Cancel goes through DoubleClickListener's onNoDoubleClick rather than a plain click
      // listener.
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
