/*
 * Plain holder for one fee record kept as six strings: total fee, total balance, paid total,
 * session value, a fees value and a fee code.
 */
package com.zenririx.school.simptionschoolsoftware.student.fees;

public class Model {
    /**
     * Every field starts null and changes only through its setter; nothing is parsed or checked,
     * so amounts stay whatever text the caller supplied.
     */
    String TotalFee,TotalBalance,paid_total,session_value,fees,feesCode;

    public String getTotalFee() {
        return TotalFee;
    }

    public String getFeesCode() {
        return feesCode;
    }

    public void setFeesCode(String feesCode) {
        this.feesCode = feesCode;
    }

    public void setTotalFee(String totalFee) {
        TotalFee = totalFee;
    }

    public String getTotalBalance() {
        return TotalBalance;
    }

    public void setTotalBalance(String totalBalance) {
        TotalBalance = totalBalance;
    }

    public String getPaid_total() {
        return paid_total;
    }

    public void setPaid_total(String paid_total) {
        this.paid_total = paid_total;
    }

    public String getSession_value() {
        return session_value;
    }

    public void setSession_value(String session_value) {
        this.session_value = session_value;
    }

    public String getFees() {
        return fees;
    }

    public void setFees(String fees) {
        this.fees = fees;
    }
}
