/*
 * Builds the class and section pickers from the user-rights strings stored in the session and
 * passes the chosen pair, with the default session, to the next screen. onCreateView splits the
 * class string and the section string on "|?|" into two lists that line up by index, and installs
 * touch listeners that open picker dialogs. Picking a class records it, clears any chosen section
 * and calls splitSection with the class's index, which refills the section picker from that
 * class's "_"-joined entry. The show button reads classname1, section and the default session from
 * the fields the pickers write.
 */
package com.zenririx.school.simptionschoolsoftware.TeacherApp.studentregisterdata;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zenririx.school.simptionschoolsoftware.R;
import com.zenririx.school.simptionschoolsoftware.TeacherApp.Session;
import com.zenririx.school.simptionschoolsoftware.TeacherApp.Sharedpreference;
import com.zenririx.school.simptionschoolsoftware.TeacherApp.Student_Data_Model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lets the teacher pick a class and one of its sections, with the session fixed to the default,
 * then opens the photo list for that group, or its document list when the argument "documents" is true.
 */
public class Register_Photo extends Fragment {

    AlertDialog alertDialog;
    TextView select_class, select_section, select_session;
    Button show;
    Session session;
    ListView listView;
    String domain;
    SharedPreferences sharedPreferences;

    /**
     * These start as empty strings, so pressing show before picking sends empty extras rather than
     * null.
     */
    String urlname, classname1 = "", section = "", session1 = "";
    /**
     * Static, so every instance of this fragment shares them, and each onCreateView overwrites
     * them.
     */
    static String userdatabasename, userclass_name, usersection;

    CardView class_cardview, section_cardview, session_cardview;

    ArrayList<String> current_section1;
    ArrayList<String> classname;
    ArrayList<String> sectionname;
    ArrayList<String> session_name;
    /**
     * Holds the sections of the class picked last. It stays empty until a class is chosen, so the
     * section picker then opens with no items.
     */
    ArrayList<String> getsectionname;
    ArrayList<Student_Data_Model> arrayList;

    /**
     * Comes from the session's "defualt_session" entry, and it is what show sends as session1.
     */
    String getstaticsession;

