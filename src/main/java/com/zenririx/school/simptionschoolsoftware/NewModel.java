package com.zenririx.school.simptionschoolsoftware;

/** Element type of an unused list in AdapterForInstallment; no member is used. */
public class NewModel {
}
