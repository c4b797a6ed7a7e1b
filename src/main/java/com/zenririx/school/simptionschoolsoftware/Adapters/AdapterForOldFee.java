package com.zenririx.school.simptionschoolsoftware.Adapters;

import android.content.Context;
import android.content.Intent;

import com.zenririx.school.simptionschoolsoftware.student.fees.OldFees.NewOldAllFeeDetail;
import com.zenririx.school.simptionschoolsoftware.student.fees.Model;

import java.util.List;

/**
 * AdapterForInstallment for old fees: view-detail opens NewOldAllFeeDetail with the row position as
 * "data"; select and pay work as in AdapterForInstallment.
 */
public class AdapterForOldFee extends AdapterForInstallment {

    private Context mCtx;

    public AdapterForOldFee(Context mCtx, List<Model> productList, String schoolcode, String rollno) {
        super(mCtx, productList, schoolcode, rollno);
        this.mCtx = mCtx;
    }

    @Override
    protected boolean openDetail(int position) {
        Intent intent = new Intent(mCtx, NewOldAllFeeDetail.class);
        intent.putExtra("data", String.valueOf(position));
        intent.putExtra("schoolcode", schoolcode);
        intent.putExtra("rollno", rollno);
        mCtx.startActivity(intent);
        return true;
    }
}
