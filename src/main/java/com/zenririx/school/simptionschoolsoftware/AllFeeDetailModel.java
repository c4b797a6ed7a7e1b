/*
 * Holds one fee head's strings, filled through setters and read by AdapterFeeDetail, which puts
 * head, total, paid and remaining straight into its row.
 */
package com.zenririx.school.simptionschoolsoftware;

/** One fee head of a fee detail (TestMarksheet reuses it: marks in school_fees_head, subject in school_total_fees). */
public class AllFeeDetailModel {

    /**
     * Every amount is kept as text, so nothing here adds or checks them, and a field that was
     * never set stays null.
     */
    private String school_fees_head;
    private String school_total_fees;
    private String school_remaining_fees;
    private String school_paid_fees;
    private String other_fee_amount1;

    public String getSchool_fees_head() {
        return school_fees_head;
    }

    public void setSchool_fees_head(String school_fees_head) {
        this.school_fees_head = school_fees_head;
    }

    public String getSchool_total_fees() {
        return school_total_fees;
    }

    public void setSchool_total_fees(String school_total_fees) {
        this.school_total_fees = school_total_fees;
    }

    public String getSchool_remaining_fees() {
        return school_remaining_fees;
    }

    public void setSchool_remaining_fees(String school_remaining_fees) {
        this.school_remaining_fees = school_remaining_fees;
    }

    public String getSchool_paid_fees() {
        return school_paid_fees;
    }

    public void setSchool_paid_fees(String school_paid_fees) {
        this.school_paid_fees = school_paid_fees;
    }

    /**
     * other_fee_amount1 can be set, but this class offers no getter to read it back.
     */
    public void setOther_fee_amount1(String other_fee_amount1) {
        this.other_fee_amount1 = other_fee_amount1;
    }
}
