/*
 * Builds the navigation drawer as an expandable list whose groups come from the permission names
 * read through Preferences. addData fills three structures from the same permission checks:
 * drawerData (a flat list of PermissionModel entries with numeric ids), drawerList (group title to
 * children), and left_drawer_titles (the group order). The adapter receives drawerList, the titles
 * and permissionList. onCreateView must run before onActivityCreated, which looks up the list
 * through the container stored there. Only one group stays expanded at a time, and every child
 * click just shows a toast.
 */
package com.caldelia.tagitams.slidingdrawers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.caldelia.tagitams.R;
import com.caldelia.tagitams.adapters.SlidingAdapter;
import com.caldelia.tagitams.holders.PermissionModel;
import com.caldelia.tagitams.utils.Preferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class DrawerMenuFragment extends Fragment {

	public static final String TAG = "DrawerMenuFragment";
	private ExpandableListView left_drawer_listview;
	private ArrayList<String> left_drawer_titles = new ArrayList<String>();
	private HashMap<String, ArrayList<PermissionModel>> drawerList = new HashMap<String, ArrayList<PermissionModel>>();
	private ArrayList<PermissionModel> drawerData = new ArrayList<PermissionModel>();
    Set<String> permissionList = new HashSet<>();
    SlidingAdapter adapter;
	
	private ViewGroup container;
	/**
	 * -1 means no group has been expanded yet.
	 */
	private int lastExpandedPosition = -1;

	private Preferences preferences=new Preferences();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		this.container = container;
		return inflater.inflate( R.layout.left_main_menu, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Searches the parent container passed to onCreateView rather than the fragment's own
		// view, so the inflated layout must already sit inside that container.
		left_drawer_listview = (ExpandableListView) container.findViewById(R.id.left_drawer_listview);

		// Added before addData so the set handed to the adapter always contains SETTINGS, whatever
		// permissions are stored.
		permissionList.add("SETTINGS");
		addData();
		adapter = new SlidingAdapter(getActivity(), drawerList, left_drawer_titles,permissionList,this);
		left_drawer_listview.setAdapter(adapter);

		left_drawer_listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				Toast.makeText(getActivity(),
						"Ooops! You do not have permission to access this module", Toast.LENGTH_SHORT)
						.show();
				// Returning true marks the click as handled.
				return true;
			}
		});

		left_drawer_listview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener()
		{
			@Override
			public void onGroupExpand(int groupPosition)
			{
				// Expanding a different group collapses the previous one. Re-expanding the same
				// group only records it again.
				if (lastExpandedPosition != -1
						&& groupPosition != lastExpandedPosition) {
					left_drawer_listview.collapseGroup(lastExpandedPosition);
				}
				lastExpandedPosition = groupPosition;
			}
		});
	}

	/**
	 * Holds the three TYPE2 transfer sub-items. It is kept as a field and cleared at each addData
	 * call rather than reallocated.
	 */
	ArrayList<PermissionModel> transferList = new ArrayList<>();

	private void addData() {

		// addAll merges into the existing set, so permissions already present stay in it.
		permissionList.addAll(preferences.getPermissionSet(getActivity()));

		if (permissionList.contains("ASSET VERIFICATION")) {
			drawerData.add(new PermissionModel("ASSET VERIFICATION", 0));
		}
		if (permissionList.contains("ASSET TRANSFER")) {
			// TYPE2 is tested first, so a type string containing both markers gets the three
			// sub-items. A type with neither marker adds no transfer entry at all.
			if(preferences.getPermissionType(getActivity()).contains("TYPE2")) {
				drawerData.add(new PermissionModel("CREATE TRANSFER REQUEST", 11));
				drawerData.add(new PermissionModel("SEND", 12));
				drawerData.add(new PermissionModel("RECEIVE", 13));
			}else if(preferences.getPermissionType(getActivity()).contains("TYPE1")){
				drawerData.add(new PermissionModel("ASSET TRANSFER", 1));
			}

		}
		if (permissionList.contains("ASSET IDENTIFICATION")) {
			drawerData.add(new PermissionModel("ASSET IDENTIFICATION", 2));
		}
		if (permissionList.contains("ENCODE ASSETS")) {
			drawerData.add(new PermissionModel("ENCODE ASSETS", 3));
		}
		if (permissionList.contains("ENCODE TAGS")) {
			drawerData.add(new PermissionModel("ENCODE TAGS", 4));
		}
		if (permissionList.contains("TAG ASSETS")) {
			drawerData.add(new PermissionModel("TAG ASSETS", 5));
		}
		if (permissionList.contains("GET ASSET IMAGE")) {
			drawerData.add(new PermissionModel("GET ASSET IMAGE", 8));
		}
		// SETTINGS is added unconditionally, with id 7.
		drawerData.add(new PermissionModel("SETTINGS", 7));

		drawerList.clear();

		transferList.clear();
		// The transfer sub-items follow the optional verification entry
		int transferStart = permissionList.contains("ASSET VERIFICATION") ? 1 : 0;
		if (permissionList.contains("ASSET TRANSFER")
				&& preferences.getPermissionType(getActivity()).contains("TYPE2")) {
			// With verification granted, drawerData starts [ASSET VERIFICATION 0, CREATE TRANSFER
			// REQUEST 11, SEND 12, RECEIVE 13], so transferStart 1 copies indices 1 to 3. Without
			// verification, transferStart is 0 and indices 0 to 2 are copied.
			transferList.add(drawerData.get(transferStart));
			transferList.add(drawerData.get(transferStart + 1));
			transferList.add(drawerData.get(transferStart + 2));
		}

		if (permissionList.contains("ASSET VERIFICATION")) {
			// Groups without sub-items map to empty lists. A HashMap keeps no order, so
			// left_drawer_titles supplies the display order.
			drawerList.put("ASSET VERIFICATION", new ArrayList<PermissionModel>());
		}

		if (permissionList.contains("ASSET TRANSFER")) {
			if(preferences.getPermissionType(getActivity()).contains("TYPE2")) {
				// Only the TYPE2 case gives the transfer group children.
				drawerList.put("ASSET TRANSFER", transferList);
			}else if(preferences.getPermissionType(getActivity()).contains("TYPE1")){
				drawerList.put("ASSET TRANSFER", new ArrayList<PermissionModel>());
			}
		}
		if (permissionList.contains("ASSET IDENTIFICATION")) {
			drawerList.put("ASSET IDENTIFICATION", new ArrayList<PermissionModel>());
		}
		if (permissionList.contains("ENCODE ASSETS")) {
			drawerList.put("ENCODE ASSETS", new ArrayList<PermissionModel>());
		}
		if (permissionList.contains("ENCODE TAGS")) {
			drawerList.put("ENCODE TAGS", new ArrayList<PermissionModel>());
		}
		if (permissionList.contains("TAG ASSETS")) {
			drawerList.put("TAG ASSETS", new ArrayList<PermissionModel>());
		}
		if (permissionList.contains("GET ASSET IMAGE")) {
			drawerList.put("GET ASSET IMAGE", new ArrayList<PermissionModel>());
		}
		drawerList.put("SETTINGS", new ArrayList<PermissionModel>());

		// Rebuilt with the same checks and order as drawerData, so the titles line up with the map
		// keys.
		left_drawer_titles.clear();

		if (permissionList.contains("ASSET VERIFICATION")) {
			left_drawer_titles.add("ASSET VERIFICATION");
		}
		if (permissionList.contains("ASSET TRANSFER")) {
			// Both branches add the same title, so the transfer group appears when either type
			// marker matches.
			if(preferences.getPermissionType(getActivity()).contains("TYPE2")) {
				left_drawer_titles.add("ASSET TRANSFER");
			}else if(preferences.getPermissionType(getActivity()).contains("TYPE1")){
				left_drawer_titles.add("ASSET TRANSFER");
			}
		}
		if (permissionList.contains("ASSET IDENTIFICATION")) {
			left_drawer_titles.add("ASSET IDENTIFICATION");
		}
		if (permissionList.contains("ENCODE ASSETS")) {
			left_drawer_titles.add("ENCODE ASSETS");
		}
		if (permissionList.contains("ENCODE TAGS")) {
			left_drawer_titles.add("ENCODE TAGS");
		}
		if (permissionList.contains("TAG ASSETS")) {
			left_drawer_titles.add("TAG ASSETS");
		}
		if (permissionList.contains("GET ASSET IMAGE")) {
			left_drawer_titles.add("GET ASSET IMAGE");
		}
		left_drawer_titles.add("SETTINGS");
	}

	public void clearBackStack() {
		// getActivity() is used without a check, so this needs the fragment to be attached.
		FragmentManager fragmentManager = getActivity()
				.getSupportFragmentManager();
		fragmentManager.getBackStackEntryCount();
		// Pops only the topmost back stack entry, immediately, and does nothing when the stack is
		// empty.
		if (fragmentManager.getBackStackEntryCount() != 0) {
			fragmentManager.popBackStackImmediate();
		}
	}

	public void scrollMyListViewToBottom() {
		// Posting defers the selection until the list has processed pending layout. The last group
		// is at getGroupCount() - 1, which is SETTINGS, since it is always added last.
		left_drawer_listview.post(new Runnable() {
			@Override
			public void run() {
				// Select the last row so it will scroll into view...
				left_drawer_listview.setSelection(adapter.getGroupCount() - 1);
			}
		});
	}
}
