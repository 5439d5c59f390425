package com.drabefen.alexarankchecker;

import android.support.v7.app.AppCompatActivity;

/**
 * The Donate screen; its title, Donate, comes from the manifest.
 */
public class DonateActivity extends AppCompatActivity {
}
