/*
 * Plain bean for a faculty member's id, name, contact, photo, email and qualification, with a
 * shared comparator for sorting by name.
 */
package com.zenririx.school.simptionschoolsoftware.student.facultyinformation;

import java.util.Comparator;

/** One faculty member; the photo is Base64 text. */
public class Contact6 {

    /**
     * A primitive int, so it reads 0 until set by the id constructor or the setter.
     */
    private int emp_id;
    private String emp_name;
    private String emp_contact;
    private String emp_photo;
    private String emp_email;
    private String emp_qualification;

    /** Orders faculty by name. */
    public static Comparator<Contact6> NameComparator = new Comparator<Contact6>() {
        @Override
        public int compare(Contact6 c1, Contact6 c2) {
            // Ignores case, so "alpha" sorts before "Beta", where compareTo would put "Beta"
            // first. Every element sorted needs a non-null name, since the first name's
            // compareToIgnoreCase is called on it.
            return c1.getEmp_name().compareToIgnoreCase(c2.getEmp_name());
        }
    };

    public Contact6() {
    }

    /**
     * Sets only the id; every string field stays null.
     */
    public Contact6(int emp_id) {
        this.emp_id = emp_id;
    }

    public int getEmp_id() {
        return emp_id;
    }

    public void setEmp_id(int emp_id) {
        this.emp_id = emp_id;
    }

    public String getEmp_name() {
        return emp_name;
    }

    public void setEmp_name(String emp_name) {
        this.emp_name = emp_name;
    }

    public String getEmp_contact() {
        return emp_contact;
    }

    public void setEmp_contact(String emp_contact) {
        this.emp_contact = emp_contact;
    }

    public String getEmp_photo() {
        return emp_photo;
    }

    public void setEmp_photo(String emp_photo) {
        this.emp_photo = emp_photo;
    }

    public String getEmp_email() {
        return emp_email;
    }

    public void setEmp_email(String emp_email) {
        this.emp_email = emp_email;
    }

    public String getEmp_qualification() {
        return emp_qualification;
    }

    public void setEmp_qualification(String emp_qualification) {
        this.emp_qualification = emp_qualification;
    }
}
