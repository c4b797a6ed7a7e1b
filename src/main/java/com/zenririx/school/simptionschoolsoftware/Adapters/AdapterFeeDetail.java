/*
 * Turns a list of AllFeeDetailModel rows into fee_detail_row views for a RecyclerView. Each view
 * holder only caches the row's four TextViews, and onBindViewHolder copies the four strings of the
 * model at that position into them.
 */
package com.zenririx.school.simptionschoolsoftware.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenririx.school.simptionschoolsoftware.AllFeeDetailModel;
import com.zenririx.school.simptionschoolsoftware.R;

import java.util.ArrayList;

/**
 * Lists the fee heads of one fee detail, one row per head: head, total, paid and balance.
 */
public class AdapterFeeDetail extends RecyclerView.Adapter<AdapterFeeDetail.FeeViewHolder> {

    private Context mCtx;
    /**
     * Kept as passed, not copied, and it must not be null because getItemCount calls size on it;
     * later changes to it show only once the RecyclerView is told to rebind.
     */
    private ArrayList<AllFeeDetailModel> list;

    public AdapterFeeDetail(Context mCtx, ArrayList<AllFeeDetailModel> list) {
        this.mCtx = mCtx;
        this.list = list;
    }

    @Override
    public FeeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves attaching to the RecyclerView, while parent still supplies the
        // layout parameters for the row's root.
        View view = LayoutInflater.from(mCtx).inflate(R.layout.fee_detail_row, parent, false);
        return new FeeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FeeViewHolder holder, int position) {
        AllFeeDetailModel model = list.get(position);
        holder.head.setText(model.getSchool_fees_head());
        holder.total.setText(model.getSchool_total_fees());
        holder.paid.setText(model.getSchool_paid_fees());
        // The balance column shows school_remaining_fees as received, so paid and balance are
        // displayed as sent, with no sum checked here.
        holder.balance.setText(model.getSchool_remaining_fees());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class FeeViewHolder extends RecyclerView.ViewHolder {

        TextView head, total, paid, balance;

        public FeeViewHolder(View itemView) {
            super(itemView);
            head = itemView.findViewById(R.id.fee_head);
            total = itemView.findViewById(R.id.fee_total);
            paid = itemView.findViewById(R.id.fee_paid);
            balance = itemView.findViewById(R.id.fee_balance);
        }
    }
}
