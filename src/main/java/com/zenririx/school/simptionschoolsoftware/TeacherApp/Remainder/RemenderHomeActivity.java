/*
 * Lets the teacher add and browse reminders stored through RemenderDatabase. The date field starts
 * at today, and a DatePickerDialog can replace it. Add saves the typed text with the current date
 * text, then rebuilds the list by rereading the whole table, newest first.
 */
package com.zenririx.school.simptionschoolsoftware.TeacherApp.Remainder;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zenririx.school.simptionschoolsoftware.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The teacher's reminders kept on the device: an add form (text, and a date picked from the
 * date field, today by default) above the list of saved reminders.
 */
public class RemenderHomeActivity extends AppCompatActivity {

    Toolbar toolbar;
    EditText remender_text;
    TextView remender_date;
    Button add;
    ListView listview;
    RemenderDatabase db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_remender_home);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Reminder");
        setSupportActionBar(toolbar);

        db = new RemenderDatabase(this);
        remender_text = findViewById(R.id.remender_text);
        remender_date = findViewById(R.id.remender_date);
        add = findViewById(R.id.add);
        listview = findViewById(R.id.listview);
        // Dates are kept as zero-padded year-month-day text, the same form the picker writes, so
        // every stored date has one shape.
        remender_date.setText(new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime()));

        remender_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always opens on today, not on the date already shown in the field.
                Calendar c = Calendar.getInstance();
                new DatePickerDialog(RemenderHomeActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar picked = Calendar.getInstance();
                        // DatePicker months start at 0, as Calendar's do, so the picked month
                        // passes through unchanged.
                        picked.set(year, monthOfYear, dayOfMonth);
                        remender_date.setText(new SimpleDateFormat("yyyy-MM-dd").format(picked.getTime()));
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty box is refused; text made only of spaces is still saved.
                if (remender_text.getText().toString().equalsIgnoreCase("")) {
                    remender_text.setError("Please Fill Input Details");
                } else {
                    db.addRemender(remender_text.getText().toString(), remender_date.getText().toString());
                    Toast.makeText(RemenderHomeActivity.this, "Reminder Added", Toast.LENGTH_SHORT).show();
                    // Only the text is cleared, so the chosen date stays for the next reminder.
                    remender_text.setText("");
                    showRemenders();
                }
            }
        });
        showRemenders();
    }

    private void showRemenders() {
        // Each call replaces the old adapter with a new SimpleAdapter over a fresh query. It puts
        // each map's "remender_date" into R.id.date and its "remender_text" into
        // R.id.remender_text.
        listview.setAdapter(new SimpleAdapter(this, db.getAllRemenders(), R.layout.teacher_remender_row,
                new String[]{"remender_date", "remender_text"}, new int[]{R.id.date, R.id.remender_text}));
    }
}
