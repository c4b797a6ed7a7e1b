package com.zenririx.school.simptionschoolsoftware.student.slider;

/** Same collapse-with-"Continue..." logic as ResizableCustomView2. */
public class ResizableCustomView3 extends ResizableCustomView2 {
}
