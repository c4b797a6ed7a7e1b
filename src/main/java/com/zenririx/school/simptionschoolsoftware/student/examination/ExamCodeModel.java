/*
 * Plain getter/setter bean holding an exam type's name and code as strings; both are null until
 * set.
 */
package com.zenririx.school.simptionschoolsoftware.student.examination;

/** One exam type: its name and code. */
public class ExamCodeModel {

    private String examtypename;
    private String examecode;

    public String getExamtypename() {
        return examtypename;
    }

    public void setExamtypename(String examtypename) {
        this.examtypename = examtypename;
    }

    public String getExamecode() {
        return examecode;
    }

    public void setExamecode(String examecode) {
        this.examecode = examecode;
    }
}
