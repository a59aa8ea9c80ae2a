/*
 * Base activity for dashboard screens. On create it either turns off the up arrow or finds its own
 * position in getActivityClasses, then optionally fills the content ad layout and notifies
 * AdManager. Its options menu adds a share action before shared menu handling runs.
 */
package com.mivorio.dev623844.app815284;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends MivorioRecyclerActivity {

    private ImageView backgroundView;

    /**
     * Position of this activity's class in getActivityClasses; -1 means not yet computed or not
     * listed.
     */
    int activityIndex = -1;

    protected abstract boolean isHomeEnabled();

    protected abstract boolean showsContentAd();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Subclasses reporting home as enabled get the up arrow turned off; only the others
        // compute activityIndex.
        if (isHomeEnabled()) {
            final ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(false);
            }
        }
        else {
            // Determine the index of this activity
            if (activityIndex == -1) {
                // If no entry matches, idx stays -1 and so does activityIndex.
                int idx = -1;
                final String[] activityClasses = getActivityClasses();
                final String className = getClass().getName();
                // Names from getActivityClasses are matched relative to the package, e.g. package
                // plus "." plus the name.
                final String packagePrefix = getPackageName() + ".";
                for (int c = 0, clen = activityClasses.length; c < clen; c++) {
                    if (className.equals(packagePrefix + activityClasses[c])) {
                        idx = c;
                        break;
                    }
                }
                activityIndex = idx;
            }
        }

        if (showsContentAd()) {
            AdManager.showContentAd(this,
                    findViewById(R.id.contentAdLayout));
        }

        // AdManager is told about every creation, whether or not a content ad was requested.
        AdManager.onActivityCreated();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        if (inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }
        // The share item is added in code after the inflated menu and is always shown as an action
        // with its icon.
        final MenuItem share = menu
                .add(0, R.id.share, 0, R.string.options_menu_share);
        if (share != null) {
            share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            share.setIcon(R.drawable.ic_share_black_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (backgroundView != null) {
            backgroundView.setImageDrawable(null);
            backgroundView.setBackgroundDrawable(null);
            backgroundView = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        // Share is handled here first; other items go to OptionsMenuHandler, then the superclass,
        // and false is returned only when none of them handles the item.
        switch (id) {
            case R.id.share: {
                startActivity(DeviceUtils.createShareIntent(this));
                return true;
            }
        }
        if (OptionsMenuHandler.handleOptionsItem(this, item)) {
            return true;
        }
        if (super.onOptionsItemSelected(item)) {
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
