/*
 * Holds one leave application as eight String fields, each with a getter and setter. Nothing is
 * checked or converted, so dates and the day count stay as text exactly as they were set.
 */
package com.zenririx.school.simptionschoolsoftware.TeacherApp.leaveraproval;

/** One leave application of a student. */
public class LeaveStudentModel {

    private String s_no;
    private String stu_name;
    private String applaction_status;
    private String stu_class;
    private String stu_roll_no;
    /**
     * Dates are kept in whatever format the setter receives; nothing here parses or compares them.
     */
    private String from_date;
    private String to_date;
    /**
     * The day count is stored on its own rather than worked out from from_date and to_date, so
     * nothing keeps the three values consistent.
     */
    private String total_days;

    public String getS_no() {
        return s_no;
    }

    public void setS_no(String s_no) {
        this.s_no = s_no;
    }

    public String getStu_name() {
        return stu_name;
    }

    public void setStu_name(String stu_name) {
        this.stu_name = stu_name;
    }

    public String getApplaction_status() {
        return applaction_status;
    }

    public void setApplaction_status(String applaction_status) {
        this.applaction_status = applaction_status;
    }

    public String getStu_class() {
        return stu_class;
    }

    public void setStu_class(String stu_class) {
        this.stu_class = stu_class;
    }

    public String getStu_roll_no() {
        return stu_roll_no;
    }

    public void setStu_roll_no(String stu_roll_no) {
        this.stu_roll_no = stu_roll_no;
    }

    public String getFrom_date() {
        return from_date;
    }

    public void setFrom_date(String from_date) {
        this.from_date = from_date;
    }

    public String getTo_date() {
        return to_date;
    }

    public void setTo_date(String to_date) {
        this.to_date = to_date;
    }

    public String getTotal_days() {
        return total_days;
    }

    public void setTotal_days(String total_days) {
        this.total_days = total_days;
    }
}
