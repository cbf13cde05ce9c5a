/*
 * Launches the app's launcher activity under Robolectric and checks the privacy consent dialog and
 * the splash screen's environment, mini-program environment and commit-info controls. Stored
 * values live in SPUtils' default store, which is cleared before and after each test;
 * launchAccepted stores the privacy key first so the dialog is not in the way. Dialogs are found
 * through ShadowDialog's latest dialog, and the tests check both what is shown and what is written
 * to the store.
 */
package com.welvilia.qqzf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.welvilia.qqzf.core.utils.Environment;
import com.welvilia.qqzf.core.utils.EnvironmentSettings;
import com.welvilia.qqzf.privacy.UserPrivacyDialog;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** The values that the app keeps stay in memory from one test to the next: each test starts without them. */
    @Before
    @After
    public void clearStoredValues() {
        // Clears the whole default store, including the privacy and environment keys.
        SPUtils.getInstance().clear();
    }

    @Test
    public void startShowsTheSplashWithProdWhenNoEnvironmentIsStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Confirms the run uses QqzfApplication as the Application.
        assertTrue(app instanceof QqzfApplication);
        SplashActivity splash = launch();

        TextView environment = splash.findViewById(R.id.environment);
        // With no environment stored, the label reads PROD.
        assertEquals("PROD环境", environment.getText().toString());
    }

    /** Launches the launcher activity as Android would. */
    public static SplashActivity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Resolves the launcher from the package's launch intent rather than naming
        // SplashActivity, so the cast below fails if another activity becomes the launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<?> launcher = Class.forName(launch.getComponent().getClassName());
        // setup runs create, start, post-create, resume and visible, as a real launch would.
        return (SplashActivity) Robolectric.buildActivity(launcher.asSubclass(android.app.Activity.class), launch).setup().get();
    }

    /** Launches the launcher activity with the privacy policy already accepted. */
    public static SplashActivity launchAccepted() throws Exception {
        // The key's presence is what marks acceptance in the other tests.
        SPUtils.getInstance().put(QqzfApplication.PRIVACY_ACCEPTED_KEY, 1L);
        return launch();
    }

    @Test
    public void privacyConsentIsAskedUntilAcceptedAndItsLinksOpenTheDocuments() throws Exception {
        launch();
        // Without the key, launching shows the privacy dialog.
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof UserPrivacyDialog && privacy.isShowing());

        TextView policy = privacy.findViewById(R.id.wbPolicy);
        Spanned text = (Spanned) policy.getText();
        // Calls the first clickable span's onClick directly, as a tap on the link would, and
        // expects a VIEW intent for the policy page.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(policy);
        Intent document = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, document.getAction());
        assertEquals("https://api.hailan.example/privacy/protocol.html?from=com.hailan.app", document.getDataString());

        // Confirming dismisses the dialog and stores the acceptance key.
        privacy.findViewById(R.id.confirmButton).performClick();
        assertFalse(privacy.isShowing());
        assertTrue(SPUtils.getInstance().contains(QqzfApplication.PRIVACY_ACCEPTED_KEY));

        // A launch after acceptance shows no new dialog, so the latest one is still the dismissed
        // privacy dialog.
        launch();
        assertSame(privacy, ShadowDialog.getLatestDialog());
    }

    @Test
    public void decliningThePrivacyPolicyClosesTheApp() throws Exception {
        SplashActivity splash = launch();
        Dialog privacy = ShadowDialog.getLatestDialog();
        // Cancelling closes the dialog, finishes the splash and stores nothing.
        privacy.findViewById(R.id.cancelButton).performClick();
        assertFalse(privacy.isShowing());
        assertTrue(splash.isFinishing());
        assertFalse(SPUtils.getInstance().contains(QqzfApplication.PRIVACY_ACCEPTED_KEY));
    }

    @Test
    public void choosingAnEnvironmentSavesItAndShowsIt() throws Exception {
        SplashActivity splash = launchAccepted();
        TextView environment = splash.findViewById(R.id.environment);
        // Tapping the environment label opens a list of three environments.
        environment.performClick();
        Dialog pop = ShadowDialog.getLatestDialog();
        ListView choices = pop.findViewById(R.id.choices_lv);
        assertEquals(3, choices.getAdapter().getCount());
        // Position 0 is expected to be TEST: it is saved as "TEST", shown as TEST环境 and set in
        // Environment.environment.
        choices.performItemClick(null, 0, 0);

        assertFalse(pop.isShowing());
        assertEquals("TEST", SPUtils.getInstance().getString(Environment.ENVIRONMENT_KEY));
        assertEquals("TEST环境", environment.getText().toString());
        assertEquals(EnvironmentSettings.TEST, Environment.environment);
    }

    @Test
    public void choosingAMiniProgramEnvironmentSavesItAndTheNextStartShowsIt() throws Exception {
        SplashActivity splash = launchAccepted();
        TextView miniProgram = splash.findViewById(R.id.mini_program_environment);
        assertEquals("小程序正式版", miniProgram.getText().toString());
        miniProgram.performClick();
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.choices_lv);
        // Position 1 saves "test" under mini_program_environment and updates the label at once.
        choices.performItemClick(null, 1, 1);

        assertEquals("test", SPUtils.getInstance().getString("mini_program_environment"));
        assertEquals("小程序测试版", miniProgram.getText().toString());
        // The store persists across launches within a test, so the new splash shows the saved
        // choice.
        TextView next = launch().findViewById(R.id.mini_program_environment);
        assertEquals("小程序测试版", next.getText().toString());
    }

    @Test
    public void gitInfoShowsTheLastCommitInADialog() throws Exception {
        SplashActivity splash = launchAccepted();
        assertNull(splash.getFragmentManager().findFragmentByTag(""));
        splash.findViewById(R.id.gitinfo).performClick();
        // The click adds a fragment through the platform FragmentManager; executing pending
        // transactions shows its dialog before it is read.
        splash.getFragmentManager().executePendingTransactions();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("最近一次提交", ((TextView) dialog.findViewById(R.id.broker_dialog_title)).getText().toString());
        // The message is only required to be non-empty.
        assertTrue(((TextView) dialog.findViewById(R.id.broker_dialog_message)).getText().length() > 0);
        assertEquals("OK", ((TextView) dialog.findViewById(R.id.broker_dialog_primary)).getText().toString());
    }

    @Test
    public void theBottomListShowsTheChoicesWithTheFirstMarkedAndCancelClosesItWithoutAChoice() throws Exception {
        SplashActivity splash = launchAccepted();
        splash.findViewById(R.id.mini_program_environment).performClick();
        Dialog pop = ShadowDialog.getLatestDialog();
        assertTrue(pop.isShowing());
        // The bottom list hides its top bar.
        assertEquals(View.GONE, pop.findViewById(R.id.topLay).getVisibility());
        ListView choices = pop.findViewById(R.id.choices_lv);
        // Rows are built straight from the adapter, so they can be read without laying out the
        // list; the first row, the current choice, uses the primary colour and the others dark
        // black.
        TextView first = choices.getAdapter().getView(0, null, choices).findViewById(R.id.item_content_tv);
        TextView last = choices.getAdapter().getView(2, null, choices).findViewById(R.id.item_content_tv);
        assertEquals("小程序正式版", first.getText().toString());
        assertEquals("小程序体验版", last.getText().toString());
        assertEquals(splash.getColor(R.color.brokerPrimaryColor), first.getCurrentTextColor());
        assertEquals(splash.getColor(R.color.brokerDarkBlackColor), last.getCurrentTextColor());

        // Cancel dismisses the list without storing a value, so the label keeps its default.
        pop.findViewById(R.id.bottomCancel).performClick();
        assertFalse(pop.isShowing());
        assertFalse(SPUtils.getInstance().contains("mini_program_environment"));
        assertEquals("小程序正式版", ((TextView) splash.findViewById(R.id.mini_program_environment)).getText().toString());
    }
}
