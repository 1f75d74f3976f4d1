package com.gartavan.app.ui.imschedule.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gartavan.app.R;

/**
 * Function page of the chat screen's input panel (the panel under the input bar).
 */
public class ChatFunctionFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.im_fragment_chat_function, container, false);
    }
}
