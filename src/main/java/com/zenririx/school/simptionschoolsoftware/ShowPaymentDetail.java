package com.zenririx.school.simptionschoolsoftware;

import android.support.v7.app.AppCompatActivity;

public class ShowPaymentDetail extends AppCompatActivity {
}
