/*
 * Serves a fixed list of fragments to a pager, in list order. The list is stored as given, not
 * copied, so the page count and the items come straight from it.
 */
package com.zenlenia.ai.preview;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentListAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments ;

    public FragmentListAdapter(FragmentManager manager, List<Fragment> fragments) {
        super(manager);
        this.fragments = fragments;
    }

    // Exceptions thrown by the base implementation are swallowed.
    @Override
    public void finishUpdate(ViewGroup container) {
        try {
           super.finishUpdate(container);
        } catch (Exception e) {
            // The message is read and then thrown away, so nothing is logged.
            e.getMessage();
        }
    }


    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside the list throws IndexOutOfBoundsException from List.get.
        return fragments.get(position);
    }
}
