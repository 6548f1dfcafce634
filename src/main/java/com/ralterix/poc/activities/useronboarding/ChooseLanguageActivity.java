/*
 * Lets the user pick one of nine app languages, stores the pick through SessionManager and
 * switches the app locale before opening LoginActivity. onCreate sets up the window, reads the
 * optional "LangFrom" extra and then calls initViews, which binds the views and attaches the click
 * listeners. When the screen is opened from "Settings", initViews reads the saved language back
 * and preselects its row. The field chosenLang is the shared state: each load method sets it and
 * restyles all nine rows, and the save button reads it to decide between a validation bottom sheet
 * and applying the language.
 */
package com.ralterix.poc.activities.useronboarding;

import android.annotation.SuppressLint;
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

import java.util.HashMap;
import java.util.Locale;

public class ChooseLanguageActivity extends AppCompatActivity {
    /**
     * Created in onCreate before initViews runs, because the Settings branch of initViews reads
     * the saved language through it.
     */
    SessionManager mSessionManager;
    /**
     * One row layout, one label and one tick icon per language. Each is bound in initViews, and
     * every load method restyles all of them.
     */
    RelativeLayout engLayout,spanishLayout,russianLayout,vietnameseLayout;
    RelativeLayout cantoneseLayout,mandarinLayout,koreanLayout,punjabiLayout,bosnianLayout;
    AppCompatTextView engTv,spanishTv,russianTv,vietnameseTv,cantoneseTv;
    AppCompatTextView mandarinTv,koreanTv,punjabiTv,bosnianTv,chooseLanguageTv;
    AppCompatImageView engTick,spanishTick,russianTick,vietnameseTick,cantoneseTick;
    AppCompatImageView mandarinTick,koreanTick,punjabiTick,bosnianTick;
    AppCompatButton saveAndProceedBtn;
    /**
     * The value "Nothing" means no row has been picked yet. The save handler compares against it
     * case-insensitively. Each load method replaces it with a display name such as "Korean", and
     * that name is what gets persisted.
     */
    String chosenLang="Nothing";
    /**
     * Holds the language read back from the session in Settings mode; it is only used to choose
     * which row to preselect.
     */
    String language;

    /////////    Validation message key and launching screen
    String errorMsg,FromActivity;

