/*
 * Fills a RecyclerView with one card per fee entry from a list of Model objects, showing its name,
 * total, balance, paid amount and session. onBindViewHolder fills each card and wires three click
 * paths. The checkbox toggles four amount views and, when cleared, broadcasts a "custom-message"
 * intent with code "2". The pay button broadcasts the same action with code "0", plus the row's
 * fee name, total, position and fee code. The view button opens newFeeDetail with the
 * installment's zero-based index. Broadcasts go through LocalBroadcastManager, so only receivers
 * in this app's process hear them, and the counters checkdata and payClicked are adapter fields
 * shared by every row.
 */
package com.zenririx.school.simptionschoolsoftware.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zenririx.school.simptionschoolsoftware.TeacherApp.studentattentdance.AttendanceModel;
import com.zenririx.school.simptionschoolsoftware.NewModel;
import com.zenririx.school.simptionschoolsoftware.R;
import com.zenririx.school.simptionschoolsoftware.newFeeDetail;
import com.zenririx.school.simptionschoolsoftware.student.fees.Model;

import java.util.ArrayList;
import java.util.List;

public class AdapterForInstallment extends RecyclerView.Adapter<AdapterForInstallment.ProductViewHolder> {

    /**
     * Sent as the "item" extra when a checkbox is cleared, then reset to 0; nothing in this
     * adapter raises it.
     */
    int checkdata = 0;
    public static final String PREFS_GAME = "com.zenririx.papp.paytm";
    public static final String GAME_SCORE = "index";
    private Context mCtx;
    private List<Model> productList;
    String minusdata;
    ArrayList<AttendanceModel> attendanceModels;
    /**
     * Starts at 0 and becomes 1 at the first pay click in any row, staying 1 for the adapter's
     * lifetime; it gates hiding the checkbox.
     */
    int payClicked = 0;
    int selectedPosition = 0;
    String schoolcode;
    private List<NewModel> list;
    String rollno;

