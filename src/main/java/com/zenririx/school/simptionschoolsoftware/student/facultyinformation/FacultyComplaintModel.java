/*
 * Plain bean holding a teacher-written complaint's serial number, date, text, reply and student
 * roll number as strings. Each field starts null and is filled through its setter.
 */
package com.zenririx.school.simptionschoolsoftware.student.facultyinformation;

/** One complaint a teacher wrote about the student. */
public class FacultyComplaintModel {

    private String s_no;
    private String complaint_date;
    private String complaint;
    private String reply;
    private String student_roll_no;

    public void setS_no(String s_no) {
        this.s_no = s_no;
    }

    public String getComplaint_date() {
        return complaint_date;
    }

    public void setComplaint_date(String complaint_date) {
        this.complaint_date = complaint_date;
    }

    public String getComplaint() {
        return complaint;
    }

    public void setComplaint(String complaint) {
        this.complaint = complaint;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public void setStudent_roll_no(String student_roll_no) {
        this.student_roll_no = student_roll_no;
    }
}