    /**
     * setContentView must come before initViews, because every findViewById call there needs the
     * inflated layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_language);
        mSessionManager=new SessionManager(ChooseLanguageActivity.this);

        // To enable fullscreen with a white status bar
        Window window = getWindow();
        // setStatusBarColor only takes effect while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set on
        // the window, so the flag is added first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // getExtras returns null when the launching intent carried no extras. In that case
        // FromActivity stays null and the screen runs in first-time choose mode.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            FromActivity = bundle.getString("LangFrom");
        }
        // Runs after FromActivity is read, because initViews branches on it to choose the heading
        // and the preselection.
        initViews();
    }


    /**
     * Binds every view, sets up Settings or choose mode, then wires one click listener per row
     * plus the save button. It must run after setContentView.
     */
    private void initViews(){
        engLayout=findViewById(R.id.engLayout);
        spanishLayout=findViewById(R.id.spanishLayout);
        russianLayout=findViewById(R.id.russianLayout);
        vietnameseLayout=findViewById(R.id.vietnameseLayout);
        cantoneseLayout=findViewById(R.id.cantoneseLayout);
        mandarinLayout=findViewById(R.id.mandarinLayout);
        koreanLayout=findViewById(R.id.koreanLayout);
        punjabiLayout=findViewById(R.id.punjabiLayout);
        bosnianLayout=findViewById(R.id.bosnianLayout);

        engTv=findViewById(R.id.engTv);
        spanishTv=findViewById(R.id.spanishTv);
        russianTv=findViewById(R.id.russianTv);
        vietnameseTv=findViewById(R.id.vietnameseTv);
        cantoneseTv=findViewById(R.id.cantoneseTv);
        mandarinTv=findViewById(R.id.mandarinTv);
        koreanTv=findViewById(R.id.koreanTv);
        punjabiTv=findViewById(R.id.punjabiTv);
        bosnianTv=findViewById(R.id.bosnianTv);
        chooseLanguageTv=findViewById(R.id.chooseLanguageTv);

        engTick=findViewById(R.id.engTick);
        spanishTick=findViewById(R.id.spanishTick);
        russianTick=findViewById(R.id.russianTick);
        vietnameseTick=findViewById(R.id.vietnameseTick);
        cantoneseTick=findViewById(R.id.cantoneseTick);
        mandarinTick=findViewById(R.id.mandarinTick);
        koreanTick=findViewById(R.id.koreanTick);
        punjabiTick=findViewById(R.id.punjabiTick);
        bosnianTick=findViewById(R.id.bosnianTick);
        saveAndProceedBtn=findViewById(R.id.saveAndProceedBtn);

        // The literal comes first, so a null FromActivity simply yields false and falls through to
        // choose mode.
        if ("Settings".equalsIgnoreCase(FromActivity)){
            chooseLanguageTv.setText(R.string.change_your_language);
            HashMap<String, String> mLangs = mSessionManager.getLanguage();
            // The value is looked up under the key "language". If it matches none of the nine
            // names below, no row is highlighted and chosenLang stays "Nothing".
            language = mLangs.get("language");
            // Preselecting through the load methods also sets chosenLang. A user coming from
            // Settings can therefore press save without tapping a row, and the current language is
            // reapplied.
            if (language.equalsIgnoreCase("English")){
                loadEnglishLanguage();
            }else if (language.equalsIgnoreCase("Spanish")){
                loadSpanishLanguage();
            }else if (language.equalsIgnoreCase("Russian")){
                loadRussianLanguage();
            }else if (language.equalsIgnoreCase("Vietnamese")) {
                loadVietnameseLanguage();
            }else if (language.equalsIgnoreCase("Cantonese")){
                loadCantoneseLanguage();
            }else if (language.equalsIgnoreCase("Mandarin")){
                loadMandarinLanguage();
            }else if (language.equalsIgnoreCase("Korean")){
                loadKoreanLanguage();
            }else if (language.equalsIgnoreCase("Punjabi")){
                loadPunjabiLanguage();
            }else if (language.equalsIgnoreCase("Bosnian")) {
                loadBosnianLanguage();
            }
        }
        else{
            chooseLanguageTv.setText(getResources().getString(R.string.choose_your_language));
        }


        // Each row delegates to its load method. Tapping the same row again only repeats the same
        // styling and assignment, so nothing changes.
        engLayout.setOnClickListener(view -> loadEnglishLanguage());

        spanishLayout.setOnClickListener(view -> loadSpanishLanguage());

        russianLayout.setOnClickListener(view -> loadRussianLanguage());

        vietnameseLayout.setOnClickListener(view -> loadVietnameseLanguage());

        cantoneseLayout.setOnClickListener(view -> loadCantoneseLanguage());

        mandarinLayout.setOnClickListener(view -> loadMandarinLanguage());

        koreanLayout.setOnClickListener(view -> loadKoreanLanguage());

        punjabiLayout.setOnClickListener(view -> loadPunjabiLanguage());

        bosnianLayout.setOnClickListener(view -> loadBosnianLanguage());


        // Either shows validation when nothing is picked, or persists the pick, applies its locale
        // and opens LoginActivity.
        saveAndProceedBtn.setOnClickListener(view -> {
            if (chosenLang.equalsIgnoreCase("Nothing")){
                // errorMsg is set before the dialog is built, because
                // showBottomSheetDialogForValidation chooses its text from it.
                errorMsg="ChooseLanguage";
                showBottomSheetDialogForValidation();
            }
            else{
                // Stores the display name, e.g. "Spanish", not the locale code. The Settings
                // branch of initViews matches against these same names.
                mSessionManager.addLanguage(chosenLang);

                // Maps the display name to a locale code; for example, "Korean" becomes "ko". The
                // starting value "en" is kept when no branch matches.
                String languageToLoad  = "en";
                if (chosenLang.equalsIgnoreCase("English")){
                    languageToLoad = "en";
                }
                else if (chosenLang.equalsIgnoreCase("Spanish")){
                    languageToLoad = "es";
                }
                else if (chosenLang.equalsIgnoreCase("Russian")){
                    languageToLoad = "ru";
                }
                else if (chosenLang.equalsIgnoreCase("Vietnamese")){
                    languageToLoad = "vi";
                }
                else if (chosenLang.equalsIgnoreCase("Cantonese")){
                    // For Cantonese and Mandarin, the code assigned here is not passed to new
                    // Locale, because the block below picks predefined Chinese locale constants
                    // for those two.
                    languageToLoad = "zh-rtw";
                }
                else if (chosenLang.equalsIgnoreCase("Mandarin")){
                    languageToLoad = "zh-rcn";
                }
                else if (chosenLang.equalsIgnoreCase("Korean")){
                    languageToLoad = "ko";
                }
                else if (chosenLang.equalsIgnoreCase("Punjabi")){
                    languageToLoad = "pa";
                }
                else if (chosenLang.equalsIgnoreCase("Bosnian")){
                    languageToLoad = "bs";
                }

                Locale locale;


                // Mandarin gets Locale.SIMPLIFIED_CHINESE (zh_CN) and Cantonese gets
                // Locale.TRADITIONAL_CHINESE (zh_TW). Every other language builds a Locale from
                // its code; for example, "vi" gives new Locale("vi").
                if(chosenLang.equalsIgnoreCase("Mandarin")) {
                    locale = Locale.SIMPLIFIED_CHINESE;
                }
                else if(chosenLang.equalsIgnoreCase("Cantonese")) {
                    locale = Locale.TRADITIONAL_CHINESE;
                }
                else
                    locale = new Locale(languageToLoad);

                // setDefault changes the process-wide default locale, which affects
                // locale-sensitive formatting everywhere in the app.
                Locale.setDefault(locale);
                // A fresh Configuration with only its locale set is applied to the base context's
                // resources. Activities started after this point then resolve strings for the
                // chosen locale.
                Configuration config = new Configuration();
                config.locale = locale;
                getBaseContext().getResources().updateConfiguration(config,
                        getBaseContext().getResources().getDisplayMetrics());


                // This activity is not finished here, so LoginActivity is stacked on top of it.
                startActivity(new Intent(getApplicationContext(),LoginActivity.class));
            }
        });
    }

