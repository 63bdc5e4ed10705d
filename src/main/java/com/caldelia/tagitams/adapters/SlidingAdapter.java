/*
 * Feeds an expandable navigation drawer whose groups are the strings in titles and whose children
 * are the PermissionModel lists stored in data under each title. Groups that have children show an
 * up or down arrow and expand in place. Groups with no children act as direct menu entries: a tap
 * checks the title against permissionList and then asks MainActivity to switch to a numbered
 * screen in the drawer fragment. Child rows switch to the screen given by their model's id. The
 * context passed in must be a MainActivity, or the casts in the click handlers throw
 * ClassCastException.
 */
package com.caldelia.tagitams.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.caldelia.tagitams.MainActivity;
import com.caldelia.tagitams.R;
import com.caldelia.tagitams.holders.PermissionModel;
import com.caldelia.tagitams.slidingdrawers.DrawerMenuFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class SlidingAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    /**
     * Maps each group title to its child entries; every title in titles must be a key here,
     * because child lookups go through titles.get(position) and a missing key yields null.
     */
    private HashMap<String, ArrayList<PermissionModel>> data;
    /**
     * Fixes the display order of groups: position n is titles.get(n), and that same string is the
     * key into data.
     */
    private List<String> titles;
    private DrawerMenuFragment fragment;
    /**
     * Titles the user may open; a group label missing from this set is drawn in the dimmed
     * input_output_text color and answers taps with a toast.
     */
    private Set<String> permissionList;

    public SlidingAdapter(Context context, HashMap<String, ArrayList<PermissionModel>> data, List<String> titles,
                          Set<String> permissionList, DrawerMenuFragment fragment) {
        this.data = data;
        this.mContext = context;
        this.titles = titles;
        this.permissionList = permissionList;
        this.fragment = fragment;
    }

    @Override
    public int getGroupCount() {
        // The count comes from the map size, so it matches titles only while both hold the same
        // set of titles.
        return data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A title with no entry in data makes get return null and this call throw a
        // NullPointerException.
        return data.get(titles.get(groupPosition)).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return titles.get(groupPosition);
    }

    @Override
    public PermissionModel getChild(int groupPosition, int childPosition) {
        return data.get(titles.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group and child reports id 0, and hasStableIds returns false, so rows cannot be
        // told apart by id.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        // A new row is inflated on every call and the passed view is replaced, so no listener or
        // color set on an earlier row carries over.
        view = View.inflate(mContext, R.layout.left_drawer_group_item, null);
        TextView textView = (TextView) view.findViewById(R.id.left_drawer_item);
        ImageView imgGroupIndicator = (ImageView) view.findViewById(R.id.imgGroupIndicator);
        if (isExpanded) {
            imgGroupIndicator.setImageResource(R.drawable.ic_keyboard_arrow_up_white_24dp);
        } else {
            imgGroupIndicator.setImageResource(R.drawable.ic_keyboard_arrow_down_white_24dp);
        }
        // Groups with at least one child keep the arrow; childless groups hide it with GONE, so it
        // takes no space on rows that act as plain entries.
        if (getChildrenCount(groupPosition) >= 1) {
            textView.setGravity(Gravity.LEFT);
            imgGroupIndicator.setVisibility(View.VISIBLE);
        } else {
            textView.setGravity(Gravity.LEFT);
            imgGroupIndicator.setVisibility(View.GONE);
        }
        textView.setText(titles.get(groupPosition));
        // Only titles missing from permissionList get the dimmed color; permitted titles keep the
        // layout's own color.
        if (!permissionList.contains(titles.get(groupPosition))) {
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.input_output_text));
        }
        // Only childless groups get a click listener; groups with children are left to the list's
        // own expand and collapse handling.
        if (getChildrenCount(groupPosition) < 1) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The set is read again at tap time, so its contents when the user taps decide
                    // access.
                    if (permissionList.contains(titles.get(groupPosition))) {
                        // Matching ignores case, and each known title maps to a fixed screen
                        // number; for example "settings" gives 7 and "Get Asset Image" gives 8. A
                        // permitted title not listed here does nothing when tapped.
                        if (titles.get(groupPosition).equalsIgnoreCase("Asset Verification")) {
                            ((MainActivity) mContext).switchContent(fragment, 0);
                        } else if (titles.get(groupPosition).equalsIgnoreCase("Asset Transfer")) {
                            ((MainActivity) mContext).switchContent(fragment, 1);
                        } else if (titles.get(groupPosition).equalsIgnoreCase("Asset Identification")) {
                            ((MainActivity) mContext).switchContent(fragment, 2);
                        } else if (titles.get(groupPosition).equalsIgnoreCase("Encode Assets")) {
                            ((MainActivity) mContext).switchContent(fragment, 3);
                        } else if (titles.get(groupPosition).equalsIgnoreCase("Encode Tags")) {
                            ((MainActivity) mContext).switchContent(fragment, 4);
                        } else if (titles.get(groupPosition).equalsIgnoreCase("Get Asset Image")) {
                            ((MainActivity) mContext).switchContent(fragment, 8);
                        } else if (titles.get(groupPosition).equalsIgnoreCase("Tag Assets")) {
                            ((MainActivity) mContext).switchContent(fragment, 5);
                        } else if (titles.get(groupPosition).equalsIgnoreCase("My Profile")) {
                            ((MainActivity) mContext).switchContent(fragment, 6);
                        } else if (titles.get(groupPosition).equalsIgnoreCase("Settings")) {
                            ((MainActivity) mContext).switchContent(fragment, 7);
                        }
                    } else {
                        Toast.makeText(mContext, "Ooops! You do not have permission to access this module", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        return view;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        // Expanding the group titled "My Profile", in any case, calls the drawer fragment's
        // scrollMyListViewToBottom.
        if (titles.get(groupPosition).equalsIgnoreCase("MY PROFILE")) {
            fragment.scrollMyListViewToBottom();
        }
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable list items, so a child's navigation happens only through the
        // click listener set on its text in getChildView.
        return false;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        view = View.inflate(mContext, R.layout.left_drawer_list_item, null);
        TextView textView = (TextView) view.findViewById(R.id.left_drawer_item);
        ImageView imageView = (ImageView) view.findViewById(R.id.dividerTop);
        // Only the first child of a group shows the top divider; later children use INVISIBLE,
        // which keeps the divider's space so every child row has the same height.
        if (childPosition == 0) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.INVISIBLE);
        }
        final PermissionModel model = getChild(groupPosition, childPosition);
        textView.setText(model.getTitle());
        titles.get(groupPosition).equalsIgnoreCase("SETUP");
        // Child taps skip the permission check and pass the model's id straight to switchContent
        // as the screen number.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) mContext).switchContent(fragment, model.getId());
            }
        });
        return view;
    }
}
