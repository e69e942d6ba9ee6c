/*
 * Attaches a new SectionAdapter and the given click listener to the activity's section_list
 * ListView; if the layout lacks that view, findViewById returns null and setAdapter throws
 * NullPointerException.
 */
package com.cyvotia.app482341.section;

import android.app.Activity;
import android.widget.ListView;

import com.cyvotia.app482341.R;

public final class SectionListBinder {

    private static SectionAdapter sectionAdapter;

    public static final void bindSectionList(Activity activity, SectionItemClickListener sectionItemClickListener) {
        ListView sectionList = (ListView) activity.findViewById(R.id.section_list);

        sectionAdapter = new SectionAdapter(activity);
        sectionList.setAdapter(sectionAdapter);
        sectionList.setOnItemClickListener(sectionItemClickListener);
    }

}
