/*
 * Builds a transfer-only screen host: a drawer position or a transfer call picks a fragment, which
 * replaces whatever is in content_frame under a tag, and the title bar is updated to match. The
 * stock and custodian transfer entry points all forward to one shared MainActivity.Transfers
 * helper. The boolean flag selects the mode: false for asset (stock) transfer, true for custodian
 * transfer. Fragments register their listeners through the two setters, which store them on the
 * helper. Activity results are also passed on to the helper, so results of activities it starts
 * reach it.
 */
package com.caldelia.tagitams;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.caldelia.tagitams.fragments.AssetTranidFragment;
import com.caldelia.tagitams.fragments.AssetTransferFragmentM;
import com.caldelia.tagitams.fragments.CustodianTransferFragmentM;
import com.caldelia.tagitams.fragments.GetAssetImageFragment;
import com.caldelia.tagitams.fragments.LoadTransferFragmentM;
import com.caldelia.tagitams.interfaces.SetCustodianTransfer;
import com.caldelia.tagitams.interfaces.SetStockTransfer;
import com.caldelia.tagitams.slidingclasses.BaseActivityM;
import com.caldelia.tagitams.slidingdrawers.DrawerMenuFragmentM;

/**
 * The transfer-only menu opened from BlueetoothScanActivity without a reader. Its drawer offers
 * asset transfer, asset identification (the earlier transactions, as AssetIdentificationFragment
 * needs MainActivity) and asset images. Assets to transfer are entered by hand or by camera.
 */
public class MainActivityM extends BaseActivityM {
    private TextView main_title;
    /**
     * Built together with the activity, before onCreate, and holds this activity; both transfer
     * modes share this one instance and its listener fields.
     */
    private final MainActivity.Transfers transfers = new MainActivity.Transfers(this);

    public MainActivityM() {
        super(R.string.app_name);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        main_title = (TextView) findViewById(R.id.main_title);
        // toggle() comes from BaseActivityM; the menu button in the layout opens or closes the
        // sliding menu through it.
        findViewById(R.id.main_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
        // Uses the same static loader as MainActivity, passing this activity, once per creation.
        MainActivity.loadMasters(this);
    }

    /**
     * Only positions 1, 2 and 8 show a screen; for example, 8 puts a GetAssetImageFragment under
     * the tag "Get Asset Image". Any other position leaves the current screen and still reaches
     * showContent.
     */
    public void switchContent(Fragment fragment, int position) {
        // The back stack is cleared only when the caller passes the drawer menu fragment itself.
        if (fragment instanceof DrawerMenuFragmentM) {
            ((DrawerMenuFragmentM) fragment).clearBackStack();
        }
        switch (position) {
            case 1:
                showScreen(new LoadTransferFragmentM(), "Load Transfer", "Asset Transfer", false);
                break;
            case 2:
                showScreen(new AssetTranidFragment(), "Asset Identification", "Asset Identification", false);
                break;
            case 8:
                showScreen(new GetAssetImageFragment(), "Get Asset Image", "Get Asset Image", false);
                break;
        }
        showContent();
    }

    /**
     * With back true the replacement goes on the back stack, so Back returns to the screen
     * underneath; drawer entries pass false and replace the content with no history. The title is
     * set right away, while the commit itself runs later.
     */
    private void showScreen(Fragment fragment, String tag, String title, boolean back) {
        if (back) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, tag).addToBackStack(null).commit();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, tag).commit();
        }
        main_title.setText(title);
    }

    /**
     * Pushed onto the back stack above the current screen, unlike drawer entries.
     */
    public void goToAssetTransfer(String from) {
        showScreen(new AssetTransferFragmentM(), "Asset Transfer", "Asset Transfer", true);
    }

    public void goToCustodianTransfer(String from) {
        showScreen(new CustodianTransferFragmentM(), "Custodian Asset Transfer", "Custodian Transfer", true);
    }

    /**
     * Stored on the shared helper, which holds one listener per mode.
     */
    public void setSetStockTransfer(SetStockTransfer setStockTransfer) {
        transfers.stockListener = setStockTransfer;
    }

    public void setSetCustodianStockTransfer(SetCustodianTransfer setCustodianTransfer) {
        transfers.custodianListener = setCustodianTransfer;
    }

    /**
     * Each pair of methods below forwards to the same helper call, passing false for asset
     * transfer and true for custodian transfer.
     */
    public void displayFromLocationDialog() {
        transfers.displayFromDialog(false);
    }

    public void displayCustodianFromLocationDialog() {
        transfers.displayFromDialog(true);
    }

    public void displayManualTransferDialog() {
        transfers.displayManualDialog(false);
    }

    public void displayManualCustodianTransferDialog() {
        transfers.displayManualDialog(true);
    }

    public void setCameraAssetTransferCode() {
        transfers.takeCameraCode(false);
    }

    public void setCameraCustodianTransferCode() {
        transfers.takeCameraCode(true);
    }

    public void processWSStockTransferData() {
        transfers.process(false);
    }

    public void processWSCustodianTransferData() {
        transfers.process(true);
    }

    public void showdialog() {
        transfers.showAssets(false);
    }

    public void showCustodiandialog() {
        transfers.showAssets(true);
    }

    public void clearStockTransferDialog() {
        transfers.clear(false);
    }

    public void clearCustodianTransferDialog() {
        transfers.clear(true);
    }

    /**
     * Forwarded after the base handling, so results of activities started by the transfer helper
     * reach it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        transfers.onActivityResult(requestCode, resultCode, data);
    }
}
