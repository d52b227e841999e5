package com.fenvaro.bueno.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.fenvaro.bueno.R;

/**
 * Landing screen for a signed-out user: sign in, sign up, and, when the caller passes
 * "SkipVisible" true, a skip button that goes on to DrawerActivity without signing in.
 */
public class FirstScreenActivity extends AppCompatActivity implements View.OnClickListener {

    private Button btn_SignIn, btn_SignUp, btn_Skip;
    private LogoutReceiver logoutReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_screen);
        try {
            btn_SignIn = (Button) findViewById(R.id.btn_SignIn);
            btn_SignUp = (Button) findViewById(R.id.btn_SignUp);
            btn_Skip = (Button) findViewById(R.id.btn_Skip);
            btn_SignIn.setOnClickListener(this);
            btn_SignUp.setOnClickListener(this);
            btn_Skip.setOnClickListener(this);

            if (getIntent().getBooleanExtra("SkipVisible", false)) {
                btn_Skip.setVisibility(View.VISIBLE);
            } else {
                btn_Skip.setVisibility(View.GONE);
            }

            // The exit dialogs broadcast this action to close the app's screens; this one closes
            // with them.
            logoutReceiver = new LogoutReceiver();
            registerReceiver(logoutReceiver, new IntentFilter("com.package.ACTION_LOGOUT"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.btn_SignIn:
                    startActivity(new Intent(this, SignInActivity.class));
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    break;
                case R.id.btn_SignUp:
                    startActivity(new Intent(this, RegisterMobileActivity.class));
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    break;
                case R.id.btn_Skip:
                    // Signed out, DrawerActivity opens on the dashboard. CLEAR_TOP returns to a
                    // DrawerActivity already below this screen instead of stacking another.
                    Intent intent = new Intent(this, DrawerActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    finish();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        if (logoutReceiver != null)
            unregisterReceiver(logoutReceiver);
        super.onDestroy();
    }

    public class LogoutReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals("com.package.ACTION_LOGOUT")) {
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
