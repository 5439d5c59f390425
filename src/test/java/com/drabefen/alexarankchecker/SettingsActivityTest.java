/*
 * Robolectric tests that start the app through its launcher intent and drive the settings list it
 * shows. They check row titles and summaries, the dialogs, mail choosers and web or store intents
 * that tapping a row produces, and the screen-view hits logged under the GAv4 tag. The helpers
 * share one convention: a row's list position is its index in KEYS, so row reads a preference and
 * tap clicks the same position. Preferences written by store must be committed before launch so
 * that the activity reads them on creation.
 */
package com.drabefen.alexarankchecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.Preference;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.PreferenceManager;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * Must follow the adapter's order; row asserts each key so a reordered screen fails at once
     * rather than testing the wrong row.
     */
    private static final List<String> KEYS = Arrays.asList("websitepref", "feedback",
            "requestpro", "rate", "donate", "developer", "version");

    /** Starts the manifest's launcher activity as the launcher does. */
    private static ActivityController<? extends Activity> launch() throws Exception {
        // Resolving the class from the manifest's launch intent keeps the test independent of
        // which activity is the launcher; setup() then creates, starts and resumes it.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.drabefen.alexarankchecker");
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup();
    }

    private static Preference row(Activity activity, String key) {
        // The list is looked up inside content_frame, where the settings fragment places it.
        ListView list = activity.findViewById(R.id.content_frame).findViewById(android.R.id.list);
        Preference row = (Preference) list.getAdapter().getItem(KEYS.indexOf(key));
        assertEquals(key, row.getKey());
        return row;
    }

    /**
     * The click uses KEYS positions, and getNextStartedActivity consumes the queued intent, so
     * each call returns only what this tap started, or null when nothing was started.
     */
    private static Intent tap(Activity activity, String key) {
        ((ListView) activity.findViewById(android.R.id.list)).performItemClick(null,
                KEYS.indexOf(key), 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void store(String key, String value) {
        // commit() writes synchronously, so the value is already there when launch() creates the
        // activity.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(key, value).commit();
    }

    /**
     * The started intent is a chooser: its title and wrapped send intent are checked, and the
     * wrapped intent is returned for body checks.
     */
    private static Intent mail(Intent chooser, String title, String subject) {
        assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Action and type are joined so one assertion covers both, for example
        // "android.intent.action.SEND message/rfc822".
        assertEquals(Intent.ACTION_SEND + " message/rfc822", mail.getAction() + " " + mail.getType());
        assertEquals("developer@contact.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(subject, mail.getStringExtra(Intent.EXTRA_SUBJECT));
        return mail;
    }

    @Test
    public void launcherOpensSettingsWithItsRows() throws Exception {
        Activity activity = launch().get();
        ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
        assertEquals("Settings", bar.getTitle());
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        StringBuilder rows = new StringBuilder();
        for (String key : KEYS) {
            rows.append(row(activity, key).getTitle()).append('/');
        }
        // Each title is followed by a slash in the loop, hence the trailing one after Version.
        assertEquals("Default Website/Feedback/Request Pro Version/Rate/Donate/Developer/Version/",
                rows.toString());
        assertEquals("www.google.com", row(activity, "websitepref").getSummary());
        assertEquals("1.0.0", row(activity, "version").getSummary());
    }

    @Test
    public void everyResumeSendsAScreenView() throws Exception {
        // setup() resumes once and resume() once more, so 1 + 1 gives the two hits expected below.
        launch().pause().resume();
        assertEquals(2, ShadowLog.getLogsForTag("GAv4").size());
        for (ShadowLog.LogItem hit : ShadowLog.getLogsForTag("GAv4")) {
            // The tracker's screen name is logged in the hit's cd field.
            assertTrue(hit.msg, hit.msg.contains("cd=Settings Activity"));
        }
    }

    @Test
    public void feedbackMailsWhatIsTyped() throws Exception {
        Activity activity = launch().get();
        tap(activity, "feedback");
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Give Your Feedback", dialog.getTitleView().getText().toString());
        // The send button stays disabled until some text is typed.
        assertFalse(dialog.getActionButton(DialogAction.POSITIVE).isEnabled());
        dialog.getInputEditText().setText("Nice app");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Intent mail = mail(shadowOf(activity).getNextStartedActivity(), "Send Feedback",
                "Alexa Rank Feedback");
        assertEquals("Nice app", mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
        assertEquals("Select an Email app to send feedback to developer",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void requestProMailsTheDeveloper() throws Exception {
        mail(tap(launch().get(), "requestpro"), "Request Pro Version", "Request Pro Version");
        assertEquals("Select an Email app to request pro version to developer",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateOpensTheStoreAppElseTheStorePage() throws Exception {
        Activity activity = launch().get();
        // Without activity checking, the store-app intent is started even though nothing resolves
        // it.
        assertEquals("market://details?id=com.drabefen.alexarankchecker",
                tap(activity, "rate").getDataString());

        Intent page = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=com.drabefen.alexarankchecker"));
        // Only the web page gets a resolver; with checkActivities on, starting the unresolved
        // store-app intent fails, and the test expects the row to fall back to the page.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(page, new ResolveInfo());
        shadowOf(activity.getApplication()).checkActivities(true);
        assertEquals(page.getData(), tap(activity, "rate").getData());
    }

    @Test
    public void developerOpensTheDevelopersPage() throws Exception {
        Intent started = tap(launch().get(), "developer");
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http://twitter.com/example_developer", started.getDataString());
    }

    @Test
    public void defaultWebsiteIsStoredAndShown() throws Exception {
        store("websitepref", "www.example.com");
        Activity activity = launch().get();
        assertEquals("www.example.com", row(activity, "websitepref").getSummary());
        tap(activity, "websitepref");
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("www.example.com", dialog.getInputEditText().getText().toString());
        // Emptying the field must disable saving, so a blank website can't be stored.
        dialog.getInputEditText().setText("");
        assertFalse(dialog.getActionButton(DialogAction.POSITIVE).isEnabled());
        dialog.getInputEditText().setText("www.example.org");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The summary updates in place after saving, before any relaunch.
        assertEquals("www.example.org", row(activity, "websitepref").getSummary().toString());
        // A fresh launch reads the saved preference back, proving it was persisted.
        assertEquals("www.example.org", row(launch().get(), "websitepref").getSummary());
    }

    @Test
    public void versionShowsTheStoredVersion() throws Exception {
        // The version row's summary comes from the versionpref key, not from the row's own key.
        store("versionpref", "2.1.0");
        assertEquals("2.1.0", row(launch().get(), "version").getSummary());
    }

    @Test
    public void donateOpensTheDonateScreen() throws Exception {
        Intent started = tap(launch().get(), "donate");
        assertEquals(DonateActivity.class.getName(), started.getComponent().getClassName());
        // The started intent is used to build the Donate screen, whose action bar title must read
        // Donate.
        assertEquals("Donate", Robolectric.buildActivity(DonateActivity.class, started).setup()
                .get().getSupportActionBar().getTitle());
    }
}