    /**
     * Template shared by all nine load methods: record the name in chosenLang, colour this row's
     * label colorAccent and the other eight black, and show only this row's tick. Adding a
     * language means adding a view in every one of these methods.
     */
    private void loadEnglishLanguage(){
        chosenLang="English";
        engTv.setTextColor(getResources().getColor(R.color.colorAccent));
        spanishTv.setTextColor(getResources().getColor(R.color.black));
        russianTv.setTextColor(getResources().getColor(R.color.black));
        vietnameseTv.setTextColor(getResources().getColor(R.color.black));
        cantoneseTv.setTextColor(getResources().getColor(R.color.black));
        mandarinTv.setTextColor(getResources().getColor(R.color.black));
        koreanTv.setTextColor(getResources().getColor(R.color.black));
        punjabiTv.setTextColor(getResources().getColor(R.color.black));
        bosnianTv.setTextColor(getResources().getColor(R.color.black));
        engTick.setVisibility(View.VISIBLE);
        spanishTick.setVisibility(View.GONE);
        russianTick.setVisibility(View.GONE);
        vietnameseTick.setVisibility(View.GONE);
        cantoneseTick.setVisibility(View.GONE);
        mandarinTick.setVisibility(View.GONE);
        koreanTick.setVisibility(View.GONE);
        punjabiTick.setVisibility(View.GONE);
        bosnianTick.setVisibility(View.GONE);
    }

