/*
 * Drives an expandable drawer menu for MainActivityM: groups are the titles list in order, and
 * each group's children are the PermissionModel list found in data under that title. A group with
 * children shows an arrow and expands; a childless group is a direct entry that checks
 * permissionList on tap and then asks the activity to show a numbered screen in the drawer
 * fragment. Child taps open the screen given by the child's id. The context must be a
 * MainActivityM, or the click handlers' casts throw ClassCastException.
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

import com.caldelia.tagitams.MainActivityM;
import com.caldelia.tagitams.R;
import com.caldelia.tagitams.holders.PermissionModel;
import com.caldelia.tagitams.slidingdrawers.DrawerMenuFragmentM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SlidingAdapterM extends BaseExpandableListAdapter {

    private Context mContext;
    /**
     * Keyed by group title; every string in titles must appear as a key, or child lookups get null
     * and throw.
     */
    private HashMap<String, ArrayList<PermissionModel>> data;
    /**
     * Group position n shows titles.get(n), and that string is also the lookup key into data.
     */
    private List<String> titles;
    private DrawerMenuFragmentM fragment;
    /**
     * Titles the user may open, searched with contains on each group row and each tap; since this
     * is an ArrayList, each search scans the list from the start.
     */
    private ArrayList<String> permissionList;

    public SlidingAdapterM(Context context, HashMap<String, ArrayList<PermissionModel>> data, List<String> titles,
                           ArrayList<String> permissionList, DrawerMenuFragmentM fragment) {
        this.data = data;
        this.mContext = context;
        this.titles = titles;
        this.permissionList = permissionList;
        this.fragment = fragment;
    }

    @Override
    public int getGroupCount() {
        // Group count is taken from the map, so it agrees with titles only while both hold the
        // same titles.
        return data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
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
        // All groups and children share id 0, with hasStableIds false, so the list has no ids to
        // tell rows apart.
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
        // Each call inflates a fresh row instead of reusing the passed view, so settings from an
        // earlier row never leak into this one.
        view = View.inflate(mContext, R.layout.left_drawer_group_item, null);
        TextView textView = (TextView) view.findViewById(R.id.left_drawer_item);
        ImageView imgGroupIndicator = (ImageView) view.findViewById(R.id.imgGroupIndicator);
        // Up arrow for an open group, down arrow for a closed one.
        if (isExpanded) {
            imgGroupIndicator.setImageResource(R.drawable.ic_keyboard_arrow_up_white_24dp);
        } else {
            imgGroupIndicator.setImageResource(R.drawable.ic_keyboard_arrow_down_white_24dp);
        }
        // The arrow shows only when the group has children; GONE removes it from the layout for
        // childless entries.
        if (getChildrenCount(groupPosition) >= 1) {
            textView.setGravity(Gravity.LEFT);
            imgGroupIndicator.setVisibility(View.VISIBLE);
        } else {
            textView.setGravity(Gravity.LEFT);
            imgGroupIndicator.setVisibility(View.GONE);
        }
        textView.setText(titles.get(groupPosition));
        // Titles not in permissionList are dimmed; permitted ones keep the layout color.
        if (!permissionList.contains(titles.get(groupPosition))) {
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.input_output_text));
        }
        // Groups with children get no listener here, leaving taps to the list's expand and
        // collapse behavior.
        if (getChildrenCount(groupPosition) < 1) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Access is checked against permissionList as it stands at tap time.
                    if (permissionList.contains(titles.get(groupPosition))) {
                        // Titles compare ignoring case, each known title mapping to a fixed screen
                        // number; for example "Tag Assets" gives 5 and "get asset image" gives 8.
                        // A permitted title not in this chain does nothing.
                        if (titles.get(groupPosition).equalsIgnoreCase("Asset Verification")) {
                            ((MainActivityM) mContext).switchContent(fragment, 0);
                        } else if (titles.get(groupPosition).equalsIgnoreCase("Asset Transfer")) {
                            ((MainActivityM) mContext).switchContent(fragment, 1);
                        } else if (titles.get(groupPosition).equalsIgnoreCase("Asset Identification")) {
                            ((MainActivityM) mContext).switchContent(fragment, 2);
                        } else if (titles.get(groupPosition).equalsIgnoreCase("Encode Assets")) {
                            ((MainActivityM) mContext).switchContent(fragment, 3);
                        } else if (titles.get(groupPosition).equalsIgnoreCase("Encode Tags")) {
                            ((MainActivityM) mContext).switchContent(fragment, 4);
                        } else if (titles.get(groupPosition).equalsIgnoreCase("Tag Assets")) {
                            ((MainActivityM) mContext).switchContent(fragment, 5);
                        } else if (titles.get(groupPosition).equalsIgnoreCase("My Profile")) {
                            ((MainActivityM) mContext).switchContent(fragment, 6);
                        } else if (titles.get(groupPosition).equalsIgnoreCase("Settings")) {
                            ((MainActivityM) mContext).switchContent(fragment, 7);
                        } else if (titles.get(groupPosition).equalsIgnoreCase("Get Asset Image")) {
                            ((MainActivityM) mContext).switchContent(fragment, 8);
                        }
                    } else {
                        // Shown whenever the tapped title is missing from permissionList.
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
        // Expanding "My Profile", in any case, calls scrollMyListViewToBottom on the drawer
        // fragment.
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
        // Children are not selectable, so only the click listener added in getChildView reacts to
        // them.
        return false;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        view = View.inflate(mContext, R.layout.left_drawer_list_item, null);
        TextView textView = (TextView) view.findViewById(R.id.left_drawer_item);
        ImageView imageView = (ImageView) view.findViewById(R.id.dividerTop);
        // The top divider shows on the first child only; INVISIBLE on the rest keeps the same
        // spacing.
        if (childPosition == 0) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.INVISIBLE);
        }
        final PermissionModel model = getChild(groupPosition, childPosition);
        textView.setText(model.getTitle());
        titles.get(groupPosition).equalsIgnoreCase("SETUP");

        // A child tap opens the screen numbered by its model id, with no permission check.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivityM) mContext).switchContent(fragment, model.getId());
            }
        });
        return view;
    }
}
