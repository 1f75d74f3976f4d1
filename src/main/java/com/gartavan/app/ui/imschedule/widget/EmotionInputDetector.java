/*
 * Configured by a chain that starts with with(activity) and ends with build(). The bind calls only
 * store views and attach listeners, but those listeners read one another's fields, so all views
 * must be bound before the user touches anything. bindToEditText must come before bindToSendButton
 * and build(): the send button reads the field for its first enabled state, and build() hides the
 * keyboard through the field's window token. The voice bar casts the activity to
 * CreateScheduleIMActivity, so with() must be given that activity.
 */
package com.gartavan.app.ui.imschedule.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartavan.app.ui.imschedule.activity.CreateScheduleIMActivity;
import com.gartavan.app.ui.imschedule.enity.MessageInfo;
import com.pridador.app.base.utils.DateUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Input bar of the chat-style schedule screen. The send button posts the typed text as a
 * MessageInfo on EventBus, where the screen turns it into a schedule card. The voice button
 * switches between typing and the hold-to-talk bar; holding that bar records through the
 * screen's speech methods, releasing sends, and releasing after sliding up out of the bar
 * cancels. The emotion view is the panel under the bar; back and scrolling close it.
 */
public class EmotionInputDetector {

    /**
     * Used for its window in build(), and cast to the schedule screen on every voice-bar touch.
     */
    private Activity mActivity;
    private InputMethodManager mInputManager;
    /**
     * Panel below the bar; its isShown() decides whether back or a tap on the field closes it.
     */
    private View mEmotionLayout;
    /**
     * Must be a RecyclerView, since scrollContentToEnd casts it.
     */
    private View mContentView;
    private EditText mEditText;
    private View mSendButton;
    private ImageView mVoiceButton;
    private TextView mVoiceText;
    /**
     * Set while the finger held on the voice bar has slid above it; releasing then cancels.
     */
    private boolean isCancelVoice = false;

    /**
     * Private, so instances come only from with(), which sets the activity and input manager that
     * later calls need.
     */
    private EmotionInputDetector() {
    }

    public static EmotionInputDetector with(Activity activity) {
        EmotionInputDetector emotionInputDetector = new EmotionInputDetector();
        emotionInputDetector.mActivity = activity;
        emotionInputDetector.mInputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return emotionInputDetector;
    }

    public EmotionInputDetector setEmotionView(View emotionView) {
        mEmotionLayout = emotionView;
        return this;
    }

    public EmotionInputDetector bindToContent(View contentView) {
        mContentView = contentView;
        return this;
    }

