/*
 * Robolectric tests of what the launcher start leads to: Splash, then the intro slides, the login
 * page or AutoLogin. Each test builds Splash, advances the main looper by SPLASH_TIME_OUT so its
 * delayed start runs, and reads the next started intent. Session state is prepared beforehand
 * through SessionManager. HotelServer.fail shapes the login answer for the error case.
 */
package com.zensarix.octorate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.HotelServer;

/** The app's start from its launcher: Splash, the intro slides, the login page, AutoLogin. */
public class StartupTest extends ServerTest {

    /**
     * Advancing the looper by exactly SPLASH_TIME_OUT fires the splash's delayed start.
     * nextStarted then waits for the intent, since the next screen may depend on a network answer.
     */
    private static Intent afterSplash() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Splash.SPLASH_TIME_OUT));
        return nextStarted(splash);
    }

    private static String started(Activity from) {
        return nextStarted(from).getComponent().getClassName();
    }

    @Test
    public void firstRunShowsTheSlidesAndEachWayOutLeadsToTheLoginPage() {
        Intent intro = afterSplash();
        assertEquals(DefaultIntro.class.getName(), intro.getComponent().getClassName());

        DefaultIntro slides = Robolectric.buildActivity(DefaultIntro.class, intro).setup().get();
        View root = slides.getWindow().getDecorView();
        // withText finds views by their text alone, whatever their visibility. So Skip and Done
        // can be tapped from the first slide.
        withText(root, "Skip").performClick();
        assertEquals(LogInPage.class.getName(), started(slides));
        withText(root, "Done").performClick();
        assertEquals(LogInPage.class.getName(), started(slides));

        ViewPager pager = findPager(root);
        // The last slide is the one showing "Get started". Idling lets the pager settle before the
        // tap.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        withText(root, "Get started").performClick();
        assertEquals(LogInPage.class.getName(), started(slides));

        // A second Splash in the same test goes straight to LogInPage. The first run left state
        // that skips the slides.
        assertEquals(LogInPage.class.getName(), afterSplash().getComponent().getClassName());
    }

    @Test
    public void aStoredSessionGoesThroughAutoLoginToTheMainScreen() {
        SessionManager session = new SessionManager(context());
        session.SetInstalledStatus(true);
        session.saveClientId("1001");
        // The password is stored Base64-encoded with NO_WRAP, so the value has no trailing
        // newline.
        session.createLoginSession("anna.conti@aurora-hotels.example",
                Base64.encodeToString("Aurora#2024".getBytes(), Base64.NO_WRAP));

        Intent auto = afterSplash();
        assertEquals(AutoLogin.class.getName(), auto.getComponent().getClassName());
        AutoLogin autoLogin = Robolectric.buildActivity(AutoLogin.class, auto).setup().get();
        assertEquals(MainActivity.class.getName(), started(autoLogin));
    }

    @Test
    public void aStoredSessionTheServerAnswersWithoutAStatusShowsTheErrorOnTheSplash() {
        SessionManager session = new SessionManager(context());
        session.SetInstalledStatus(true);
        session.createLoginSession("anna.conti@aurora-hotels.example",
                Base64.encodeToString("Aurora#2024".getBytes(), Base64.NO_WRAP));
        // Status 200 with a body whose status field is empty. It is not an HTTP error, yet no
        // login follows.
        HotelServer.fail("GetLogInUrl", 200, "{\"status\":\"\"}");

        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Splash.SPLASH_TIME_OUT));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The error dialog shows and Splash starts no other screen.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    /**
     * Depth-first search of the view tree. Returns the first ViewPager found, or null when there
     * is none.
     */
    private static ViewPager findPager(View view) {
        if (view instanceof ViewPager) return (ViewPager) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ViewPager found = findPager(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