    //getting the context and product list with constructor
    public AdapterForInstallment(Context mCtx, List<Model> productList, String schoolcode, String rollno) {
        this.mCtx = mCtx;
        this.productList = productList;
        this.schoolcode = schoolcode;
        this.rollno = rollno;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the XML root's layout parameters are not resolved
        // against the RecyclerView.
        View view = LayoutInflater.from(mCtx).inflate(R.layout.scopelist, null);
        return new ProductViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ProductViewHolder holder, final int position) {

        // position is final so the click listeners below capture the position this holder was
        // bound at.
        final Model product = productList.get(position);
        holder.textViewTitle.setText(product.getFees());
        holder.totalfee.setText("Your Total Fee       "+product.getTotalFee());
        holder.totalbal.setText("Payable Fee           "+product.getTotalBalance());
        holder.totalpaid.setText("Your Paid Fee        "+product.getPaid_total());
        holder.session.setText("Fee Session           "+product.getSession_value());


        // A balance of exactly "0", compared as text ignoring case, marks the fee settled: the
        // title, checkbox, pay and view buttons are hidden and the paid image is shown. A balance
        // such as "0.00" does not match and takes the unpaid branch.
        if (product.getTotalBalance().equalsIgnoreCase("0")){
            holder.img.setBackgroundResource(R.drawable.ic_check_circle_black_24dp);
            holder.textViewTitle.setVisibility(View.GONE);
            holder.selectfee.setVisibility(View.GONE);
            holder.payfee.setVisibility(View.GONE);
            holder.viewdata.setVisibility(View.GONE);

            holder.paid.setVisibility(View.VISIBLE);
        }else {
            holder.textViewTitle.setVisibility(View.VISIBLE);

            holder.totalbal.setTextColor(Color.parseColor("#FFCF334A"));
        }


        holder.selectfee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads the checkbox state after the click has toggled it, so checked
                // means it was just ticked.
                if (holder.selectfee.isChecked()) {
                    holder.transportfee.setVisibility(View.VISIBLE);
                    holder.tamount.setVisibility(View.VISIBLE);
                    holder.tamount2.setVisibility(View.VISIBLE);
                    holder.tamount3.setVisibility(View.VISIBLE);
                    holder.tamount4.setVisibility(View.VISIBLE);

                } else {
                    // Clearing the box broadcasts code "2" with checkdata as the item before
                    // zeroing it, then hides the four amount views again.
                    Intent intent = new Intent("custom-message");
                    intent.putExtra("item", String.valueOf(checkdata));
                    intent.putExtra("code", "2");
                    checkdata = 0;
                    LocalBroadcastManager.getInstance(mCtx).sendBroadcast(intent);

                    holder.transportfee.setVisibility(View.GONE);
                    holder.tamount.setVisibility(View.GONE);
                    holder.tamount2.setVisibility(View.GONE);
                    holder.tamount3.setVisibility(View.GONE);
                    holder.tamount4.setVisibility(View.GONE);
                }
            }
        });


        holder.payfee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first pay click the adapter receives hides a checkbox, and only in that
                // click's row; later clicks in any row skip this step but still broadcast.
                if (payClicked == 0) {
                    holder.selectfee.setVisibility(View.GONE);
                    payClicked = 1;
                }
                String fees = product.getFees();
                // Code "0" marks a pay request. "payble" carries the row's total fee and "index"
                // the bound position as a string; for example, the third card sends "2".
                Intent intent = new Intent("custom-message");
                intent.putExtra("item", fees);
                intent.putExtra("code", "0");
                intent.putExtra("payble", product.getTotalFee());
                intent.putExtra("index", String.valueOf(position));
                intent.putExtra("fees_code", product.getFeesCode());
                LocalBroadcastManager.getInstance(mCtx).sendBroadcast(intent);
            }
        });

        holder.viewdata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a subclass's openDetail returns true, the installment-name mapping below is
                // skipped.
                if (openDetail(position)) return;

                // Each branch matches the fee name "InstallmentN" ignoring case, shows the name in
                // a toast, and passes N−1 as the "data" extra, which newFeeDetail parses as an
                // index into the server's fees array. For example, "Installment3" sends "2" and
                // selects the third entry. Names outside Installment1 to Installment12 start
                // nothing.
                if (product.getFees().equalsIgnoreCase("Installment1")){

                    Toast.makeText(mCtx,product.getFees() ,Toast.LENGTH_SHORT).show();
                    Intent intent= new Intent(mCtx, newFeeDetail.class);
                    intent.putExtra("data", "0");
                    intent.putExtra("schoolcode", schoolcode);
                    intent.putExtra("rollno", rollno);
                    mCtx.startActivity(intent);
                }else if (product.getFees().equalsIgnoreCase("Installment2")){

                    Toast.makeText(mCtx,product.getFees() ,Toast.LENGTH_SHORT).show();
                    Intent intent= new Intent(mCtx, newFeeDetail.class);
                    intent.putExtra("data", "1");
                    intent.putExtra("schoolcode", schoolcode);
                    intent.putExtra("rollno", rollno);
                    mCtx.startActivity(intent);
                }else if (product.getFees().equalsIgnoreCase("Installment3")){

                    Toast.makeText(mCtx,product.getFees() ,Toast.LENGTH_SHORT).show();
                    Intent intent= new Intent(mCtx, newFeeDetail.class);
                    intent.putExtra("data", "2");
                    intent.putExtra("schoolcode", schoolcode);
                    intent.putExtra("rollno", rollno);
                    mCtx.startActivity(intent);
                }else if (product.getFees().equalsIgnoreCase("Installment4")){

                    Toast.makeText(mCtx,product.getFees() ,Toast.LENGTH_SHORT).show();
                    Intent intent= new Intent(mCtx, newFeeDetail.class);
                    intent.putExtra("data", "3");
                    intent.putExtra("schoolcode", schoolcode);
                    intent.putExtra("rollno", rollno);
                    mCtx.startActivity(intent);
                }else if (product.getFees().equalsIgnoreCase("Installment5")){

                    Toast.makeText(mCtx,product.getFees() ,Toast.LENGTH_SHORT).show();
                    Intent intent= new Intent(mCtx, newFeeDetail.class);
                    intent.putExtra("data", "4");
                    intent.putExtra("schoolcode", schoolcode);
                    intent.putExtra("rollno", rollno);
                    mCtx.startActivity(intent);
                }else if (product.getFees().equalsIgnoreCase("Installment6")){

                    Toast.makeText(mCtx,product.getFees() ,Toast.LENGTH_SHORT).show();
                    Intent intent= new Intent(mCtx, newFeeDetail.class);
                    intent.putExtra("data", "5");
                    intent.putExtra("schoolcode", schoolcode);
                    intent.putExtra("rollno", rollno);
                    mCtx.startActivity(intent);
                }else if (product.getFees().equalsIgnoreCase("Installment7")){

                    Toast.makeText(mCtx,product.getFees() ,Toast.LENGTH_SHORT).show();
                    Intent intent= new Intent(mCtx, newFeeDetail.class);
                    intent.putExtra("data", "6");
                    intent.putExtra("schoolcode", schoolcode);
                    intent.putExtra("rollno", rollno);
                    mCtx.startActivity(intent);
                }else if (product.getFees().equalsIgnoreCase("Installment8")){

                    Toast.makeText(mCtx,product.getFees() ,Toast.LENGTH_SHORT).show();
                    Intent intent= new Intent(mCtx, newFeeDetail.class);
                    intent.putExtra("data", "7");
                    intent.putExtra("schoolcode", schoolcode);
                    intent.putExtra("rollno", rollno);
                    mCtx.startActivity(intent);
                }else if (product.getFees().equalsIgnoreCase("Installment9")){

                    Toast.makeText(mCtx,product.getFees() ,Toast.LENGTH_SHORT).show();
                    Intent intent= new Intent(mCtx, newFeeDetail.class);
                    intent.putExtra("data", "8");
                    intent.putExtra("schoolcode", schoolcode);
                    intent.putExtra("rollno", rollno);
                    mCtx.startActivity(intent);
                }else if (product.getFees().equalsIgnoreCase("Installment10")){

                    Toast.makeText(mCtx,product.getFees() ,Toast.LENGTH_SHORT).show();
                    Intent intent= new Intent(mCtx, newFeeDetail.class);
                    intent.putExtra("data", "9");
                    intent.putExtra("schoolcode", schoolcode);
                    intent.putExtra("rollno", rollno);
                    mCtx.startActivity(intent);
                }else if (product.getFees().equalsIgnoreCase("Installment11")){

                    Toast.makeText(mCtx,product.getFees() ,Toast.LENGTH_SHORT).show();
                    Intent intent= new Intent(mCtx, newFeeDetail.class);
                    intent.putExtra("data", "10");
                    intent.putExtra("schoolcode", schoolcode);
                    intent.putExtra("rollno", rollno);
                    mCtx.startActivity(intent);
                }else if (product.getFees().equalsIgnoreCase("Installment12")){

                    Toast.makeText(mCtx,product.getFees() ,Toast.LENGTH_SHORT).show();
                    Intent intent= new Intent(mCtx, newFeeDetail.class);
                    intent.putExtra("data", "11");
                    intent.putExtra("schoolcode", schoolcode);
                    intent.putExtra("rollno", rollno);
                    mCtx.startActivity(intent);
                }



            }
        });
    }
    /**
     * Lets a subclass open its own detail screen for the row at position; returning false keeps
     * the installment-name mapping to newFeeDetail.
     */
    protected boolean openDetail(int position) {
        return false;
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }


    /**
     * Holds the card's views, looked up once per holder by id from the scopelist layout.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {

        TextView textViewTitle,viewdata;
        RelativeLayout relativeLayout;
        Spinner spinner;
        TextView totalfee;
        TextView totalbal;
        TextView totalpaid;
        CheckBox selectfee;
        TextView transportfee;
        TextView tamount;
        TextView tamount2;
        TextView tamount4;
        TextView tamount3;
        TextView payfee;
        ImageView paid;
        ImageView img;
        TextView session;

        public ProductViewHolder(View itemView) {
            super(itemView);

            textViewTitle = itemView.findViewById(R.id.example1);
            viewdata = itemView.findViewById(R.id.view);
            totalpaid = itemView.findViewById(R.id.paidfee);
            totalbal = itemView.findViewById(R.id.totalbal);
            totalfee = itemView.findViewById(R.id.totalfeee);
            selectfee = itemView.findViewById(R.id.selectfee);
            transportfee = itemView.findViewById(R.id.transportfee);
            tamount = itemView.findViewById(R.id.tamount);
            tamount2 = itemView.findViewById(R.id.tamount2);
            tamount3 = itemView.findViewById(R.id.tamount3);
            tamount4 = itemView.findViewById(R.id.tamount4);
            relativeLayout = itemView.findViewById(R.id.one);
            payfee = itemView.findViewById(R.id.pay_now);
            paid=itemView.findViewById(R.id.paid);
            session=itemView.findViewById(R.id.session);
            img=itemView.findViewById(R.id.imageview);

        }
    }

    /**
     * Returning the position makes every row its own view type, so RecyclerView reuses a holder
     * only for rows at the same position. onCreateViewHolder ignores the type and inflates the
     * same layout each time.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


}