    /**
     * Same pattern with Spanish highlighted; on save, "Spanish" maps to the code "es".
     */
    private void loadSpanishLanguage(){
        chosenLang="Spanish";
        engTv.setTextColor(getResources().getColor(R.color.black));
        spanishTv.setTextColor(getResources().getColor(R.color.colorAccent));
        russianTv.setTextColor(getResources().getColor(R.color.black));
        vietnameseTv.setTextColor(getResources().getColor(R.color.black));
        cantoneseTv.setTextColor(getResources().getColor(R.color.black));
        mandarinTv.setTextColor(getResources().getColor(R.color.black));
        koreanTv.setTextColor(getResources().getColor(R.color.black));
        punjabiTv.setTextColor(getResources().getColor(R.color.black));
        bosnianTv.setTextColor(getResources().getColor(R.color.black));
        engTick.setVisibility(View.GONE);
        spanishTick.setVisibility(View.VISIBLE);
        russianTick.setVisibility(View.GONE);
        vietnameseTick.setVisibility(View.GONE);
        cantoneseTick.setVisibility(View.GONE);
        mandarinTick.setVisibility(View.GONE);
        koreanTick.setVisibility(View.GONE);
        punjabiTick.setVisibility(View.GONE);
        bosnianTick.setVisibility(View.GONE);
    }

    /**
     * Same pattern with Russian highlighted; on save, "Russian" maps to "ru".
     */
    private void loadRussianLanguage(){
        chosenLang="Russian";
        engTv.setTextColor(getResources().getColor(R.color.black));
        spanishTv.setTextColor(getResources().getColor(R.color.black));
        russianTv.setTextColor(getResources().getColor(R.color.colorAccent));
        vietnameseTv.setTextColor(getResources().getColor(R.color.black));
        cantoneseTv.setTextColor(getResources().getColor(R.color.black));
        mandarinTv.setTextColor(getResources().getColor(R.color.black));
        koreanTv.setTextColor(getResources().getColor(R.color.black));
        punjabiTv.setTextColor(getResources().getColor(R.color.black));
        bosnianTv.setTextColor(getResources().getColor(R.color.black));
        engTick.setVisibility(View.GONE);
        spanishTick.setVisibility(View.GONE);
        russianTick.setVisibility(View.VISIBLE);
        vietnameseTick.setVisibility(View.GONE);
        cantoneseTick.setVisibility(View.GONE);
        mandarinTick.setVisibility(View.GONE);
        koreanTick.setVisibility(View.GONE);
        punjabiTick.setVisibility(View.GONE);
        bosnianTick.setVisibility(View.GONE);
    }

    /**
     * Same pattern with Vietnamese highlighted; on save, "Vietnamese" maps to "vi".
     */
    private void loadVietnameseLanguage(){
        chosenLang="Vietnamese";
        engTv.setTextColor(getResources().getColor(R.color.black));
        spanishTv.setTextColor(getResources().getColor(R.color.black));
        russianTv.setTextColor(getResources().getColor(R.color.black));
        vietnameseTv.setTextColor(getResources().getColor(R.color.colorAccent));
        cantoneseTv.setTextColor(getResources().getColor(R.color.black));
        mandarinTv.setTextColor(getResources().getColor(R.color.black));
        koreanTv.setTextColor(getResources().getColor(R.color.black));
        punjabiTv.setTextColor(getResources().getColor(R.color.black));
        bosnianTv.setTextColor(getResources().getColor(R.color.black));
        engTick.setVisibility(View.GONE);
        spanishTick.setVisibility(View.GONE);
        russianTick.setVisibility(View.GONE);
        vietnameseTick.setVisibility(View.VISIBLE);
        cantoneseTick.setVisibility(View.GONE);
        mandarinTick.setVisibility(View.GONE);
        koreanTick.setVisibility(View.GONE);
        punjabiTick.setVisibility(View.GONE);
        bosnianTick.setVisibility(View.GONE);
    }

