/*
 * Shows medicine stock records as animated RecyclerView rows, filters them by a case-insensitive
 * name prefix, and sends stock-in and stock-out button taps to a listener. Rows are always read
 * from listItemsFiltered; the filter replaces that list and redraws, while listItems keeps the
 * full set. The stock buttons are shown and acted on only when AppController.UsrRole is "HF".
 */
package com.zalrilia.mims;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrilia.mims.Models.MedicineModel;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class  mAdapter extends RecyclerView.Adapter<mAdapter.MyViewHolder>  implements Filterable {




    private List<MedicineModel> listItems;
    /**
     * Starts as the same list object as listItems; every bound row, the item count and each click
     * lookup index into this list.
     */
    private List<MedicineModel> listItemsFiltered;
    private Context context;
    String userRole=null;

    private memberAdapterListener listener;





    public mAdapter(Context context, List<MedicineModel> listItems, memberAdapterListener listener) {
        this.context = context;
        this.listItems = listItems;
        this.listItemsFiltered=listItems;
        this.listener=listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.checklist_display_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The position counts within the filtered list, matching getItemCount.
        MedicineModel item = listItemsFiltered.get(position);
        holder.MedicineName.setText(""+item.getMedicineName());
        holder.QtyIn.setText(""+item.getQTY());
        holder.RemainingQty.setText(""+item.getRemainingQty());
        // The pattern uses a 12-hour clock with an AM/PM marker, so an entry at 14:30 shows as
        // "02:30 PM".
        DateTime date=new DateTime(item.getStockEntryDate());
        holder.LastReceived.setText(""+item.getCategory());
        holder.LastUpdate.setText(date.toString("dd-MM-yyyy hh:mm a"));
        // The click handlers check the same role again before calling the listener.
        if(AppController.UsrRole.equals("HF")) {
            holder.StockIn.setVisibility(View.VISIBLE);

            holder.StockOut.setVisibility(View.VISIBLE);
        }
        // The bounce plays on every bind, so rows animate again as they scroll back in or after a
        // filter change.
        setFadeAnimation(holder.itemView);

    }

    @Override
    public int getItemCount() {
        return listItemsFiltered.size();
    }
    private static final int FADE_DURATION = 3000;

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<MedicineModel> result;
                // An empty query shows the whole list again.
                if (charString.isEmpty()) {
                    result = listItems;
                } else {
                    List<MedicineModel> filteredList = new ArrayList<>();
                    for (MedicineModel row : listItems) {


                        // Rows with a null name never match. Matching is by prefix only: "par"
                        // keeps "Paracetamol" but drops "Ibuprofen" and any name with "par"
                        // elsewhere in it.
                        if (row.getMedicineName()!=null) {
                            if(row.getMedicineName().toLowerCase().startsWith(charString.toLowerCase())) {
                                filteredList.add(row);
                            }
                        }

                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Filter runs performFiltering on a worker thread and this method on the UI
                // thread, so the swap and full redraw happen on the UI thread.
                listItemsFiltered = (ArrayList<MedicineModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    private void setFadeAnimation(View view) {
        final Animation animation = AnimationUtils.loadAnimation(context, R.anim.bubble_animation);
        final double amplitude = 0.15;
        final double frequency = 15;
        MyBounceInterpolator interpolator = new MyBounceInterpolator(amplitude, frequency);
        animation.setInterpolator(interpolator);
        view.startAnimation(animation);
    }

    /**
     * Inner rather than static so the click handlers can reach the adapter's filtered list,
     * listener and context.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder  {
        public TextView MedicineName, QtyIn, RemainingQty, LastReceived, LastUpdate,MfgExpDate;
        public Button StockIn,StockOut;
        LinearLayout linearLayout;
        public MyViewHolder(View itemView) {
            super(itemView);
            MedicineName = itemView.findViewById(R.id.MedicineName);
            QtyIn = itemView.findViewById(R.id.QtyIn);
            RemainingQty = itemView.findViewById(R.id.RemainingQty);
            LastReceived = itemView.findViewById(R.id.LastReceived);
            MfgExpDate = itemView.findViewById(R.id.MfgExpDate);
            LastUpdate = itemView.findViewById(R.id.LastUpdate);
            linearLayout=itemView.findViewById(R.id.linearLayout);
            StockOut = itemView.findViewById(R.id.StockOut);
            StockIn = itemView.findViewById(R.id.StockIn);
            userRole=new SharedPref(context).GetLoggedInRole();



            StockIn.setOnClickListener(view -> {
                // getAdapterPosition returns NO_POSITION while the holder is being removed or the
                // data has changed but the layout has not yet been redone; the check keeps get
                // from being called with that value. The position passed on is the row's index in
                // the filtered list, not in the full list.
                if(AppController.UsrRole.equals("HF") && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onStockInSelected(listItemsFiltered.get(getAdapterPosition()), getAdapterPosition());
                }

            });

            StockOut.setOnClickListener(view -> {
                if(AppController.UsrRole.equals("HF") && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onStockOutSelected(listItemsFiltered.get(getAdapterPosition()), getAdapterPosition());
                }

                });

        }
    }

    /**
     * Implemented by the adapter's owner, which receives the tapped record and its row index.
     */
    public interface  memberAdapterListener {
        void onStockInSelected(MedicineModel medInfo, int position);
        void onStockOutSelected(MedicineModel medInfo, int position);

    }
}
