/*
 * Shows a list of installed applications and lets the user expand a row and pick it for the ignore
 * list. Each row has an icon, a search-highlighted label, the first install time and a system or
 * installed type. The adapter owns the list and the set of expanded rows. The inner holder binds
 * views through a generated binding, gets sound effects and application helpers by injection, and
 * reads package data from the package manager. Tapping a row toggles its details; tapping the add
 * icon reports the item to the listener, drops it from the list and redraws every row.
 */
package com.melratia.trojanscanner.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.databinding.ItemAddIgnoreBinding;
import com.melratia.trojanscanner.parser.ApkDataParser;
import com.melratia.trojanscanner.sound.ISoundEffects;
import com.melratia.trojanscanner.util.ApplicationUtil;
import com.melratia.trojanscanner.util.DateFormatUtil;
import com.melratia.trojanscanner.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class AddIgnoreRecyclerViewAdapter extends RecyclerView.Adapter<AddIgnoreRecyclerViewAdapter.RecyclerViewHolder> {
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    private List<ApplicationInfo> mApkList;
    /**
     * Rows whose details are open, kept by the adapter so that a recycled holder restores the
     * right state in fillViews; entries are matched with contains and remove, so by
     * ApplicationInfo equality.
     */
    private List<ApplicationInfo> mExpandedList = new ArrayList<>();

    /**
     * Static, so one filter text is shared by every instance of this adapter and outlives any
     * single adapter.
     */
    private static String mFilter;

    public AddIgnoreRecyclerViewAdapter(List<ApplicationInfo> apkList){
        mApkList = apkList;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mOnItemClickListener = listener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemAddIgnoreBinding binding = ItemAddIgnoreBinding.inflate(LayoutInflater.from(parent.getContext()),parent,false);
        // Must be set before the holder is built, because the holder constructor passes mContext
        // to the APK parser and reads the package manager from it.
        mContext = parent.getContext();
        return new RecyclerViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        ApplicationInfo currentItem = getItem(position);
        holder.mApk = currentItem;
        holder.fillViews(currentItem);
    }

    private ApplicationInfo getItem(int position){
        return mApkList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return mApkList.size();
    }

    /**
     * Swaps the backing list reference only; nothing here asks the view to redraw.
     */
    public void updateList(List<ApplicationInfo> list){
        mApkList = list;
    }

    public void setFilter(String filter){
        mFilter = filter;
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder{
        @Inject
        ISoundEffects mISoundEffects;
        @Inject
        ApplicationUtil mApplicationUtil;

        RelativeLayout mainLayout;
        TextView appNameTv;
        ImageView iconIv;
        TextView installedTv;
        TextView typeTv;
        ImageView addToWhiteListLayout;
        LinearLayout appInfoLayout;

        ItemAddIgnoreBinding _binding;

        private boolean isDetailsVisible;
        private final ApkDataParser mApkDataParser;
        private PackageManager mPackageManager;
        ApplicationInfo mApk;

        private void bindAll(){
            mainLayout = _binding.addMainLayout;
            appNameTv = _binding.addAppNameTv;
            iconIv = _binding.addIconIv;
            installedTv = _binding.addInstalledTv;
            typeTv = _binding.addTypeTv;
            addToWhiteListLayout = _binding.addAddToIgnoreListIv;
            appInfoLayout = _binding.addAppInfoLayout;

            _binding.addAddToIgnoreListIv.setOnClickListener(v -> onAddToWhiteListClick());
            _binding.addMainLayout.setOnClickListener(v -> onMainLayoutClick());
        }

        /**
         * The listener receives the adapter position before the item is removed, so the reported
         * index still matches the list it came from; the removal then goes by equals and the whole
         * list is redrawn.
         */
        void onAddToWhiteListClick(){
            mISoundEffects.onClick();
            if (mOnItemClickListener != null) mOnItemClickListener.onItemClicked(mApk, getAdapterPosition());
            mApkList.remove(mApk);
            notifyDataSetChanged();
        }

        /**
         * Flips the per-holder flag and mirrors it in mExpandedList, guarding against duplicate
         * adds, so the expanded state follows the item rather than the recycled view.
         */
        void onMainLayoutClick(){
            mISoundEffects.onClick();
            if (!isDetailsVisible) {
                isDetailsVisible = true;
                if (!mExpandedList.contains(mApk)) mExpandedList.add(mApk);
                expandView();
            } else {
                isDetailsVisible = false;
                if (mExpandedList.contains(mApk)) mExpandedList.remove(mApk);
                collapseView();
            }
        }
        /**
         * bindAll runs before injection, which works because the click lambdas only read the
         * injected fields when tapped.
         */
        RecyclerViewHolder(ItemAddIgnoreBinding binding) {
            super(binding.getRoot());
            _binding = binding;
            bindAll();
            App.getAppComponent().inject(this);

            mApkDataParser = new ApkDataParser(mContext);
            mPackageManager = mContext.getPackageManager();
        }

        public void fillViews(ApplicationInfo element) {
            iconIv.setImageDrawable(mApkDataParser.getIcon(element.packageName));
            // The label is passed with the shared filter so the matching parts of the name are
            // highlighted.
            appNameTv.setText(TextUtil.highlightSearchResults(mContext, mFilter,
                    (String) mPackageManager.getApplicationLabel(element)));
            // If the package is no longer found, the error is logged and the install-time text is
            // cleared.
            try {
                installedTv.setText(String.format(mContext.getString(R.string.add_to_ignore_list_activity_installation_time),
                        DateFormatUtil.getDate(mPackageManager.getPackageInfo(element.packageName, 0).firstInstallTime)));
            } catch (PackageManager.NameNotFoundException e) {
                Timber.e(e);
                installedTv.setText("");
            }
            // The same type template is filled with either the system or the installed label,
            // chosen by ApplicationUtil.isSystem.
            if (mApplicationUtil.isSystem(element)){
                typeTv.setText(String.format(mContext.getString(R.string.add_to_ignore_list_activity_app_type),
                        mContext.getString(R.string.application_type_system)));
            } else typeTv.setText(String.format(mContext.getString(R.string.add_to_ignore_list_activity_app_type),
                    mContext.getString(R.string.application_type_installed)));

            // Holders are reused across positions, so the expanded state is read back from the
            // adapter-level list on every bind instead of trusting the holder flag; mApk was set
            // by onBindViewHolder just before this call.
            isDetailsVisible = mExpandedList.contains(mApk);
            if (isDetailsVisible) expandView();
            else collapseView();
        }

        /**
         * Collapsed rows hide both the details block and the add icon, so the icon can only be
         * tapped on an expanded row.
         */
        private void collapseView(){
            mainLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.background_with_borders_white_tine));
            appInfoLayout.setVisibility(View.GONE);
            addToWhiteListLayout.setVisibility(View.GONE);
        }

        private void expandView(){
            mainLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.background_with_borders_white_blue));
            appInfoLayout.setVisibility(View.VISIBLE);
            addToWhiteListLayout.setVisibility(View.VISIBLE);
        }
    }

    public interface OnItemClickListener{
        void onItemClicked(ApplicationInfo apk, int pos);
    }
}
