/*
 * Plain bean for one gallery entry: serial number, name and cover image text, each a string that
 * is null until set.
 */
package com.zenririx.school.simptionschoolsoftware.student.gallery;

/** One gallery: its number, name and a Base64 cover image. */
public class Contact1 {

    private String s_no;
    private String gallery_name;
    private String image_name;

    public String getS_no() {
        return s_no;
    }

    public void setS_no(String s_no) {
        this.s_no = s_no;
    }

    public String getGallery_name() {
        return gallery_name;
    }

    public void setGallery_name(String gallery_name) {
        this.gallery_name = gallery_name;
    }

    public String getImage_name() {
        return image_name;
    }

    public void setImage_name(String image_name) {
        this.image_name = image_name;
    }
}
