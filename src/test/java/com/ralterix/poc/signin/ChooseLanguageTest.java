package com.ralterix.poc.signin;

import static com.ralterix.poc.signin.Steps.click;
import static org.junit.Assert.assertEquals;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.useronboarding.ChooseLanguageActivity;
import com.ralterix.poc.activities.useronboarding.LoginActivity;
import com.ralterix.poc.stubs.server.AppHost;
import com.ralterix.poc.utils.ApplicationBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J2: the language icon opens ChooseLanguageActivity; the login and the next start use the chosen language. */
@RunWith(RobolectricTestRunner.class)
public class ChooseLanguageTest {
    @Test
    public void spanishIsUsedByLoginAndNextStart() throws Exception {
        AppHost.launch();
        assertEquals(ChooseLanguageActivity.class, click(R.id.image_view_language).getClass());
        click(R.id.spanishLayout);
        assertEquals(LoginActivity.class, click(R.id.saveAndProceedBtn).getClass());
        assertEquals("es", AppHost.current.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(3, ApplicationBean.getLanguageSelected());

        AppHost.launch();
        assertEquals("es", AppHost.current.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