    /**
     * Same pattern with Cantonese highlighted; on save, the locale becomes
     * Locale.TRADITIONAL_CHINESE.
     */
    private void loadCantoneseLanguage(){
        chosenLang="Cantonese";
        engTv.setTextColor(getResources().getColor(R.color.black));
        spanishTv.setTextColor(getResources().getColor(R.color.black));
        russianTv.setTextColor(getResources().getColor(R.color.black));
        vietnameseTv.setTextColor(getResources().getColor(R.color.black));
        cantoneseTv.setTextColor(getResources().getColor(R.color.colorAccent));
        mandarinTv.setTextColor(getResources().getColor(R.color.black));
        koreanTv.setTextColor(getResources().getColor(R.color.black));
        punjabiTv.setTextColor(getResources().getColor(R.color.black));
        bosnianTv.setTextColor(getResources().getColor(R.color.black));
        engTick.setVisibility(View.GONE);
        spanishTick.setVisibility(View.GONE);
        russianTick.setVisibility(View.GONE);
        vietnameseTick.setVisibility(View.GONE);
        cantoneseTick.setVisibility(View.VISIBLE);
        mandarinTick.setVisibility(View.GONE);
        koreanTick.setVisibility(View.GONE);
        punjabiTick.setVisibility(View.GONE);
        bosnianTick.setVisibility(View.GONE);
    }

    /**
     * Same pattern with Mandarin highlighted; on save, the locale becomes
     * Locale.SIMPLIFIED_CHINESE.
     */
    private void loadMandarinLanguage(){
        chosenLang="Mandarin";
        engTv.setTextColor(getResources().getColor(R.color.black));
        spanishTv.setTextColor(getResources().getColor(R.color.black));
        russianTv.setTextColor(getResources().getColor(R.color.black));
        vietnameseTv.setTextColor(getResources().getColor(R.color.black));
        cantoneseTv.setTextColor(getResources().getColor(R.color.black));
        mandarinTv.setTextColor(getResources().getColor(R.color.colorAccent));
        koreanTv.setTextColor(getResources().getColor(R.color.black));
        punjabiTv.setTextColor(getResources().getColor(R.color.black));
        bosnianTv.setTextColor(getResources().getColor(R.color.black));
        engTick.setVisibility(View.GONE);
        spanishTick.setVisibility(View.GONE);
        russianTick.setVisibility(View.GONE);
        vietnameseTick.setVisibility(View.GONE);
        cantoneseTick.setVisibility(View.GONE);
        mandarinTick.setVisibility(View.VISIBLE);
        koreanTick.setVisibility(View.GONE);
        punjabiTick.setVisibility(View.GONE);
        bosnianTick.setVisibility(View.GONE);
    }

    /**
     * Same pattern with Korean highlighted; on save, "Korean" maps to "ko".
     */
    private void loadKoreanLanguage(){
        chosenLang="Korean";
        engTv.setTextColor(getResources().getColor(R.color.black));
        spanishTv.setTextColor(getResources().getColor(R.color.black));
        russianTv.setTextColor(getResources().getColor(R.color.black));
        vietnameseTv.setTextColor(getResources().getColor(R.color.black));
        cantoneseTv.setTextColor(getResources().getColor(R.color.black));
        mandarinTv.setTextColor(getResources().getColor(R.color.black));
        koreanTv.setTextColor(getResources().getColor(R.color.colorAccent));
        punjabiTv.setTextColor(getResources().getColor(R.color.black));
        bosnianTv.setTextColor(getResources().getColor(R.color.black));
        engTick.setVisibility(View.GONE);
        spanishTick.setVisibility(View.GONE);
        russianTick.setVisibility(View.GONE);
        vietnameseTick.setVisibility(View.GONE);
        cantoneseTick.setVisibility(View.GONE);
        mandarinTick.setVisibility(View.GONE);
        koreanTick.setVisibility(View.VISIBLE);
        punjabiTick.setVisibility(View.GONE);
        bosnianTick.setVisibility(View.GONE);
    }

