/*
 * Feeds a RecyclerView from a list of MyCustomerModel, one row_mycustomer row per entry.
 * onCreateViewHolder inflates a row and looks up its five text views once, and onBindViewHolder
 * copies one model's name, mobile, email, date and address into a recycled holder.
 */
package com.welvarex.mobileapp.bansalshoppingfos.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvarex.mobileapp.bansalshoppingfos.R;
import com.welvarex.mobileapp.bansalshoppingfos.model.MyCustomerModel;

import java.util.List;

public class MyCustomerAdapter extends RecyclerView.Adapter<MyCustomerAdapter.MyViewHolder> {

    private Context context;
    /**
     * Held by reference, not copied, so changes the caller makes to this list show only after the
     * adapter is notified; it must not be null, as getItemCount reads its size.
     */
    private List<MyCustomerModel> mycustmerlist;

    public MyCustomerAdapter(Context context, List<MyCustomerModel> mycustmerlist) {
        this.context = context;
        this.mycustmerlist = mycustmerlist;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is passed
        // only so the row's layout params come from it.
        View view = LayoutInflater.from(context).inflate(R.layout.row_mycustomer, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Rows follow list order, so position 0 shows the first customer in the list.
        MyCustomerModel model = mycustmerlist.get(position);
        holder.tv_customer_name.setText(model.getCustomer_name());
        holder.tv_mobileno.setText(model.getMobileno());
        holder.tv_email.setText(model.getEmail());
        holder.tv_dateandtime.setText(model.getDateandtime());
        holder.tv_shipping_address.setText(model.getShipping_address());
    }

    @Override
    public int getItemCount() {
        return mycustmerlist.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_customer_name, tv_mobileno, tv_email, tv_dateandtime, tv_shipping_address;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_customer_name = (TextView) itemView.findViewById(R.id.tv_customer_name);
            tv_mobileno = (TextView) itemView.findViewById(R.id.tv_mobileno);
            tv_email = (TextView) itemView.findViewById(R.id.tv_email);
            tv_dateandtime = (TextView) itemView.findViewById(R.id.tv_dateandtime);
            tv_shipping_address = (TextView) itemView.findViewById(R.id.tv_shipping_address);
        }
    }
}
