/*
 * Hosts a ViewPager whose two-page FragmentPagerAdapter creates a fresh Register_Photo for each
 * page; the "documents" argument tells each one which list to show. The pager is linked to the tab
 * strip, so the titles from getPageTitle become the tabs.
 */
package com.zenririx.school.simptionschoolsoftware.TeacherApp;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.zenririx.school.simptionschoolsoftware.R;
import com.zenririx.school.simptionschoolsoftware.TeacherApp.studentregisterdata.Register_Photo;

/**
 * Student registration data: two tabs, each a Register_Photo picker. "Photos" opens the photo list,
 * "Documents" (argument documents = true) the document list.
 */
public class RegistrationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle bundle = new Bundle();
                // Only page 1 gets true. The adapter calls getItem only for a page it has not yet
                // created, and the arguments must be set before the fragment is attached.
                bundle.putBoolean("documents", position == 1);
                Register_Photo register_photo = new Register_Photo();
                register_photo.setArguments(bundle);
                return register_photo;
            }

            @Override
            public int getCount() {
                // getCount and the two-way choices in getItem and getPageTitle must change
                // together, because any position other than 0 is treated as the document page.
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "Photos" : "Documents";
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }
}
