/*
 * Plain bean pairing a subject's name with its mark, both kept as strings, so the mark is shown
 * exactly as received.
 */
package com.zenririx.school.simptionschoolsoftware.student.examination;

/** One subject of an exam with its marks. */
public class MarksModel {

    private String subject_name;
    private String subject_mark;

    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public String getSubject_mark() {
        return subject_mark;
    }

    public void setSubject_mark(String subject_mark) {
        this.subject_mark = subject_mark;
    }
}
