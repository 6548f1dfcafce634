/*
 * Lets the user pick online or offline mode, stores the pick through SessionManager, and then
 * opens LoginActivity. initViews reads any stored mode to preselect a row, and the two row click
 * handlers overwrite the shared chosenMode field and swap the highlight. The save button checks
 * that chosenMode has left its "Nothing" starting value before persisting it. onCreate must create
 * mSessionManager before calling initViews, because initViews reads the stored mode from it.
 */
package com.ralterix.poc.activities.useronboarding;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.ralterix.poc.R;
import com.ralterix.poc.database.sharedprefrence.SessionManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class ChooseModeActivity extends AppCompatActivity {
    RelativeLayout onlineModeLayout, offlineModeLayout;
    AppCompatTextView onlineModeTv, offlineModeTv;
    AppCompatImageView onlineModeTick, offlineModeTick;
    AppCompatButton saveAndProceedBtn;
    /**
     * chosenMode starts at the sentinel "Nothing", which the save button treats as no selection.
     */
    String chosenMode = "Nothing", mode;
    SessionManager mSessionManager;
    /**
     * Key that tells showBottomSheetDialogForValidation which message to show.
     */
    String errorMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_mode);
        // Created before initViews runs, because initViews reads the stored mode through it.
        mSessionManager = new SessionManager(this);
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initViews();
    }
    private void initViews() {
        onlineModeLayout = findViewById(R.id.onlineModeLayout);
        offlineModeLayout = findViewById(R.id.offlineModeLayout);
        onlineModeTv = findViewById(R.id.onlineModeTv);
        offlineModeTv = findViewById(R.id.offlineModeTv);
        onlineModeTick = findViewById(R.id.onlineModeTick);
        offlineModeTick = findViewById(R.id.offlineModeTick);
        saveAndProceedBtn = findViewById(R.id.saveAndProceedBtn);

        // On a first run the "mode" entry can be null; then no row is highlighted and chosenMode
        // stays "Nothing".
        mode = mSessionManager.getMode().get("mode");
        if (mode != null) {
            if (mode.equalsIgnoreCase("Online")) {
                chosenMode  = "Online";
                onlineModeTv.setTextColor(getResources().getColor(R.color.colorAccent));
                offlineModeTv.setTextColor(getResources().getColor(R.color.black));
                onlineModeTick.setVisibility(View.VISIBLE);
                offlineModeTick.setVisibility(View.GONE);
            } else {
                chosenMode = "Offline";
                onlineModeTv.setTextColor(getResources().getColor(R.color.black));
                offlineModeTv.setTextColor(getResources().getColor(R.color.colorAccent));
                onlineModeTick.setVisibility(View.GONE);
                offlineModeTick.setVisibility(View.VISIBLE);
            }
        }
        // These two handlers repeat the preselect branches above, so a change to the highlight
        // colours or ticks must be made in all four places.
        onlineModeLayout.setOnClickListener(view -> {
            chosenMode  = "Online";
            onlineModeTv.setTextColor(getResources().getColor(R.color.colorAccent));
            offlineModeTv.setTextColor(getResources().getColor(R.color.black));
            onlineModeTick.setVisibility(View.VISIBLE);
            offlineModeTick.setVisibility(View.GONE);
        });
        offlineModeLayout.setOnClickListener(view -> {
            chosenMode = "Offline";
            onlineModeTv.setTextColor(getResources().getColor(R.color.black));
            offlineModeTv.setTextColor(getResources().getColor(R.color.colorAccent));
            onlineModeTick.setVisibility(View.GONE);
            offlineModeTick.setVisibility(View.VISIBLE);
        });
        saveAndProceedBtn.setOnClickListener(view -> {
            // Compared without case, so only the untouched sentinel blocks saving; both row
            // handlers replace it.
            if (chosenMode.equalsIgnoreCase("Nothing")) {
                errorMsg = "ChooseMode";
                showBottomSheetDialogForValidation();
            } else {
                // Choosing Online leaves any earlier offline mode type as it was; only Offline
                // writes "Manual".
                mSessionManager.addMode(chosenMode);
                if (chosenMode.equalsIgnoreCase("Offline")){
                    mSessionManager.addOfflineModeType("Manual");
                }
                // This activity is not finished, so Back from login returns here.
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
            }

        });
    }

    private void showBottomSheetDialogForValidation() {
        View view = getLayoutInflater().inflate(R.layout.bottomsheet_input_validation, null);
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        AppCompatTextView alertTv = view.findViewById(R.id.alertTv);
        // Only the "ChooseMode" key sets text; any other key leaves the layout's default alert
        // text.
        if (errorMsg.equalsIgnoreCase("ChooseMode")) {
            alertTv.setText(getString(R.string.please_choose_mode_to_proceed));
        }

        AppCompatTextView okayTv = view.findViewById(R.id.okayTv);
        okayTv.setOnClickListener(view1 -> dialog.dismiss());
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Pins fontScale to 1.0 and makes scaledDensity equal density, so sp sizes match dp and ignore
     * the system font size; for example, density 2.75 gives scaledDensity 2.75.
     */
    public void adjustFontScale(Configuration configuration) {
        configuration.fontScale = (float) 1.0;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }
}
