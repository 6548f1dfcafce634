/*
 * Runs the screen where a user enters a new four-digit PIN for an existing code and confirms it.
 * It also sends the PIN to the server, stores the result locally and routes to the next screen.
 * Every box holds one digit, with four for the new PIN and four for the confirmation. Text
 * watchers and key listeners move focus forward as digits are typed and backward on delete, and a
 * per-group flag pauses that behaviour after an eye icon is tapped. The confirm button calls
 * authenticateAction, which validates the boxes and then calls callLoginApi. On success that
 * callback may wipe offline tables, upserts the employee_login row, builds the session and picks a
 * banner or navigation screen from a stored date.
 */
package com.ralterix.poc.activities.useronboarding;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.navigation.NavigationActivity;
import com.ralterix.poc.database.sharedprefrence.BannerSessionManager;
import com.ralterix.poc.database.sharedprefrence.OfflineSessionManager;
import com.ralterix.poc.database.sharedprefrence.SessionManager;
import com.ralterix.poc.database.sharedprefrence.UserData;
import com.ralterix.poc.database.sqlite.DBHelper;
import com.ralterix.poc.model.Offline.OfflineEmployeeLogin;
import com.ralterix.poc.network.ApiService;
import com.ralterix.poc.network.ServiceGenerator;
import com.ralterix.poc.utils.ApplicationBean;
import com.ralterix.poc.utils.CheckConnectivity;
import com.ralterix.poc.utils.MyPasswordTransformationMethod;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonElement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen state lives in fields shared by the listeners built in onCreate and by the network
 * callback. For that reason the eight PIN strings, the joined PIN and the intent extras are
 * fields, not locals.
 */
public class ResetDCSPinActivity extends AppCompatActivity {

    /**
     * Reads the mode before the screen is built and, in the response callback, writes the new
     * session and reports whether it counts as logged in.
     */
    SessionManager mSessionManager;
    OfflineSessionManager offlineSessionManager;
    private final ArrayList<OfflineEmployeeLogin> offlineEmployeeLoginsList = new ArrayList<>();
    private AppCompatEditText mEditTextDcsCode, mEditTextPinOneNew, mEditTextPinTwoNew, mEditTextPinThreeNew, mEditTextFourNew,
            mEditTextPinOneConfirm, mEditTextPinTwoConfirm, mEditTextPinThreeConfirm, mEditTextFourConfirm;
    private AppCompatTextView mTextViewConfirm;
    private AppCompatImageView mImageViewEyeNew, mImageViewEyeConfirm;
    /**
     * When true, the new-PIN text watchers skip all focus and border changes. An eye tap sets it,
     * and the next key event in any new-PIN box clears it.
     */
    boolean show_hide_new = false;
    /**
     * Same role as show_hide_new, but for the four confirm boxes, their watchers and their key
     * listeners.
     */
    boolean show_hide_confirm = false;
    private ProgressBar progressBar;
    private String dcsPinNew;
    private String dcsPinConfirm;
    String dcsID;
    /**
     * errorMsg carries a key from the validation code to showBottomSheetDialogForValidation, which
     * maps it to a string resource. It has to be set before every call to that method.
     */
    String dcsCode, errorMsg = "";
    /**
     * Built when the activity instance is created, before onCreate runs. It is opened only in the
     * response callback and wipeOfflineData, after the native libraries have been loaded.
     */
    DBHelper db = new DBHelper(this);
    private ProgressDialog dialog;
    /**
     * Holds today's date in MM/dd/yyyy form. It is compared as text with the date stored by
     * BannerSessionManager, so both sides must keep the same pattern for the match to work.
     */
    String todaysDate = "";
    /**
     * Static copy of the session id extra, passed to the reset call. The instance field sessionID
     * holds the same value and goes into UserData.
     */
    public static String sessionId;
    String mode;
    private String strPinOneNew, strPinTwoNew, strPinThreeNew, strFourNew, strPinOneConfirm, strPinTwoConfirm, strPinThreeConfirm, strFourConfirm;
    BannerSessionManager bannerSessionManager;
    String sessionID, sessionTime, coordinatesThresholdTime, dcsCallInFlag;
    /**
     * A single flag read and flipped by both eye icons' click handlers. It decides whether a tap
     * masks or reveals the digits in that icon's group.
     */
    private boolean check = false;

