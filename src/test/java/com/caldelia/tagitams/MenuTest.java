/*
 * Drives the navigation drawer of MainActivity and MainActivityM under Robolectric. Each test
 * first stores a user, the server address, a module set and a transfer type in Preferences, then
 * builds the activity. It then reads the drawer's group titles and clicks rows to check which
 * fragment lands in content_frame. open must come before any drawer lookup, because the menu is
 * built during setup from those stored values. click taps the row's own item view, and the TYPE2
 * test contrasts that with a click through the list, which brings up the permission toast.
 */
package com.caldelia.tagitams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.caldelia.tagitams.fragments.AssetEncodeFragment;
import com.caldelia.tagitams.fragments.AssetIdentificationFragment;
import com.caldelia.tagitams.fragments.AssetTranidFragment;
import com.caldelia.tagitams.fragments.EncodeCameraFragment;
import com.caldelia.tagitams.fragments.GetAssetDetailsFragment;
import com.caldelia.tagitams.fragments.GetAssetImageFragment;
import com.caldelia.tagitams.fragments.LoadStockFragment;
import com.caldelia.tagitams.fragments.LoadTransferFragment;
import com.caldelia.tagitams.fragments.LoadTransferFragmentM;
import com.caldelia.tagitams.fragments.ReceiveRequestAssetFragment;
import com.caldelia.tagitams.fragments.SendRequestedAssetFragment;
import com.caldelia.tagitams.fragments.TagAssetFragment;
import com.caldelia.tagitams.fragments.TransferRequestFragment;
import com.caldelia.tagitams.utils.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The drawer menus of MainActivity and MainActivityM and the screens they open. */
public class MenuTest extends AppTestBase {
    /**
     * Toast text expected when a drawer child is clicked through the ExpandableListView itself
     * rather than through its row's item view.
     */
    private static final String OOPS = "Ooops! You do not have permission to access this module";

    /**
     * Writes every session value before buildActivity().setup(), since the menu is read while the
     * activity is created. The varargs become the permission set, so passing no modules leaves
     * only entries that need none, such as SETTINGS.
     */
    private <T extends FragmentActivity> T open(Class<T> type, String transferType, String... modules) {
        Context context = RuntimeEnvironment.getApplication();
        Preferences preferences = new Preferences();
        preferences.putUserName(context, "admin");
        preferences.putConnectionString(context, serverUrl());
        // A HashSet keeps no order, so the group order the tests assert comes from the activity,
        // not from the order the modules are passed in.
        preferences.putPemissionSet(context, new HashSet<>(Arrays.asList(modules)));
        preferences.putPermissionType(context, transferType);
        return Robolectric.buildActivity(type).setup().get();
    }

