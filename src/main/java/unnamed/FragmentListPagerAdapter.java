/*
 * Pages through a list of fragments given at construction; FragmentPagerAdapter reads getCount for
 * the page total and getItem for each page.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public final class FragmentListPagerAdapter extends FragmentPagerAdapter {

  private List<Fragment> fragments;

  public FragmentListPagerAdapter(FragmentManager fragmentManager,
      List<Fragment> fragments) {
    super(fragmentManager);
    this.fragments = fragments;
  }

  @Override
  public final Fragment getItem(int position) {
    return fragments.get(position);
  }

  @Override
  public final int getCount() {
    // A null list counts as zero pages.
    if (fragments == null) {
      return 0;
    }
    return fragments.size();
  }

}
