/*
 * Shows setting values in a dialog list, marking checked ones with a visible chevron, and passes
 * taps back to a listener. Each holder registers itself as its row's click handler when built.
 * onBindViewHolder stores the value for the position in the holder and fills the row, and a tap
 * reports the holder's adapter position with that value's setting id. setList only replaces the
 * list reference used by later reads.
 */
package com.melratia.trojanscanner.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melratia.trojanscanner.databinding.ItemDialogSettingBinding;
import com.melratia.trojanscanner.model.setting.SettingValueInfo;

import java.util.List;

public class SettingDialogRecyclerViewAdapter
        extends RecyclerView.Adapter<SettingDialogRecyclerViewAdapter.RecyclerViewHolder> {

    private List<SettingValueInfo> mSettingValueList;
    private ItemClickListener mListener;

    public SettingDialogRecyclerViewAdapter(List<SettingValueInfo> valueInfoList, ItemClickListener listener) {

        mSettingValueList = valueInfoList;
        mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        ItemDialogSettingBinding binding = ItemDialogSettingBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new RecyclerViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {

        // The bound value is kept in the holder because the click handler reads its setting id
        // later.
        holder.mItem = getItem(position);
        holder.fillVies(holder.mItem);
    }

    private SettingValueInfo getItem(int position) {

        return mSettingValueList.get(position);
    }

    @Override
    public int getItemCount() {

        return mSettingValueList.size();
    }

    public void setList(List<SettingValueInfo> valueInfoList) {

        mSettingValueList = valueInfoList;
    }

    public interface ItemClickListener {

        void onSettingItemValueClick(int position, int settingId);
    }

    public class RecyclerViewHolder
            extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        TextView itemTv;
        ImageView chevronIv;

        SettingValueInfo mItem;

        ItemDialogSettingBinding _binding;

        private void bindAll() {

            itemTv = _binding.dialogSettingItemTv;
            chevronIv = _binding.dialogSettingChevronIv;
        }

        public RecyclerViewHolder(ItemDialogSettingBinding binding) {
            super(binding.getRoot());

            _binding = binding;
            bindAll();

            itemView.setOnClickListener(this);
        }

        void fillVies(SettingValueInfo item) {

            itemTv.setText(item.getName());
            if(item.isChecked()) {

                chevronIv.setVisibility(View.VISIBLE);
            } else {

                // INVISIBLE rather than GONE keeps the chevron's space in the layout, so checked
                // and unchecked rows lay out the same.
                chevronIv.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public synchronized void onClick(View v) {

            if(mListener != null) {

                // getAdapterPosition gives the row's current place in the adapter, which may
                // differ from the position it was bound at; the setting id comes from the value
                // last bound into mItem.
                mListener.onSettingItemValueClick(getAdapterPosition(), mItem.getSettingId());
            }
        }
    }
}