    /**
     * Looks up the list inside the fragment hosted in menu_frame afresh on each call, so it
     * reflects the drawer as it is after any earlier click.
     */
    private static ExpandableListView drawer(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame).getView()
                .findViewById(R.id.left_drawer_listview);
    }

    /**
     * Collects only group titles, by index from the adapter; child rows are not included, so
     * nested entries such as the TYPE2 transfer requests do not appear here.
     */
    private static List<String> groups(FragmentActivity activity) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < drawer(activity).getExpandableListAdapter().getGroupCount(); i++) {
            titles.add((String) drawer(activity).getExpandableListAdapter().getGroup(i));
        }
        return titles;
    }

    /** Clicks a group row (child -1) or a child row of the drawer and returns the screen shown. */
    private static Fragment click(FragmentActivity activity, int group, int child) {
        // Row views are built fresh from the adapter with no convertView, and the click goes to
        // left_drawer_item inside them, so it reaches that view's own click listener, not the
        // list's item-click handling.
        ExpandableListView list = drawer(activity);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        (child < 0 ? adapter.getGroupView(group, false, null, list) : adapter.getChildView(group, child, false, null, list))
                .findViewById(R.id.left_drawer_item).performClick();
        // Runs work posted to the main looper so the fragment transaction is committed before
        // content_frame is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void type1MenuListsTheStoredModulesAndOpensEach() {
        // Seven modules under TYPE1 give seven direct groups, with SETTINGS appended last.
        MainActivity main = open(MainActivity.class, "TYPE1", "ASSET VERIFICATION", "ASSET TRANSFER",
                "ASSET IDENTIFICATION", "ENCODE ASSETS", "ENCODE TAGS", "TAG ASSETS", "GET ASSET IMAGE");
        assertEquals(Arrays.asList("ASSET VERIFICATION", "ASSET TRANSFER", "ASSET IDENTIFICATION", "ENCODE ASSETS",
                "ENCODE TAGS", "TAG ASSETS", "GET ASSET IMAGE", "SETTINGS"), groups(main));
        // Expected screens in group order; SETTINGS is left out because it opens a dialog, not a
        // fragment.
        Class<?>[] screens = {LoadStockFragment.class, LoadTransferFragment.class, AssetIdentificationFragment.class,
                AssetEncodeFragment.class, EncodeCameraFragment.class, TagAssetFragment.class, GetAssetDetailsFragment.class};
        for (int i = 0; i < screens.length; i++) {
            assertEquals(screens[i], click(main, i, -1).getClass());
        }
    }

    @Test
    public void type2MenuNestsTransferRequestsAndRefusesListChildClicks() {
        // Under TYPE2 the top-level names are the same, but ASSET TRANSFER (group 1) has child
        // rows.
        MainActivity main = open(MainActivity.class, "TYPE2", "ASSET VERIFICATION", "ASSET TRANSFER", "GET ASSET IMAGE");
        assertEquals(Arrays.asList("ASSET VERIFICATION", "ASSET TRANSFER", "GET ASSET IMAGE", "SETTINGS"), groups(main));
        // Children 0, 1 and 2 of group 1 open the request, send and receive screens, in that
        // order.
        Class<?>[] screens = {TransferRequestFragment.class, SendRequestedAssetFragment.class,
                ReceiveRequestAssetFragment.class};
        for (int i = 0; i < screens.length; i++) {
            assertEquals(screens[i], click(main, 1, i).getClass());
        }
        // A child row clicked through the list itself (not its text) is refused.
        ExpandableListView list = drawer(main);
        // The group must be expanded so the packed child position maps to a flat list position; a
        // collapsed group shows no child rows.
        list.expandGroup(1);
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
        assertEquals(OOPS, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsSaveTheReaderSound() {
        // With no modules SETTINGS is the only group, so group 0 opens it.
        MainActivity main = open(MainActivity.class, "TYPE1");
        assertEquals(Arrays.asList("SETTINGS"), groups(main));
        click(main, 0, -1);
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Settings", shadowOf(settings).getTitle().toString());
        ((CheckBox) ((LinearLayout) shadowOf(settings).getView()).getChildAt(0)).setChecked(true);
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button must have written the flag to Preferences, read back here with the
        // activity as context.
        assertTrue(new Preferences().getSoundSetting(main));
    }

    @Test
    public void transferOnlyMenuDependsOnTheTransferType() {
        // MainActivityM reads the same stored transfer type: TYPE1 gives three groups and no
        // SETTINGS entry.
        MainActivityM menu = open(MainActivityM.class, "TYPE1");
        assertEquals(Arrays.asList("ASSET TRANSFER", "ASSET IDENTIFICATION", "GET ASSET IMAGE"), groups(menu));
        Class<?>[] screens = {LoadTransferFragmentM.class, AssetTranidFragment.class, GetAssetImageFragment.class};
        for (int i = 0; i < screens.length; i++) {
            assertEquals(screens[i], click(menu, i, -1).getClass());
        }
        // Under TYPE2 the ASSET TRANSFER group is dropped, and the remaining two keep their order.
        assertEquals(Arrays.asList("ASSET IDENTIFICATION", "GET ASSET IMAGE"), groups(open(MainActivityM.class, "TYPE2")));
    }
}
