/*
 * Shows a registration-result layout under a toolbar with no title; its submit button opens
 * MainActivity and closes this screen.
 */
package com.gartavan.app.ui.login;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.solnorix.hyena.base.activity.HyenaToolbarActivity;
import com.gartavan.app.MainActivity;
import com.pridador.app.base.R;
import com.pridador.app.base.activity.BaseToolbarActivity;

public class RegisterSucActivity extends BaseToolbarActivity {
    private Button btnsumit;

    @Override
    protected int getContentLayout() {
        return com.gartavan.app.R.layout.activity_register_suc;
    }

    @Override
    protected void initView() {
        setTitle("");
        // Zero insets let the toolbar content start at the very edges.
        toolbar.setContentInsetsAbsolute(0,0);
        // The left toolbar button gets an empty listener.
        setToolbarLeftButton(-1, new HyenaToolbarActivity.OnClickListener() {
            @Override
            public void onClick() {
            }
        });
        // R here is the base library's R class, so the btnSubmit id is resolved from that package,
        // while the layout comes from the app's own R.
        btnsumit = (Button) findViewById(R.id.btnSubmit);
        btnsumit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RegisterSucActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