    /**
     * Builds a full-screen, untitled window and reads the mode and intent extras. It then wires
     * focus chaining between the eight one-digit boxes, the two eye toggles and the confirm
     * button. No network or database work happens here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.demoreset);

        // The encrypted database classes need their native libraries loaded before any DBHelper
        // call opens a database, so this runs before any listener can trigger one.
        SQLiteDatabase.loadLibs(this);
        Date date = new Date();
        SimpleDateFormat sdf_time = new SimpleDateFormat("MM/dd/yyyy");
        todaysDate = sdf_time.format(date);

        mSessionManager = new SessionManager(this);
        offlineSessionManager = new OfflineSessionManager(this);
        bannerSessionManager = new BannerSessionManager(this);

        // The mode chosen earlier is read once here. The confirm click handler later compares it
        // with "Online".
        HashMap<String, String> user = mSessionManager.getMode();
        mode = user.get("mode");


        mEditTextDcsCode = (AppCompatEditText) findViewById(R.id.et_dcs_code);
        mEditTextPinOneNew = (AppCompatEditText) findViewById(R.id.et_dcs_pin_one);
        mEditTextPinTwoNew = (AppCompatEditText) findViewById(R.id.et_dcs_pin_two);
        mEditTextPinThreeNew = (AppCompatEditText) findViewById(R.id.et_dcs_pin_three);
        mEditTextFourNew = (AppCompatEditText) findViewById(R.id.et_dcs_pin_four);
        mImageViewEyeNew = (AppCompatImageView) findViewById(R.id.iv_dcs_seen);

        mEditTextPinOneConfirm = (AppCompatEditText) findViewById(R.id.et_dcs_pin_one_confirm);
        mEditTextPinTwoConfirm = (AppCompatEditText) findViewById(R.id.et_dcs_pin_two_confirm);
        mEditTextPinThreeConfirm = (AppCompatEditText) findViewById(R.id.et_dcs_pin_three_confirm);
        mEditTextFourConfirm = (AppCompatEditText) findViewById(R.id.et_dcs_pin_four_confirm);
        mImageViewEyeConfirm = (AppCompatImageView) findViewById(R.id.iv_dcs_seen_confirm);

        progressBar = (ProgressBar) findViewById(R.id.pbLogin);
        progressBar.setVisibility(View.GONE);
        mTextViewConfirm  = (AppCompatTextView) findViewById(R.id.confirmTv);
        dialog = new ProgressDialog(ResetDCSPinActivity.this);
        // All of these extras come from the launching screen. dcsId and dcsCode must hold integer
        // text, because callLoginApi parses both with Integer.valueOf.
        dcsID = getIntent().getStringExtra("dcsId");
        dcsCode = getIntent().getStringExtra("dcsCode");
        sessionID = getIntent().getStringExtra("sessionID");
        sessionId = getIntent().getStringExtra("sessionID");
        sessionTime = getIntent().getStringExtra("sessionTime");
        coordinatesThresholdTime = getIntent().getStringExtra("coordinatesThresholdTime");
        dcsCallInFlag = getIntent().getStringExtra("dcsCallInFlag");

        // The code is shown in the box and then locked by setEnabled(false) below. The value sent
        // to the server is therefore the one from the intent.
        mEditTextDcsCode.setText(dcsCode);

        // A green border marks a filled box and a grey one marks an empty box. The PIN boxes
        // follow the same rule in their watchers.
        if (mEditTextDcsCode.getText().toString().length() > 0) {
            mEditTextDcsCode.setBackgroundResource(R.drawable.ic_edit_text_grey_border_green);
        } else if (mEditTextDcsCode.getText().toString().length() == 0) {
            mEditTextDcsCode.setBackgroundResource(R.drawable.ic_edit_text_grey_border);
        }
        // Focus starts in the first new-PIN box, so that typing begins the chain that moves on
        // through boxes two, three and four.
        mEditTextPinOneNew.requestFocus();
        mEditTextPinOneNew.setFocusable(true);


        // Every PIN box starts masked with the app's own transformation. The eye icons later swap
        // in the platform password or plain-text methods.
        mEditTextPinOneNew.setTransformationMethod(new MyPasswordTransformationMethod());
        mEditTextPinOneNew.setTextSize(26);
        mEditTextPinTwoNew.setTransformationMethod(new MyPasswordTransformationMethod());
        mEditTextPinTwoNew.setTextSize(26);
        mEditTextPinThreeNew.setTransformationMethod(new MyPasswordTransformationMethod());
        mEditTextPinThreeNew.setTextSize(26);
        mEditTextFourNew.setTransformationMethod(new MyPasswordTransformationMethod());
        mEditTextFourNew.setTextSize(26);
        mEditTextDcsCode.setEnabled(false);

        mEditTextPinOneConfirm.setTransformationMethod(new MyPasswordTransformationMethod());
        mEditTextPinOneConfirm.setTextSize(26);
        mEditTextPinTwoConfirm.setTransformationMethod(new MyPasswordTransformationMethod());
        mEditTextPinTwoConfirm.setTextSize(26);
        mEditTextPinThreeConfirm.setTransformationMethod(new MyPasswordTransformationMethod());
        mEditTextPinThreeConfirm.setTextSize(26);
        mEditTextFourConfirm.setTransformationMethod(new MyPasswordTransformationMethod());
        mEditTextFourConfirm.setTextSize(26);

        // Each tap flips check. The fields then switch to PasswordTransformationMethod when check
        // was true, or HideReturnsTransformationMethod, which shows the digits, when it was false.
        // The icon changes to match.
        mImageViewEyeNew.setOnClickListener(v -> {
            // Set before the transformation changes so that the new-PIN watchers leave focus and
            // borders alone until the user presses a key in that group again.
            show_hide_new = true;
            if (check) {
                check = false;
                mImageViewEyeNew.setBackgroundResource(R.drawable.ic_eye_close);
                mEditTextPinOneNew.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mEditTextPinTwoNew.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mEditTextPinThreeNew.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mEditTextFourNew.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                check = true;
                mImageViewEyeNew.setBackgroundResource(R.drawable.ic_eye);
                mEditTextPinOneNew.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mEditTextPinTwoNew.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mEditTextPinThreeNew.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mEditTextFourNew.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

            }
            // Changing the transformation method can reset the cursor, so it is moved to the end
            // of each box's text again.
            mEditTextPinOneNew.setSelection(mEditTextPinOneNew.getText().length());
            mEditTextPinTwoNew.setSelection(mEditTextPinTwoNew.getText().length());
            mEditTextPinThreeNew.setSelection(mEditTextPinThreeNew.getText().length());
            mEditTextFourNew.setSelection(mEditTextFourNew.getText().length());
        });
        // Mirrors the new-PIN toggle for the confirm boxes. It reads and flips the same check flag
        // and sets show_hide_confirm instead of show_hide_new.
        mImageViewEyeConfirm.setOnClickListener(v -> {
            show_hide_confirm = true;
            if (check) {
                check = false;
                mImageViewEyeConfirm.setBackgroundResource(R.drawable.ic_eye_close);
                mEditTextPinOneConfirm.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mEditTextPinTwoConfirm.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mEditTextPinThreeConfirm.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mEditTextFourConfirm.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                check = true;
                mImageViewEyeConfirm.setBackgroundResource(R.drawable.ic_eye);
                mEditTextPinOneConfirm.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mEditTextPinTwoConfirm.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mEditTextPinThreeConfirm.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mEditTextFourConfirm.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

            }
            mEditTextPinOneConfirm.setSelection(mEditTextPinOneConfirm.getText().length());
            mEditTextPinTwoConfirm.setSelection(mEditTextPinTwoConfirm.getText().length());
            mEditTextPinThreeConfirm.setSelection(mEditTextPinThreeConfirm.getText().length());
            mEditTextFourConfirm.setSelection(mEditTextFourConfirm.getText().length());
        });

        // Box one only moves forward. Once it holds one character, focus jumps to box two with the
        // cursor at the end of its text.
        mEditTextPinOneNew.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!show_hide_new) {
                    if (s.length() > 0) {
                        mEditTextPinOneNew.setBackgroundResource(R.drawable.ic_edit_text_grey_border_pin_green);
                    } else if (s.length() == 0) {
                        mEditTextPinOneNew.setBackgroundResource(R.drawable.ic_edit_text_grey_border_pin);
                    }
                    // Only a length of exactly one advances focus, so a box that somehow holds
                    // more characters keeps focus.
                    if (s.length() == 1) {
                        mEditTextPinTwoNew.requestFocus();
                        mEditTextPinTwoNew.setSelection(mEditTextPinTwoNew.getText().length());
                    }
                }
            }
        });
        // Box two moves in both directions. Typing one character moves focus to box three, and
        // clearing it sends focus back to box one.
        mEditTextPinTwoNew.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs before the edit is applied. A box that is still empty gets the grey border
                // here, even while the eye flag is set.
                if (s.length() == 0) {
                    mEditTextPinTwoNew.setBackgroundResource(R.drawable.ic_edit_text_grey_border_pin);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!show_hide_new) {
                    if (s.length() > 0) {
                        mEditTextPinTwoNew.setBackgroundResource(R.drawable.ic_edit_text_grey_border_pin_green);
                    } else if (s.length() == 0) {
                        mEditTextPinTwoNew.setBackgroundResource(R.drawable.ic_edit_text_grey_border_pin);
                        mEditTextPinOneNew.requestFocus();
                        mEditTextPinOneNew.setSelection(mEditTextPinOneNew.getText().length());
                    }
                    if (s.length() == 1) {
                        mEditTextPinThreeNew.requestFocus();
                        mEditTextPinThreeNew.setSelection(mEditTextPinThreeNew.getText().length());
                    }
                }
            }
        });
        // Box three uses the same two-way rule, forward to box four and back to box two. Here the
        // pre-edit grey border also respects show_hide_new.
        mEditTextPinThreeNew.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!show_hide_new) {
                    if (s.length() == 0) {
                        mEditTextPinThreeNew.setBackgroundResource(R.drawable.ic_edit_text_grey_border_pin);
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!show_hide_new) {
                    if (s.length() > 0) {
                        mEditTextPinThreeNew.setBackgroundResource(R.drawable.ic_edit_text_grey_border_pin_green);
                    } else if (s.length() == 0) {
                        mEditTextPinThreeNew.setBackgroundResource(R.drawable.ic_edit_text_grey_border_pin);
                        mEditTextPinTwoNew.requestFocus();
                        mEditTextPinTwoNew.setSelection(mEditTextPinTwoNew.getText().length());
                    }
                    if (s.length() == 1) {
                        mEditTextFourNew.requestFocus();
                        mEditTextFourNew.setSelection(mEditTextFourNew.getText().length());
                    }
                }
            }
        });
        // Box four ends the new-PIN chain. Filling it hides the keyboard instead of moving on, and
        // clearing it sends focus back to box three.
        mEditTextFourNew.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!show_hide_new) {
                    if (s.length() == 0) {
                        mEditTextFourNew.setBackgroundResource(R.drawable.ic_edit_text_grey_border_pin);
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs during the edit. If the text is now empty, focus moves back to box three,
                // so the same thing also happens in afterTextChanged.
                if (!show_hide_new) {
                    if (s.length() == 0) {
                        mEditTextFourNew.setBackgroundResource(R.drawable.ic_edit_text_grey_border_pin);
                        mEditTextPinThreeNew.requestFocus();
                        mEditTextPinThreeNew.setSelection(mEditTextPinThreeNew.getText().length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!show_hide_new) {
                    if (s.length() > 0) {
                        mEditTextFourNew.setBackgroundResource(R.drawable.ic_edit_text_grey_border_pin_green);
                        // The keyboard is hidden once the last digit is in. getSystemService may
                        // return null, hence the check.
                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        if(imm != null) {
                            imm.hideSoftInputFromWindow(mEditTextFourNew.getWindowToken(), 0);
                        }

                    } else if (s.length() == 0) {
                        mEditTextFourNew.setBackgroundResource(R.drawable.ic_edit_text_grey_border_pin);
                        mEditTextPinThreeNew.requestFocus();
                        mEditTextPinThreeNew.setSelection(mEditTextPinThreeNew.getText().length());
                    }
                    // With one character the last box keeps focus, so the cursor stays in the
                    // group.
                    if (s.length() == 1) {
                        mEditTextFourNew.requestFocus();
                        mEditTextFourNew.setSelection(mEditTextFourNew.getText().length());
                    }
                }
            }
        });
        // The confirm boxes use the same chaining as the new-PIN boxes. They are gated by
        // show_hide_confirm so that the two groups pause separately.
        mEditTextPinOneConfirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!show_hide_confirm) {
                    if (s.length() > 0) {
                        mEditTextPinOneConfirm.setBackgroundResource(R.drawable.ic_edit_text_grey_border_pin_green);
                    } else if (s.length() == 0) {
                        mEditTextPinOneConfirm.setBackgroundResource(R.drawable.ic_edit_text_grey_border_pin);
                    }
                    if (s.length() == 1) {
                        mEditTextPinTwoConfirm.requestFocus();
                        mEditTextPinTwoConfirm.setSelection(mEditTextPinTwoConfirm.getText().length());
                    }
                }
            }
        });
        // Confirm box two sends focus forward to box three when filled and back to box one when
        // cleared.
        mEditTextPinTwoConfirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.length() == 0) {
                    mEditTextPinTwoConfirm.setBackgroundResource(R.drawable.ic_edit_text_grey_border_pin);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!show_hide_confirm) {
                    if (s.length() > 0) {
                        mEditTextPinTwoConfirm.setBackgroundResource(R.drawable.ic_edit_text_grey_border_pin_green);
                    } else if (s.length() == 0) {
                        mEditTextPinTwoConfirm.setBackgroundResource(R.drawable.ic_edit_text_grey_border_pin);
                        mEditTextPinOneConfirm.requestFocus();
                        mEditTextPinOneConfirm.setSelection(mEditTextPinOneConfirm.getText().length());
                    }
                    if (s.length() == 1) {
                        mEditTextPinThreeConfirm.requestFocus();
                        mEditTextPinThreeConfirm.setSelection(mEditTextPinThreeConfirm.getText().length());
                    }
                }
            }
        });
        // Confirm box three sends focus forward to box four when filled and back to box two when
        // cleared.
        mEditTextPinThreeConfirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!show_hide_confirm) {
                    if (s.length() == 0) {
                        mEditTextPinThreeConfirm.setBackgroundResource(R.drawable.ic_edit_text_grey_border_pin);
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!show_hide_confirm) {
                    if (s.length() > 0) {
                        mEditTextPinThreeConfirm.setBackgroundResource(R.drawable.ic_edit_text_grey_border_pin_green);
                    } else if (s.length() == 0) {
                        mEditTextPinThreeConfirm.setBackgroundResource(R.drawable.ic_edit_text_grey_border_pin);
                        mEditTextPinTwoConfirm.requestFocus();
                        mEditTextPinTwoConfirm.setSelection(mEditTextPinTwoConfirm.getText().length());
                    }
                    if (s.length() == 1) {
                        mEditTextFourConfirm.requestFocus();
                        mEditTextFourConfirm.setSelection(mEditTextFourConfirm.getText().length());
                    }
                }
            }
        });
        // The last confirm box hides the keyboard when filled and sends focus back to confirm box
        // three when cleared.
        mEditTextFourConfirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!show_hide_confirm) {
                    if (s.length() == 0) {
                        mEditTextFourConfirm.setBackgroundResource(R.drawable.ic_edit_text_grey_border_pin);
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!show_hide_confirm) {
                    if (s.length() == 0) {
                        mEditTextFourConfirm.setBackgroundResource(R.drawable.ic_edit_text_grey_border_pin);
                        mEditTextPinThreeConfirm.requestFocus();
                        mEditTextPinThreeConfirm.setSelection(mEditTextPinThreeConfirm.getText().length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!show_hide_confirm) {
                    if (s.length() > 0) {
                        mEditTextFourConfirm.setBackgroundResource(R.drawable.ic_edit_text_grey_border_pin_green);
                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        if(imm != null) {
                            imm.hideSoftInputFromWindow(mEditTextFourConfirm.getWindowToken(), 0);
                        }
                    } else if (s.length() == 0) {
                        mEditTextFourConfirm.setBackgroundResource(R.drawable.ic_edit_text_grey_border_pin);
                        mEditTextPinThreeConfirm.requestFocus();
                        mEditTextPinThreeConfirm.setSelection(mEditTextPinThreeConfirm.getText().length());
                    }
                    if (s.length() == 1) {
                        mEditTextFourConfirm.requestFocus();
                        mEditTextFourConfirm.setSelection(mEditTextFourConfirm.getText().length());
                    }
                }
            }
        });

        // Any key event in box one clears the eye pause for the new-PIN group. Returning false
        // lets the box still handle the key itself.
        mEditTextPinOneNew.setOnKeyListener((v, keyCode, event) -> {
            show_hide_new = false;
            return false;
        });

        mEditTextPinTwoNew.setOnKeyListener((v, keyCode, event) -> {
            // on delete in an empty box, move back to the previous one
            show_hide_new = false;
            // Trimming means a box that holds only spaces also counts as empty, so delete moves
            // focus back in that case too.
            if (keyCode == KeyEvent.KEYCODE_DEL && mEditTextPinTwoNew.getText().toString().trim().length() == 0) {
                mEditTextPinTwoNew.setBackgroundResource(R.drawable.ic_edit_text_grey_border_pin);
                mEditTextPinOneNew.requestFocus();
                mEditTextPinOneNew.setSelection(mEditTextPinOneNew.getText().length());
            }
            return false;
        });
        // Delete in an empty box three resets its border and moves focus back to box two.
        mEditTextPinThreeNew.setOnKeyListener((v, keyCode, event) -> {
            show_hide_new = false;
            if (keyCode == KeyEvent.KEYCODE_DEL && mEditTextPinThreeNew.getText().toString().trim().length() == 0) {
                mEditTextPinThreeNew.setBackgroundResource(R.drawable.ic_edit_text_grey_border_pin);
                mEditTextPinTwoNew.requestFocus();
                mEditTextPinTwoNew.setSelection(mEditTextPinTwoNew.getText().length());
            }
            return false;
        });
        // Delete in an empty box four resets its border and moves focus back to box three.
        mEditTextFourNew.setOnKeyListener((v, keyCode, event) -> {
            show_hide_new = false;
            if (keyCode == KeyEvent.KEYCODE_DEL && mEditTextFourNew.getText().toString().trim().length() == 0) {
                mEditTextFourNew.setBackgroundResource(R.drawable.ic_edit_text_grey_border_pin);
                mEditTextPinThreeNew.requestFocus();
                mEditTextPinThreeNew.setSelection(mEditTextPinThreeNew.getText().length());
            }
            return false;
        });

        // The confirm boxes clear show_hide_confirm on any key. Boxes two to four also step back
        // on delete when empty, as the new-PIN boxes do.
        mEditTextPinOneConfirm.setOnKeyListener((v, keyCode, event) -> {
            show_hide_confirm = false;
            return false;
        });
        mEditTextPinTwoConfirm.setOnKeyListener((v, keyCode, event) -> {
            show_hide_confirm = false;
            if (keyCode == KeyEvent.KEYCODE_DEL && mEditTextPinTwoConfirm.getText().toString().trim().length() == 0) {
                mEditTextPinTwoConfirm.setBackgroundResource(R.drawable.ic_edit_text_grey_border_pin);
                mEditTextPinOneConfirm.requestFocus();
                mEditTextPinOneConfirm.setSelection(mEditTextPinOneConfirm.getText().length());
            }
            return false;
        });
        mEditTextPinThreeConfirm.setOnKeyListener((v, keyCode, event) -> {
            show_hide_confirm = false;
            if (keyCode == KeyEvent.KEYCODE_DEL && mEditTextPinThreeConfirm.getText().toString().trim().length() == 0) {
                mEditTextPinThreeConfirm.setBackgroundResource(R.drawable.ic_edit_text_grey_border_pin);
                mEditTextPinTwoConfirm.requestFocus();
                mEditTextPinTwoConfirm.setSelection(mEditTextPinTwoConfirm.getText().length());
            }
            return false;
        });
        mEditTextFourConfirm.setOnKeyListener((v, keyCode, event) -> {
            show_hide_confirm = false;
            if (keyCode == KeyEvent.KEYCODE_DEL && mEditTextFourConfirm.getText().toString().trim().length() == 0) {
                mEditTextFourConfirm.setBackgroundResource(R.drawable.ic_edit_text_grey_border_pin);
                mEditTextPinThreeConfirm.requestFocus();
                mEditTextPinThreeConfirm.setSelection(mEditTextPinThreeConfirm.getText().length());
            }
            return false;
        });
        // In Online mode a missing connection is reported with its own message before validation.
        // In any other mode validation runs at once, and authenticateAction still checks
        // connectivity itself.
        mTextViewConfirm.setOnClickListener(view -> {
            if(mode.equalsIgnoreCase("Online")) {
                if(isNetworkConnected()) {
                    authenticateAction();
                } else {
                    errorMsg = "PleaseTurnOnInternet";
                    showBottomSheetDialogForValidation();
                }
            } else {
                authenticateAction();
            }
        });
    }

    /**
     * Validates the eight boxes in order: connectivity, then all four new digits, then all four
     * confirm digits, then whether they match. The first check that fails sets errorMsg and shows
     * the bottom sheet. Only when all checks pass does it show the progress dialog and start the
     * reset call.
     */
    private void authenticateAction() {
        // The text is copied into fields so that the concatenated PIN can be read later from the
        // asynchronous response callback.
        strPinOneNew = mEditTextPinOneNew.getText().toString();
        strPinTwoNew = mEditTextPinTwoNew.getText().toString();
        strPinThreeNew = mEditTextPinThreeNew.getText().toString();
        strFourNew = mEditTextFourNew.getText().toString();
        strPinOneConfirm = mEditTextPinOneConfirm.getText().toString();
        strPinTwoConfirm = mEditTextPinTwoConfirm.getText().toString();
        strPinThreeConfirm = mEditTextPinThreeConfirm.getText().toString();
        strFourConfirm = mEditTextFourConfirm.getText().toString();

        // The keyboard is closed before any bottom sheet or progress dialog appears, so it does
        // not cover them.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null) {
            imm.hideSoftInputFromWindow(mTextViewConfirm.getWindowToken(), 0);
        }
        if (isNetworkConnected()) {
            // Each box must be non-empty. Length is not capped at one here, so the joined PIN is
            // at least four characters long.
            if(strPinOneNew.length() > 0 && strPinTwoNew.length() > 0 && strPinThreeNew.length() > 0 && strFourNew.length() > 0) {
                if(strPinOneConfirm.length() > 0 && strPinTwoConfirm.length() > 0 && strPinThreeConfirm.length() > 0 && strFourConfirm.length() > 0) {
                    // The PIN is joined in box order. For example, boxes holding 1, 2, 3 and 4
                    // give "1234".
                    dcsPinNew = strPinOneNew + strPinTwoNew + strPinThreeNew + strFourNew;
                    dcsPinConfirm = strPinOneConfirm + strPinTwoConfirm + strPinThreeConfirm + strFourConfirm;
                    // The comparison ignores case. With digit-only boxes this works the same as an
                    // exact match.
                    if(dcsPinNew.equalsIgnoreCase(dcsPinConfirm)) {
                        dialog.setTitle(getString(R.string.please_wait));
                        dialog.setMessage(getString(R.string.resetting));
                        dialog.show();
                        // The progress dialog shown just above is dismissed in both onResponse and
                        // onFailure.
                        callLoginApi();
                    } else {
                        errorMsg = "DCSPinNotMatch";
                        showBottomSheetDialogForValidation();
                    }
                } else {
                    errorMsg = "EnterConfirmDCSPin";
                    showBottomSheetDialogForValidation();
                }
            } else {
                errorMsg = "EnterNewDCSPin";
                showBottomSheetDialogForValidation();
            }
        }  else {
            errorMsg = "NoInternet";
            showBottomSheetDialogForValidation();
        }
    }

    /**
     * Builds a new CheckConnectivity on every call and asks it about the application context, so
     * the result reflects the state at that moment.
     */
    private boolean isNetworkConnected() {
        return new CheckConnectivity().checkNow(getApplicationContext());
    }

    /**
     * Sends the reset request asynchronously. Success applies the server flags to local storage
     * and the session, 401 or 500 returns to login, and other failures only show a toast.
     */
    private void callLoginApi() {
        final String dcscode = mEditTextDcsCode.getText().toString().trim();
        ApiService service = ServiceGenerator.createService(ApiService.class);
        // All three values are parsed with Integer.valueOf before sending, so each must be integer
        // text. A non-numeric value throws here, on the calling thread, before the call is queued.
        Call<JsonElement> call = service.resetDCSPin(Integer.valueOf(dcsID), Integer.valueOf(dcscode), Integer.valueOf(dcsPinNew), sessionId);
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // The dialog is dismissed first, so it never stays on screen, whichever branch
                // runs next.
                if (dialog.isShowing())
                    dialog.dismiss();
                if (response.isSuccessful()) {
                    try {
                        // These defaults apply when the response omits a key. A missing
                        // approveOfflineMode is treated as "0", which triggers the wipe below. A
                        // missing approvePunchAdjustment is treated as "1".
                        String approveOfflineModeFlag = "0";
                        String approvePunchSkipFlag = "1";
                        // The Gson element's JSON text is parsed again with org.json so that has
                        // and getString can be used. A malformed body lands in the JSONException
                        // handler.
                        String responseOriginal = response.body().toString();
                        JSONObject jsonObject = new JSONObject(responseOriginal);
                        if (jsonObject.has("approveOfflineMode"))
                            approveOfflineModeFlag = jsonObject.getString("approveOfflineMode");
                        if (jsonObject.has("approvePunchAdjustment"))
                            approvePunchSkipFlag = jsonObject.getString("approvePunchAdjustment");
                        // Offline data is cleared before the login row is rewritten, so that the
                        // new row is written after the wipe.
                        if (approveOfflineModeFlag.equalsIgnoreCase("0"))
                            wipeOfflineData();
                        // Falls back to "0" when the server omits dcsId. This value goes only into
                        // the employee_login row, while the session keeps the dcsID from the
                        // intent.
                        String dcsId = "0";
                        if (jsonObject.has("dcsId"))
                            dcsId = jsonObject.getString("dcsId");

                        // employee_login is updated if it already has rows and gets a new row if
                        // it is empty. If the table does not exist, nothing is written.
                        db.open();
                        if (db.isTableExists("employee_login", true)) {
                            if ((int) db.getRowCountInTable("employee_login") > 0)
                                db.updateEmployeeLogin(dcsCode, dcsPinNew, approveOfflineModeFlag, approvePunchSkipFlag, dcsId, "0"); // update
                            else {
                                db.insertEmployeeLogin(dcsCode, dcsPinNew, approveOfflineModeFlag, approvePunchSkipFlag, dcsId, "0");
                            }
                        }
                        // The toast appears once local storage is updated, whichever screen the
                        // logic below then opens.
                        Toast.makeText(ResetDCSPinActivity.this, getString(R.string.login_successful), Toast.LENGTH_SHORT).show();
                        UserData userData = new UserData();
                        userData.setSessionID(sessionID);
                        userData.setDcsCode(dcsCode);
                        userData.setDcsId(dcsID);
                        userData.setDcsPin(dcsPinNew);
                        userData.setSessionTime(sessionTime);
                        userData.setCoordinatesCheckTime(coordinatesThresholdTime);
                        userData.setDcsCallInFlag(dcsCallInFlag);
                        userData.setDcsApprovePunchAdjustment(approvePunchSkipFlag);
                        // Marks the session as a fresh login for whatever screen reads it next.
                        userData.setIsFreshLogin("true");
                        // The PIN is also saved as a long under "dcsPin", so it must parse as a
                        // number here as well.
                        ApplicationBean.setLong(ResetDCSPinActivity.this, "dcsPin", Long.parseLong(dcsPinNew));
                        // The session is written before getKeyIsLogin is read, so the check below
                        // sees this login.
                        mSessionManager.createSession(userData);
                        if (mSessionManager.getKeyIsLogin()) {
                            // The banner screen is shown at most once per date. If the stored date
                            // equals today, the user goes straight to navigation, marked as coming
                            // from the banner. Otherwise today's date is stored and the banner
                            // screen opens.
                            if (bannerSessionManager.getKeyTodayDate() != null) {
                                if (bannerSessionManager.getKeyTodayDate().equalsIgnoreCase(todaysDate)) {
                                    NavigationActivity.IS_FIRST_TIME = "true";
                                    Intent goToNext1 = new Intent(ResetDCSPinActivity.this, NavigationActivity.class);
                                    goToNext1.putExtra("From", "Banner");
                                    startActivity(goToNext1);
                                } else {
                                    bannerSessionManager.createBannerSession(todaysDate);
                                    Intent goToNext1 = new Intent(ResetDCSPinActivity.this, DCSBannerActivity.class);
                                    startActivity(goToNext1);
                                }
                            } else {
                                bannerSessionManager.createBannerSession(todaysDate);
                                Intent goToNext1 = new Intent(ResetDCSPinActivity.this, DCSBannerActivity.class);
                                startActivity(goToNext1);
                            }
                            // Finishing removes this screen from the back stack, so Back from the
                            // next screen does not return to the PIN form.
                            finish();
                            if (dialog.isShowing())
                                dialog.dismiss();
                        } else {
                            // If the session does not report a login, the user is sent to the
                            // login screen and this screen is closed.
                            Intent goToNext = new Intent(ResetDCSPinActivity.this, LoginActivity.class);
                            startActivity(goToNext);
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (response.code() == 401 || response.code() == 500) {
                    Toast.makeText(ResetDCSPinActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                    openLoginActivity();
                } else {
                    Toast.makeText(ResetDCSPinActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();

                }
            }

            // Transport failures only dismiss the dialog and show a toast. The user stays on this
            // screen and can tap confirm again.
            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                if (dialog.isShowing())
                    dialog.dismiss();
                Toast.makeText(ResetDCSPinActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The login screen is started from the application context and this activity is finished.
     */
    private void openLoginActivity() {
        Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(loginIntent);
        finish();
    }

    /**
     * A new sheet is inflated on every call. The message comes from errorMsg, and a key that
     * matches no branch leaves the alert text as set in the layout.
     */
    private void showBottomSheetDialogForValidation() {
        View view = getLayoutInflater().inflate(R.layout.bottomsheet_input_validation, null);
        // This local dialog shadows the progress-dialog field, so the OK handler below dismisses
        // only the bottom sheet.
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        AppCompatTextView alertTv  = view.findViewById(R.id.alertTv);
        if (errorMsg.equalsIgnoreCase("EnterNewDCSPin")) {
            alertTv.setText(R.string.please_enter_new_dcs_pin);
        } else if (errorMsg.equalsIgnoreCase("EnterConfirmDCSPin")) {
            alertTv.setText(R.string.please_enter_confirm_dcs_pin);
        }  else if (errorMsg.equalsIgnoreCase("DCSPinNotMatch")) {
            alertTv.setText(R.string.new_dcs_pin_and_confirm_dcs_pin_should_match);
        } else if (errorMsg.equalsIgnoreCase("NoInternet")) {
            alertTv.setText(R.string.please_check_your_internet_connection);
        } else if (errorMsg.equalsIgnoreCase("PleaseTurnOnInternet")) {
            alertTv.setText(R.string.please_turn_on_internet);
        }
        AppCompatTextView okayTv  = view.findViewById(R.id.okayTv);
        okayTv.setOnClickListener(view1 -> dialog.dismiss());
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Clears nine offline tables in a fixed order. Each table is touched only if it exists and has
     * rows, so missing or empty tables are skipped without a delete.
     */
    private void wipeOfflineData() {
        /* If approveOfflineMode is '0' then delete all data from offline tables
         */
        offlineSessionManager.createOfflineSession("dataWiped", dcsCode);
        // Called from the response callback after db.open has not yet run there, so it opens the
        // database itself.
        db.open();
        // Each table gets the same existence and row-count check before deleteAllRowsInTable,
        // which keeps the delete away from tables that were never created.
        if (db.isTableExists("tasks", true)) {
            if ((int) db.getRowCountInTable("tasks") > 0)
                db.deleteAllRowsInTable("tasks");
        }
        if (db.isTableExists("sites", true)) {
            if ((int) db.getRowCountInTable("sites") > 0)
                db.deleteAllRowsInTable("sites");
        }
        if (db.isTableExists("service_codes", true)) {
            if ((int) db.getRowCountInTable("service_codes") > 0)
                db.deleteAllRowsInTable("service_codes");
        }
        if (db.isTableExists("ps_codes", true)) {
            if ((int) db.getRowCountInTable("ps_codes") > 0)
                db.deleteAllRowsInTable("ps_codes");
        }
        if (db.isTableExists("all_schedules", true)) {
            if ((int) db.getRowCountInTable("all_schedules") > 0)
                db.deleteAllRowsInTable("all_schedules");
        }
        if (db.isTableExists("reasons_for_no_signature", true)) {
            if ((int) db.getRowCountInTable("reasons_for_no_signature") > 0)
                db.deleteAllRowsInTable("reasons_for_no_signature");
        }
        if (db.isTableExists("config_details", true)) {
            if ((int) db.getRowCountInTable("config_details") > 0)
                db.deleteAllRowsInTable("config_details");
        }
        if (db.isTableExists("todays_schedules", true)) {
            if ((int) db.getRowCountInTable("todays_schedules") > 0)
                db.deleteAllRowsInTable("todays_schedules");
        }
        if (db.isTableExists("upload_offline_data", true)) {
            if ((int) db.getRowCountInTable("upload_offline_data") > 0)
                db.deleteAllRowsInTable("upload_offline_data");
        }
    }

    /**
     * Pins the font scale to 1 and rebuilds the display metrics to match, then applies both to the
     * base context's resources.
     */
    public void adjustFontScale(Configuration configuration){

        configuration.fontScale = (float) 1;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        // Making scaledDensity equal to density keeps sp sizes the same as dp. For example,
        // density 2.0 with scale 1 gives scaledDensity 2.0.
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        // The configuration is applied to the base context's resources, so that later lookups
        // through this activity use the fixed scale.
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }

}
