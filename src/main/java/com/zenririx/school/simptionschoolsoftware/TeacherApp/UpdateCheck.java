package com.zenririx.school.simptionschoolsoftware.TeacherApp;

import android.app.Activity;
import android.app.Dialog;

public class UpdateCheck extends Dialog {
    public UpdateCheck(Activity activity) {
        super(activity);
    }
}
