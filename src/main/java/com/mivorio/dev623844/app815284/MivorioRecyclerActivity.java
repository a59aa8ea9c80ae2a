package com.mivorio.dev623844.app815284;

/** Base of the screens that list their content, such as the dashboards. */
public abstract class MivorioRecyclerActivity extends MivorioActivity {
}
