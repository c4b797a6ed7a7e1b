/*
 * Holds one fee row as text: the fee type name, the total, paid and remaining amounts, and a code.
 * GetAllFeeInstallMent fills one per server entry, and its adapter reads it for each row.
 */
package com.zenririx.school.simptionschoolsoftware.student.fees;

public class GetAllFeeMonthModel {
    String monthname;
    String Paidbalance;
    String remainingbalance;

    /**
     * Amounts stay strings, so they are shown exactly as sent and the adapter's zero check is a
     * text comparison.
     */
    String totalbalance;

    String serialno;

    public void setMonthname(String monthname) {
        this.monthname = monthname;
    }

    public String getSerialno() {
        return serialno;
    }

    public void setSerialno(String serialno) {
        this.serialno = serialno;
    }

    public String getTotalbalance() {
        return totalbalance;
    }

    public void setTotalbalance(String totalbalance) {
        this.totalbalance = totalbalance;
    }

    public String getPaidbalance() {
        return Paidbalance;
    }

    public void setPaidbalance(String paidbalance) {
        Paidbalance = paidbalance;
    }



    public String getRemainingbalance() {
        return remainingbalance;
    }

    public void setRemainingbalance(String remainingbalance) {
        this.remainingbalance = remainingbalance;
    }

    public String getMonthname() {
        return monthname;
    }
}
