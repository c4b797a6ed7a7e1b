/*
 * Holds one attendance mark for one student. The constructor is the only place the six fields are
 * set, and no getter reads them, so the values are reached only through Gson's reflection on field
 * names.
 */
package com.zenririx.school.simptionschoolsoftware.TeacherApp.studentattentdance;

/** One student's attendance mark; the field names are the JSON keys Gson writes. */
public class AttendanceModel {

    private String attendance;
    private String student_roll_no;
    private String attendance_date;
    private String student_name;
    private String student_rf_id_number;
    private String remark;

    /**
     * All six parameters are Strings, so passing two of them in the wrong order still compiles and
     * sends the wrong value silently.
     */
    public AttendanceModel(String attendance, String student_roll_no, String attendance_date, String student_name,
                           String student_rf_id_number, String remark) {
        this.attendance = attendance;
        this.student_roll_no = student_roll_no;
        this.attendance_date = attendance_date;
        this.student_name = student_name;
        this.student_rf_id_number = student_rf_id_number;
        this.remark = remark;
    }
}