    public EmotionInputDetector bindToEditText(EditText editText) {
        mEditText = editText;
        mEditText.requestFocus();
        // Touching the field while the panel is open swaps the panel for the keyboard.
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (mEmotionLayout.isShown()) {
                        // Passing true brings the keyboard up in the panel's place.
                        hideEmotionLayout(true);
                    }
                    // Runs even when no panel was open, because the rising keyboard shrinks the
                    // list under ADJUST_RESIZE.
                    scrollContentToEnd();
                }
                // Returning false lets the EditText handle the touch itself, placing the cursor
                // and opening the keyboard.
                return false;
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mSendButton != null) {
                    // Trimming keeps the button disabled for text that is only spaces, the same
                    // test the click handler applies.
                    mSendButton.setEnabled(s.toString().trim().length() > 0);
                }
            }
        });
        return this;
    }

    public EmotionInputDetector bindToSendButton(View sendButton) {
        mSendButton = sendButton;
        // The button starts disabled if the field is not yet bound or holds only whitespace.
        mSendButton.setEnabled(mEditText != null && mEditText.getText().toString().trim().length() > 0);
        mSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mEditText.getText().toString().trim();
                // Checked again on click, so a blank field never posts a message even if the
                // button is enabled.
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                MessageInfo messageInfo = new MessageInfo();
                messageInfo.setContent(content);
                messageInfo.setFileType("text");
                messageInfo.setType(2);
                messageInfo.setTime(DateUtils.getCurrentTime());
                messageInfo.setSendtime(System.currentTimeMillis());
                EventBus.getDefault().post(messageInfo);
                // content is an immutable String, so clearing the field does not change the posted
                // message.
                mEditText.setText("");
            }
        });
        return this;
    }

    public EmotionInputDetector bindToVoiceButton(View voiceButton) {
        mVoiceButton = (ImageView) voiceButton;
        mVoiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing false closes the panel without showing the keyboard; the branch below
                // decides whether the keyboard appears.
                hideEmotionLayout(false);
                // The voice bar's visibility serves as the mode flag: shown means voice mode, so
                // this click switches back to typing.
                if (mVoiceText.isShown()) {
                    mVoiceText.setVisibility(View.GONE);
                    mEditText.setVisibility(View.VISIBLE);
                    mSendButton.setVisibility(View.VISIBLE);
                    mEditText.requestFocus();
                    showSoftInput();
                } else {
                    hideSoftInput();
                    mEditText.setVisibility(View.GONE);
                    mSendButton.setVisibility(View.GONE);
                    mVoiceText.setVisibility(View.VISIBLE);
                }
            }
        });
        return this;
    }

    public EmotionInputDetector bindToVoiceText(TextView voiceText) {
        mVoiceText = voiceText;
        mVoiceText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Cast on every touch; a detector built with any other activity throws
                // ClassCastException here.
                CreateScheduleIMActivity activity = (CreateScheduleIMActivity) mActivity;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Each hold starts in send mode, whatever the previous hold ended in.
                        isCancelVoice = false;
                        mVoiceText.setPressed(true);
                        mVoiceText.setText("松开 结束");
                        activity.startSpeak();
                        // Icon state 1 goes with the "release to finish" text, and state 2 with
                        // the cancel prompt.
                        activity.changeVoiceIv(1);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Above the bar's top edge the release cancels.
                        if (event.getY() < 0) {
                            // Only crossings of the edge are acted on, and the flag stops repeated
                            // MOVE events from resetting the text and icon. For example, the first
                            // move with y = -10 switches to cancel mode once; later negative y
                            // values do nothing until y returns to 0 or above.
                            if (!isCancelVoice) {
                                isCancelVoice = true;
                                mVoiceText.setText("松开手指，取消发送");
                                activity.changeVoiceIv(2);
                            }
                        } else if (isCancelVoice) {
                            isCancelVoice = false;
                            mVoiceText.setText("松开 结束");
                            activity.changeVoiceIv(1);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        mVoiceText.setPressed(false);
                        mVoiceText.setText("按住 说话");
                        if (isCancelVoice) {
                            activity.cancel();
                        } else {
                            // The release time is passed on, and the flag is cleared afterwards so
                            // the next hold starts fresh.
                            activity.submitSpeak(System.currentTimeMillis());
                        }
                        isCancelVoice = false;
                        break;
                    // A cancelled gesture, such as a parent taking over the touch, never submits,
                    // even if the finger was still over the bar.
                    case MotionEvent.ACTION_CANCEL:
                        mVoiceText.setPressed(false);
                        mVoiceText.setText("按住 说话");
                        activity.cancel();
                        isCancelVoice = false;
                        break;
                    default:
                        break;
                }
                // Consuming every event, DOWN included, is what makes the later MOVE and UP events
                // arrive here.
                return true;
            }
        });
        return this;
    }

    public EmotionInputDetector build() {
        // ALWAYS_HIDDEN keeps the keyboard down when the screen opens, and ADJUST_RESIZE shrinks
        // the layout so the bar stays above the keyboard.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        hideSoftInput();
        return this;
    }

    /**
     * Closes an open panel first; returns false when there was nothing to close.
     */
    public boolean interceptBackPress() {
        // Only the emotion panel counts here; an open keyboard is left for the system's back
        // handling.
        if (mEmotionLayout.isShown()) {
            hideEmotionLayout(false);
            return true;
        }
        return false;
    }

    public void hideEmotionLayout(boolean showSoftInput) {
        // Does nothing when the panel is already hidden, so the keyboard is not forced up either.
        if (mEmotionLayout.isShown()) {
            mEmotionLayout.setVisibility(View.GONE);
            if (showSoftInput) {
                showSoftInput();
            }
        }
    }

    public void hideSoftInput() {
        // Needs mEditText to be bound, because its window token identifies the window.
        mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    private void showSoftInput() {
        // Focus comes first, because showSoftInput acts on the focused view.
        mEditText.requestFocus();
        mInputManager.showSoftInput(mEditText, 0);
    }

    /**
     * Keeps the newest message in sight when the keyboard takes room from the list.
     */
    private void scrollContentToEnd() {
        final RecyclerView recyclerView = (RecyclerView) mContentView;
        // The 200 ms delay lets the keyboard and the resize settle, so the scroll happens in the
        // shrunken list.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // With no adapter or an empty list nothing scrolls; otherwise count - 1 is the
                // last position, so 12 messages scroll to position 11.
                if (recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > 0) {
                    recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
                }
            }
        }, 200);
    }
}
