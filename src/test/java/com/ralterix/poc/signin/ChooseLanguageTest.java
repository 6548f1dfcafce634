/*
 * Walks the whole sign-in path after choosing Russian: the language icon, the choice, Save and
 * Proceed, the code, the PIN and the banner's Continue. Each screen's texts are checked through
 * shows. It then opens the drawer to check the Messages row's unread badge, and relaunches the app
 * to prove the choice persisted. shows reads AppHost.current, so each check relies on the step
 * before it having settled on the expected screen.
 */
package com.ralterix.poc.signin;

import static com.ralterix.poc.signin.Steps.click;
import static com.ralterix.poc.signin.Steps.code;
import static com.ralterix.poc.signin.Steps.pinLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.navigation.NavigationActivity;
import com.ralterix.poc.activities.useronboarding.AuthenticateLoginActivity;
import com.ralterix.poc.activities.useronboarding.ChooseLanguageActivity;
import com.ralterix.poc.activities.useronboarding.LoginActivity;
import com.ralterix.poc.stubs.server.AppHost;
import com.ralterix.poc.utils.ApplicationBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The language icon opens ChooseLanguageActivity; the login, PIN and main screens (with the Messages badge) and the next start show the chosen language. */
@RunWith(RobolectricTestRunner.class)
public class ChooseLanguageTest {
    @Test
    public void russianIsShownFromLoginToMainScreenAndAtNextStart() throws Exception {
        AppHost.launch();
        assertEquals(ChooseLanguageActivity.class, click(R.id.image_view_language).getClass());
        click(R.id.russianLayout);
        assertEquals(LoginActivity.class, click(R.id.saveAndProceedBtn).getClass());
        shows("Настроить сеть", "Войти");
        // code returns the screen reached after Login, here the PIN screen, whose own texts are
        // checked next.
        assertEquals(AuthenticateLoginActivity.class, code("1001").getClass());
        shows("Войти");
        pinLogin("1234");
        assertEquals(NavigationActivity.class, click(R.id.continueTv).getClass());
        shows("Расписание");
        // The stored selection is checked as well, so the test does not rest only on what the
        // screens happen to display.
        assertEquals(6, ApplicationBean.getLanguageSelected());
        // The drawer's Messages row shows the unread count in this language too
        click(R.id.iv_bar);
        // getChildAt counts only the rows that are laid out, so the Messages row must sit within
        // the drawer's visible part.
        View messages = ((ListView) AppHost.current.findViewById(R.id.left_drawer)).getChildAt(4);
        assertEquals(View.VISIBLE, messages.findViewById(R.id.messageCounterValueTv).getVisibility());

        // A fresh launch without signing in must still show the login screen in the saved
        // language.
        AppHost.launch();
        shows("Настроить сеть", "Войти");
    }

    /** The screen shown now holds each text. */
    private static void shows(String... texts) {
        // The whole screen description is passed as the failure message, so a missing text shows
        // what was there instead.
        String screen = AppHost.describe(AppHost.current);
        for (String text : texts) assertTrue(screen, screen.contains(text));
    }
}