    /**
     * Same pattern with Punjabi highlighted; on save, "Punjabi" maps to "pa".
     */
    private void loadPunjabiLanguage(){
        chosenLang="Punjabi";
        engTv.setTextColor(getResources().getColor(R.color.black));
        spanishTv.setTextColor(getResources().getColor(R.color.black));
        russianTv.setTextColor(getResources().getColor(R.color.black));
        vietnameseTv.setTextColor(getResources().getColor(R.color.black));
        cantoneseTv.setTextColor(getResources().getColor(R.color.black));
        mandarinTv.setTextColor(getResources().getColor(R.color.black));
        koreanTv.setTextColor(getResources().getColor(R.color.black));
        punjabiTv.setTextColor(getResources().getColor(R.color.colorAccent));
        bosnianTv.setTextColor(getResources().getColor(R.color.black));
        engTick.setVisibility(View.GONE);
        spanishTick.setVisibility(View.GONE);
        russianTick.setVisibility(View.GONE);
        vietnameseTick.setVisibility(View.GONE);
        cantoneseTick.setVisibility(View.GONE);
        mandarinTick.setVisibility(View.GONE);
        koreanTick.setVisibility(View.GONE);
        punjabiTick.setVisibility(View.VISIBLE);
        bosnianTick.setVisibility(View.GONE);
    }

    /**
     * Same pattern with Bosnian highlighted; on save, "Bosnian" maps to "bs".
     */
    private void loadBosnianLanguage(){
        chosenLang="Bosnian";
        engTv.setTextColor(getResources().getColor(R.color.black));
        spanishTv.setTextColor(getResources().getColor(R.color.black));
        russianTv.setTextColor(getResources().getColor(R.color.black));
        vietnameseTv.setTextColor(getResources().getColor(R.color.black));
        cantoneseTv.setTextColor(getResources().getColor(R.color.black));
        mandarinTv.setTextColor(getResources().getColor(R.color.black));
        koreanTv.setTextColor(getResources().getColor(R.color.black));
        punjabiTv.setTextColor(getResources().getColor(R.color.black));
        bosnianTv.setTextColor(getResources().getColor(R.color.colorAccent));
        engTick.setVisibility(View.GONE);
        spanishTick.setVisibility(View.GONE);
        russianTick.setVisibility(View.GONE);
        vietnameseTick.setVisibility(View.GONE);
        cantoneseTick.setVisibility(View.GONE);
        mandarinTick.setVisibility(View.GONE);
        koreanTick.setVisibility(View.GONE);
        punjabiTick.setVisibility(View.GONE);
        bosnianTick.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a new bottom sheet on each call, with text chosen by errorMsg. The save handler sets
     * errorMsg before calling, so it is non-null on the path shown here.
     */
    private void showBottomSheetDialogForValidation(){
        // Inflated with a null parent because the view is handed to the dialog through
        // setContentView rather than attached to a view group; the annotation silences the lint
        // warning for that.
        @SuppressLint("InflateParams") View bottomSheetView = getLayoutInflater().inflate(R.layout.bottomsheet_input_validation,null);
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(ChooseLanguageActivity.this);

        AppCompatTextView alertTv=bottomSheetView.findViewById(R.id.alertTv);

        // Only the "ChooseLanguage" key sets the text. For any other key, alertTv keeps whatever
        // text the layout defines.
        if (errorMsg.equalsIgnoreCase("ChooseLanguage")){
            alertTv.setText(getString(R.string.please_choose_lang_to_proceed));
        }

        AppCompatTextView okayTv = bottomSheetView.findViewById(R.id.okayTv);
        // Dismissing only closes the sheet; the user stays on this screen with chosenLang
        // unchanged.
        okayTv.setOnClickListener(view -> bottomSheetDialog.dismiss());

        // The content is set after the listener is wired, and the sheet is shown last.
        bottomSheetDialog.setContentView(bottomSheetView);
        bottomSheetDialog.show();
    }

    /**
     * Pins text scaling to 1 so labels ignore the system font-size setting. The passed
     * Configuration is modified in place, and then both it and the metrics are applied to the base
     * context's resources.
     */
    public void adjustFontScale(Configuration configuration) {
        configuration.fontScale = ((float) 1);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Refills the resources' own DisplayMetrics object from the default display, so density
        // reflects the current screen before scaledDensity is derived from it.
        wm.getDefaultDisplay().getMetrics(metrics);
        // With fontScale fixed at 1, scaledDensity equals density; for example, density 2.0 gives
        // scaledDensity 2.0 whatever font size the user has chosen.
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }
}
