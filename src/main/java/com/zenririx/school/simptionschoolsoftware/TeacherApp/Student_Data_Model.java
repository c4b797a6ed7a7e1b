/*
 * Holds one student row of the teacher's class lists as strings for roll number, name, father's
 * name, contacts, attendance and several image or document fields. A boolean flag, read and
 * written through isChecked and setChecked, marks the row as selected. No field is computed or
 * checked, and each getter returns what its setter last stored.
 */
package com.zenririx.school.simptionschoolsoftware.TeacherApp;

/** One student of a class list (teacher screens); photos and documents are Base64 text. */
public class Student_Data_Model {

    /**
     * String fields start as null, so the getter of any field whose setter was never called
     * returns null.
     */
    private String stu_roll_no;
    private String stu_name;
    private String stu_photo;
    private String stu_parent_photo;
    private String stu_guardian_photo;
    private String stu_father_name;
    private String rf_id_no;
    private String stu_contact_number;
    private String student_father_contact_number;
    /**
     * Attendance is held as text, in whatever form the caller passes.
     */
    private String setattendance;
    private String student_last_passed_marksheet;
    private String student_tc;
    private String student_income_certificate;
    private String student_caste_certificate;
    private String student_dob_certificate;
    private String adhardcard_img;
    /**
     * Starts false, so each new row is unselected until setChecked(true) is called; the accessors
     * are named isChecked and setChecked even though they read and write this flag field.
     */
    private boolean flag;

    public String getStu_roll_no() {
        return stu_roll_no;
    }

    public void setStu_roll_no(String stu_roll_no) {
        this.stu_roll_no = stu_roll_no;
    }

    public String getStu_name() {
        return stu_name;
    }

    public void setStu_name(String stu_name) {
        this.stu_name = stu_name;
    }

    public String getStu_photo() {
        return stu_photo;
    }

    public void setStu_photo(String stu_photo) {
        this.stu_photo = stu_photo;
    }

    public String getStu_parent_photo() {
        return stu_parent_photo;
    }

    public void setStu_parent_photo(String stu_parent_photo) {
        this.stu_parent_photo = stu_parent_photo;
    }

    public String getStu_guardian_photo() {
        return stu_guardian_photo;
    }

    public void setStu_guardian_photo(String stu_guardian_photo) {
        this.stu_guardian_photo = stu_guardian_photo;
    }

    public String getStu_father_name() {
        return stu_father_name;
    }

    public void setStu_father_name(String stu_father_name) {
        this.stu_father_name = stu_father_name;
    }

    /**
     * rf_id_no, stu_contact_number, student_father_contact_number and setattendance have setters
     * only, so nothing can read them back through this class.
     */
    public void setRf_id_no(String rf_id_no) {
        this.rf_id_no = rf_id_no;
    }

    public void setStu_contact_number(String stu_contact_number) {
        this.stu_contact_number = stu_contact_number;
    }

    public void setStudent_father_contact_number(String student_father_contact_number) {
        this.student_father_contact_number = student_father_contact_number;
    }

    public void setSetattendance(String setattendance) {
        this.setattendance = setattendance;
    }

    public String getStudent_last_passed_marksheet() {
        return student_last_passed_marksheet;
    }

    public void setStudent_last_passed_marksheet(String student_last_passed_marksheet) {
        this.student_last_passed_marksheet = student_last_passed_marksheet;
    }

    public String getStudent_tc() {
        return student_tc;
    }

    public void setStudent_tc(String student_tc) {
        this.student_tc = student_tc;
    }

    public String getStudent_income_certificate() {
        return student_income_certificate;
    }

    public void setStudent_income_certificate(String student_income_certificate) {
        this.student_income_certificate = student_income_certificate;
    }

    public String getStudent_caste_certificate() {
        return student_caste_certificate;
    }

    public void setStudent_caste_certificate(String student_caste_certificate) {
        this.student_caste_certificate = student_caste_certificate;
    }

    public String getStudent_dob_certificate() {
        return student_dob_certificate;
    }

    public void setStudent_dob_certificate(String student_dob_certificate) {
        this.student_dob_certificate = student_dob_certificate;
    }

    public String getAdhardcard_img() {
        return adhardcard_img;
    }

    public void setAdhardcard_img(String adhardcard_img) {
        this.adhardcard_img = adhardcard_img;
    }

    public boolean isChecked() {
        return flag;
    }

    public void setChecked(boolean flag) {
        this.flag = flag;
    }
}
