/*
 * Binds each transfer request to a row showing its id and quantities. Tapping a row builds a
 * request screen through two overridable hooks, hands it the request id as an argument, and swaps
 * it into the hosting activity's content frame.
 */
package com.caldelia.tagitams.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.caldelia.tagitams.R;
import com.caldelia.tagitams.fragments.SendFragment;
import com.caldelia.tagitams.holders.RequestDetailHolder;

import java.util.List;

/**
 * One row per transfer request to send: its id and the total, sent and received quantities.
 * Tapping a row opens SendFragment for that request in the content frame, under the tag that
 * routes reader tags to it, and puts it on the back stack (the screen pops itself after sending).
 */
public class SendTransferRequestAdapter extends RecyclerView.Adapter<SendTransferRequestAdapter.Holder> {
    /**
     * Must be a FragmentActivity: the click handler casts it to reach the fragment manager.
     */
    private Context context;
    private List<RequestDetailHolder> holderList;

    public SendTransferRequestAdapter(Context context, List<RequestDetailHolder> holderList) {
        this.context = context;
        this.holderList = holderList;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public TextView reqId, quantities;

        public Holder(View view) {
            super(view);
            reqId = (TextView) view.findViewById(R.id.tran_id);
            quantities = (TextView) view.findViewById(R.id.tid_loc);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.tran_id_holders, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Final so the click listener keeps the request bound to this row.
        final RequestDetailHolder request = holderList.get(position);
        holder.reqId.setText("" + request.getReqid());
        // A request with quantities 10, 4 and 2 shows "Total: 10   Sent: 4   Received: 2".
        holder.quantities.setText("Total: " + request.getTotalQty() + "   Sent: " + request.getSentQty()
                + "   Received: " + request.getRecievedQty());
        // A new listener is set on each bind, so a recycled row opens its current request.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The opened screen reads the request id from the "id" argument.
                bundle.putString("id", request.getReqid());
                Fragment fragment = newRequestFragment();
                fragment.setArguments(bundle);
                ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, fragment, requestFragmentTag())
                        .addToBackStack(null)
                        .commit();
            }
        });
    }

    /**
     * Overridden by ReceiveRequestAdapter; a new instance is built on each tap.
     */
    protected Fragment newRequestFragment() {
        return new SendFragment();
    }

    /**
     * Overridden together with newRequestFragment so each screen keeps its own tag.
     */
    protected String requestFragmentTag() {
        return "send_asset_request";
    }

    @Override
    public int getItemCount() {
        return holderList.size();
    }
}
