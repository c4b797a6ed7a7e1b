package com.zenririx.school.simptionschoolsoftware.TeacherApp.studentregisterdata;

import android.os.Bundle;

/**
 * TakePhoto for one of a student's documents (extras document_type and stu_roll_no): uploads it
 * and opens the document list again.
 */
public class UploadDocumentImage extends TakePhoto {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        student_roll = getIntent().getStringExtra("stu_roll_no");
        type = getIntent().getStringExtra("document_type");
        upload_file = "upload_document.php";
        type_name = "document_type";
        list = CheckDocumentActivity.class;
    }
}
