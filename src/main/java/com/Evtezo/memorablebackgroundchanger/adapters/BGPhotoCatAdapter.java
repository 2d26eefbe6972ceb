/*
 * Single-choice list of category names: the row at selectedPosition gets white text and every
 * other row black. A tap sends the row's position to the PairCallback, then makes that row the
 * selection and rebinds every row so the old selection turns black again.
 */
package com.Evtezo.memorablebackgroundchanger.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.Evtezo.memorablebackgroundchanger.R;
import com.Evtezo.memorablebackgroundchanger.utils.PairCallback;

import java.util.ArrayList;

public class BGPhotoCatAdapter extends RecyclerView.Adapter<BGPhotoCatAdapter.ViewHolder> {
    ArrayList<String> categories;
    Context context;
    PairCallback listener;
    /**
     * Starts at 0, so the first category is highlighted before any tap.
     */
    private int selectedPosition = 0;

    public BGPhotoCatAdapter(ArrayList<String> categories, Context context, PairCallback callback) {
        this.categories = categories;
        this.listener = callback;
        this.context = context;
    }

    @NonNull
    @Override
    public BGPhotoCatAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_cat_item, parent, false);
        return new BGPhotoCatAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BGPhotoCatAdapter.ViewHolder holder, int position) {
        holder.tvPhotoCatName.setText(categories.get(position));
        if (position == selectedPosition) {
            holder.tvPhotoCatName.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
        } else
            holder.tvPhotoCatName.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));

        // Stores the bind-time position, which the click handler reads back from the view.
        holder.itemView.setTag(position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the boxed Integer tag before the selection changes.
                listener.accept(v.getTag(), "");
                setSelectedPosition((Integer) v.getTag());
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list reports 0 rows.
        if (categories != null) {
            return categories.size();

        } else {
            return 0;
        }
    }

    /**
     * notifyDataSetChanged rebinds every row, so both the old and the new selection are recolored;
     * a position outside the list leaves no row white.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvPhotoCatName)
        TextView tvPhotoCatName;

        public ViewHolder(View parent) {
            super(parent);
            ButterKnife.bind(this, parent);
        }
    }
}
