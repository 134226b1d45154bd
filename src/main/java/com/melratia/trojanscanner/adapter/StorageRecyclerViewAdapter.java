/*
 * Shows storage entries as radio-button rows, each with an icon, a name and formatted
 * available-memory text. Each radio button's checked state is read from its StorageInfo on bind. A
 * tap on a row only reports its adapter position to the RadioButtonClickListener, and the adapter
 * changes no state itself. The context used for the string resource is captured when view holders
 * are created.
 */
package com.melratia.trojanscanner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.databinding.ItemDialogStorageBinding;
import com.melratia.trojanscanner.model.StorageInfo;

import java.util.List;

public class StorageRecyclerViewAdapter extends RecyclerView.Adapter<StorageRecyclerViewAdapter.RecyclerViewHolder> {

    /**
     * Set in onCreateViewHolder and read later by fillViews, which relies on creation always
     * coming before binding.
     */
    private Context mContext;
    private List<StorageInfo> mStorageInfoList;
    private RadioButtonClickListener mClickListener;

    public interface RadioButtonClickListener {
        void onClicked(int position);
    }

    public StorageRecyclerViewAdapter(List<StorageInfo> storageInfoList, RadioButtonClickListener clickListener) {
        mStorageInfoList = storageInfoList;
        mClickListener = clickListener;
    }


    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        ItemDialogStorageBinding binding = ItemDialogStorageBinding.inflate(LayoutInflater.from(mContext),
                parent, false);
        return new RecyclerViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        final StorageInfo storageInfo = getItem(position);
        // The holder keeps the bound StorageInfo, while clicks pass on only the position.
        holder.mStorageInfo = storageInfo;
        holder.fillViews(storageInfo);
    }


    private StorageInfo getItem(int pos) {
        return mStorageInfoList.get(pos);
    }

    @Override
    public int getItemCount() {
        return mStorageInfoList.size();
    }


    /**
     * The holder is its own click listener, attached to the whole row and not to the radio button.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView mStorageIcon;
        TextView mMainTv;
        TextView mSecondaryTv;
        RadioButton mDialogRadioButton;
        StorageInfo mStorageInfo;
        ItemDialogStorageBinding _binding;

        private void bindAll() {
            mStorageIcon = _binding.dialogIconIv;
            mMainTv = _binding.dialogStorageMainTv;
            mSecondaryTv = _binding.dialogStorageSecondaryTv;
            mDialogRadioButton = _binding.dialogRadioButton;
        }


        public RecyclerViewHolder(ItemDialogStorageBinding binding) {
            super(binding.getRoot());
            _binding = binding;
            bindAll();
            binding.getRoot().setOnClickListener(this);
        }

        public void fillViews(StorageInfo storageInfo) {
            mMainTv.setText(storageInfo.getName());
            // The string resource serves as a format pattern with the available-memory string as
            // its one argument.
            mSecondaryTv.setText(String.format(mContext.getString(R.string.cure_my_pc_activity_storage_info_available),
                    storageInfo.getAvailableMemoryString()));

            // Set in both directions because a recycled holder keeps the previous row's checked
            // state.
            if (storageInfo.isChecked())
                mDialogRadioButton.setChecked(true);
            else
                mDialogRadioButton.setChecked(false);

            mStorageIcon.setImageDrawable(storageInfo.getIcon());
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the row is no
                // longer bound, and the listener receives that value unchanged.
                mClickListener.onClicked(getAdapterPosition());
            }
        }
    }
}
