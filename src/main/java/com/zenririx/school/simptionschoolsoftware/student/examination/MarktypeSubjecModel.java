package com.zenririx.school.simptionschoolsoftware.student.examination;

/** Element type of the exam screens' mark lists; no member is used. */
public class MarktypeSubjecModel {
}