    int sectionNumber;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.teacher_activity_register__photo, container, false);

        sharedPreferences = Sharedpreference.with(getActivity()).getSharedPreferences();
        domain = sharedPreferences.getString("domain", "");

        session = new Session(getActivity());
        HashMap<String, String> user = session.getData();
        urlname = user.get("urlname");

        classname = new ArrayList<>();
        sectionname = new ArrayList<>();
        getsectionname=new ArrayList<>();

        HashMap<String, String> userpannel = session.getpennel();
        getstaticsession = userpannel.get("defualt_session");
        Log.e("getstaticsession: ", getstaticsession);

        HashMap<String, String> userrights = session.getDatabaseName();
        userdatabasename = userrights.get("userrightsdbname");

        userclass_name = userrights.get("Userrightclass");
        usersection = userrights.get("userrightsection");

        // The pattern matches the literal separator "|?|". Example: classes "V|?|VI" and sections
        // "A_B|?|C" give classname [V, VI] and sectionname [A_B, C], so index 1 pairs class VI
        // with the section string "C".
        String section_name[] = usersection.split("\\|\\?\\|");
        String class_name[] = userclass_name.split("\\|\\?\\|");

        for (int i = 0; i < class_name.length; i++) {
            classname.add(class_name[i]);
        }

        for (int i = 0; i < section_name.length; i++) {
            sectionname.add(section_name[i]);
        }

        current_section1 = new ArrayList<>();
        session_name = new ArrayList<>();
        arrayList = new ArrayList<>();

        select_class = rootview.findViewById(R.id.classselect);
        listView = rootview.findViewById(R.id.listview);
        select_section = rootview.findViewById(R.id.sectionselect);
        select_session = rootview.findViewById(R.id.session);
        show = rootview.findViewById(R.id.show);

        class_cardview = rootview.findViewById(R.id.class_cardview);
        section_cardview = rootview.findViewById(R.id.section_cardview);
        session_cardview = rootview.findViewById(R.id.session_cardview);

        // The touch listeners are installed below, so the picker opens on ACTION_DOWN from the
        // first tap, and because onTouch returns true, this click listener does not run on a tap.
        select_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchClass();
            }
        });

        select_section.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchSection();
            }
        });
        // Each call replaces the view's touch listener, so calling them again from the click
        // listeners above changes nothing.
        fetchClass();
        fetchSection();

        // Shows the default session that show will send.
        select_session.setText(getstaticsession);

        show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the values as extras without checking them. ClickStudentPhotoActivity
                // and CheckDocumentActivity reject empty ones.
                Intent intent=new Intent(getActivity(),getArguments().getBoolean("documents")?CheckDocumentActivity.class:ClickStudentPhotoActivity.class);
                intent.putExtra("session1",getstaticsession);
                intent.putExtra("section",section);
                intent.putExtra("classname1",classname1);
                startActivity(intent);
            }
        });

        return rootview;
    }

    private void fetchSession() {
        select_session.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only ACTION_DOWN opens the dialog. Returning true for every event keeps the MOVE
                // and UP of the same touch from reaching the view, so one tap opens one dialog.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    final CharSequence[] charSequence1 = session_name.toArray(new CharSequence[session_name.size()]);
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    LayoutInflater inflater = getLayoutInflater();
                    View view1 = inflater.inflate(R.layout.teacher_select_session, null);
                    builder.setCustomTitle(view1);
                    builder.setItems(charSequence1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            select_session.setText(charSequence1[which]);
                            session1 = String.valueOf(charSequence1[which]);
                        }
                    });
                    alertDialog = builder.create();
                    alertDialog.show();
                }
                return true;
            }
        });
    }

    private void fetchSection() {

        select_section.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    // Built from getsectionname at touch time, so it matches the class picked
                    // last. The array is final, so the item listener indexes the same snapshot the
                    // dialog shows.
                    final CharSequence[] charSequence1 = getsectionname.toArray(new CharSequence[getsectionname.size()]);
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    LayoutInflater inflater = getLayoutInflater();
                    View view1 = inflater.inflate(R.layout.teacher_select_section, null);
                    builder.setCustomTitle(view1);
                    builder.setItems(charSequence1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            select_section.setText(charSequence1[which]);
                            section = String.valueOf(charSequence1[which]);
                        }
                    });
                    alertDialog = builder.create();
                    alertDialog.show();
                }
                return true;
            }
        });
    }

    private void fetchClass() {

        select_class.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Runs on every touch event, before the action check.
                current_section1.clear();

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // A fresh array is built on each touch and captured by the item listener
                    // below, so "which" indexes the list the user actually saw.
                    final CharSequence[] charSequence = classname.toArray(new CharSequence[classname.size()]);
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    LayoutInflater inflater = getLayoutInflater();
                    View view1 = inflater.inflate(R.layout.teacher_selectclass, null);
                    builder.setCustomTitle(view1);
                    builder.setItems(charSequence, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            select_class.setText(String.valueOf(charSequence[which]));
                            classname1 = String.valueOf(charSequence[which]);
                            // Clears the section because the previous one may not exist in the
                            // newly picked class.
                            select_section.setText("");
                            section = "";

                            Log.e("value=>>",String.valueOf(which));
                            // "which" is the class's index in classname, and the same index
                            // selects its entry in sectionname. It is passed as a string and
                            // parsed back in splitSection.
                            splitSection(String.valueOf(which));
                        }
                    });
                    alertDialog = builder.create();
                    alertDialog.show();
                }
                return true;
            }

        });
    }

    /**
     * Replaces the section choices with the parts of the picked class's section entry. Example:
     * position "0" with sectionname [A_B, C] leaves getsectionname as [A, B]. An index past the
     * end of sectionname throws IndexOutOfBoundsException, so the two rights strings need the same
     * number of entries.
     */
    public void splitSection(String position){
        String s=sectionname.get(Integer.parseInt(position));
        getsectionname.clear(); // Clear previous section names
        String section_array[]=s.split("_");
        for (int i = 0; i < section_array.length; i++) {
            getsectionname.add(section_array[i]);
        }
    }
}
