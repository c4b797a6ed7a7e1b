/*
 * Plain holder pairing a complaint's s_no with its reply text, both strings.
 */
package com.zenririx.school.simptionschoolsoftware.student.complaint;

/** One teacher reply to a student complaint, identified by the complaint's s_no. */
public class ReplayModel {

    private String s_no;
    private String complaint_reply;

    /**
     * Fields not passed to a constructor stay null until their setters are called.
     */
    public ReplayModel() {
    }

    public ReplayModel(String s_no) {
        this.s_no = s_no;
    }

    public ReplayModel(String s_no, String complaint_reply) {
        this.s_no = s_no;
        this.complaint_reply = complaint_reply;
    }

    public String getS_no() {
        return s_no;
    }

    public void setS_no(String s_no) {
        this.s_no = s_no;
    }

    public String getComplaint_reply() {
        return complaint_reply;
    }

    public void setComplaint_reply(String complaint_reply) {
        this.complaint_reply = complaint_reply;
    }
}
