// Stand-in for com.baoyz.swipemenulistview.BaseSwipListAdapter (baoyz's SwipeMenuListView
// library), written for this project's callers; not the library's code. The project uses it as a
// plain list adapter.
package com.baoyz.swipemenulistview;

import android.widget.BaseAdapter;

public abstract class BaseSwipListAdapter extends BaseAdapter {
}
