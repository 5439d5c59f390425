/*
 * Runs the app's settings screen. The activity takes the analytics tracker from the application
 * object, reports a screen view on each resume, and puts a preference fragment into its content
 * frame. The fragment loads the preference list from XML and gives each entry a click handler:
 * feedback by email, pro version request by email, store listing, developer profile, a donate
 * screen, and editing the default website. The website is stored in the default shared preferences
 * under "websitepref" and shown as that entry's summary.
 */
package com.drabefen.alexarankchecker;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.PreferenceManager;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Sets the layout, a fixed title and up navigation, then hosts the preference fragment.
 */
public class SettingsActivity extends AppCompatActivity {
    /**
     * Set in onCreate, which always runs before onResume, so it is ready when the screen view is
     * sent.
     */
    Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        getSupportActionBar().setTitle("Settings");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The cast needs the manifest to declare AnalyticsApplication as the application class, or
        // it throws ClassCastException.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();
        // replace rather than add removes whatever fragment is already in content_frame, so a
        // re-created activity still shows one fragment.
        getFragmentManager().beginTransaction().replace(R.id.content_frame,
                new MyFragment()).commit();

    }



    /**
     * Runs each time the screen returns to the foreground, for example after the email chooser
     * closes, so one visit can log several screen views.
     */
    @Override
    protected void onResume() {
        // Set screen name.
        mTracker.setScreenName("Settings Activity");

        // Send a screen view.
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        super.onResume();
    }



    /**
     * Static nested class, so the framework can recreate it through its no-argument constructor.
     */
    public static class MyFragment extends PreferenceFragment {
        Tracker mTracker;
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must run before the findPreference calls below. Each key they use must exist in the
            // XML, or setting a listener on the null result throws.
            addPreferencesFromResource(R.xml.preferences);

                Preference fbpref= findPreference("feedback");
              fbpref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                  @Override
                  public boolean onPreferenceClick(Preference preference) {
                      final Context context = getActivity();
                      new MaterialDialog.Builder(context)
                              .title("Give Your Feedback")
                              .content("Enter Feedback below")
                              .positiveText("SEND")
                              .input("Feedback goes here", "", false, new MaterialDialog.InputCallback() {
                                  @Override
                                  public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {

                                      // The type message/rfc822 limits the targets to email
                                      // clients, and EXTRA_EMAIL takes an array of recipients.
                                      final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                                      intent.setType("message/rfc822");
                                      intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"developer@contact.example"});
                                      intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Alexa Rank Feedback");
                                      intent.putExtra(android.content.Intent.EXTRA_TEXT,input);
                                      // createChooser shows the app picker every time. The toast
                                      // appears right away, while the picker opens.
                                      startActivity(Intent.createChooser(intent, "Send Feedback"));
                                      Toast.makeText(context,"Select an Email app to send feedback to developer",Toast.LENGTH_LONG).show();
                                  }
                              }).show();
                      // Returning true marks the click as handled.
                      return true;
                  }
              });

                Preference propref= findPreference("requestpro");
                propref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        // Same email intent as the feedback one, but with a fixed body and no
                        // dialog first.
                        final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                        intent.setType("message/rfc822");
                        intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"developer@contact.example"});
                        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Request Pro Version");
                        intent.putExtra(android.content.Intent.EXTRA_TEXT,"Requesting Pro Version\nEnter Your Message here");
                        startActivity(Intent.createChooser(intent, "Request Pro Version"));
                        Toast.makeText(getActivity(), "Select an Email app to request pro version to developer", Toast.LENGTH_LONG).show();
                        return true;
                    }
                });





                Preference rate = findPreference("rate");
                rate.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        // Prefer the Play Store app, fall back to the web page
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.drabefen.alexarankchecker")));
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.drabefen.alexarankchecker")));
                        }

                        return true;
                    }
                });


                Preference developer= findPreference("developer");
                developer.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        // Opens the profile link in whichever app handles that URL.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://twitter.com/example_developer")));
                        return true;
                    }
                });

                // Final so the dialog callback can update this summary after an edit.
                final Preference webpref = findPreference("websitepref");
                // Shows the stored value, or the fallback address if none is stored. The dialog
                // below reads the same key and fallback as its prefill, so the two always match.
                webpref.setSummary(PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("websitepref", "www.google.com"));
                webpref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        final Context context = getActivity();
                        new MaterialDialog.Builder(context)
                                .title("Default Website")
                                .content("Enter default website to load at start.")
                                .positiveText("DONE")
                                .input("Enter website here", PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("websitepref", "www.google.com"), false, new MaterialDialog.InputCallback() {
                                    @Override
                                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                                        // For example, if the user enters example.org, it is saved
                                        // under websitepref, shown as the summary at once, and
                                        // prefilled the next time the dialog opens. commit writes
                                        // synchronously, and its boolean result is ignored.
                                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                                        editor.putString("websitepref", input.toString());
                                        editor.commit();
                                        webpref.setSummary(input);
                                    }
                                }).show();
                        return true;
                    }

                });



                Preference version = findPreference("version");
                // Reads "versionpref" with the fallback "1.0.0". Nothing in this screen writes
                // that key.
                version.setSummary(PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("versionpref","1.0.0"));

            Preference donate = findPreference("donate");
            donate.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {

                    // An explicit intent that opens DonateActivity within this app.
                    startActivity(new Intent(getActivity(), DonateActivity.class));
                    return true;
                }
            });

        }



    }


}
