/*
 * Stand-in for the Android support library's FragmentStatePagerAdapter: each page is a fragment
 * that the platform fragment manager adds to the pager, tagged by its position so that a page
 * restored after a configuration change is taken up again rather than made twice, and removed
 * when the pager lets the page go.
 */
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentStatePagerAdapter extends PagerAdapter {
  private final FragmentManager fragmentManager;

  public FragmentStatePagerAdapter(FragmentManager fm) {
    this.fragmentManager = fm;
  }

  public abstract Fragment getItem(int position);

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    String tag = "page:" + container.getId() + ":" + position;
    android.app.Fragment fragment = fragmentManager.platform.findFragmentByTag(tag);
    if (fragment == null) {
      fragment = getItem(position);
      fragmentManager.platform.beginTransaction().add(container.getId(), fragment, tag).commitNowAllowingStateLoss();
    }
    return fragment;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    // The removed fragment's state is not saved for when the page returns, as the support
    // adapter's is.
    fragmentManager.platform.beginTransaction().remove((android.app.Fragment) object).commitNowAllowingStateLoss();
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return ((android.app.Fragment) object).getView() == view;
  }
}
