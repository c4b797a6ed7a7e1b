/*
 * Binds a list of AllFeeDetailModel rows to marksheet_row views in a RecyclerView.
 * onCreateViewHolder inflates a row, and its holder looks up the two TextViews once.
 * onBindViewHolder then copies two model fields into them for each visible position.
 */
package com.zenririx.school.simptionschoolsoftware.student.examination;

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
 * Lists a test marksheet, one row per subject. TestMarksheet reuses the fee model: the subject
 * name is in school_total_fees and the marks are in school_fees_head.
 */
public class MarksheetAdapter extends RecyclerView.Adapter<MarksheetAdapter.MarksViewHolder> {

    private Context mCtx;
    private ArrayList<AllFeeDetailModel> list;

    public MarksheetAdapter(Context mCtx, ArrayList<AllFeeDetailModel> list) {
        this.mCtx = mCtx;
        // Keeps the caller's list itself, so rows added to it appear once the caller notifies the
        // adapter.
        this.list = list;
    }

    @Override
    public MarksViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the view itself; parent is passed
        // only so the row's layout params apply.
        View view = LayoutInflater.from(mCtx).inflate(R.layout.marksheet_row, parent, false);
        return new MarksViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MarksViewHolder holder, int position) {
        AllFeeDetailModel model = list.get(position);
        // A null field sets empty text, leaving the view blank.
        holder.subject.setText(model.getSchool_total_fees());
        holder.marks.setText(model.getSchool_fees_head());
    }

    @Override
    public int getItemCount() {
        // Row count follows the list size at each call.
        return list.size();
    }

    class MarksViewHolder extends RecyclerView.ViewHolder {

        TextView subject, marks;

        public MarksViewHolder(View itemView) {
            super(itemView);
            subject = itemView.findViewById(R.id.marks_subject);
            marks = itemView.findViewById(R.id.marks_value);
        }
    }
}
