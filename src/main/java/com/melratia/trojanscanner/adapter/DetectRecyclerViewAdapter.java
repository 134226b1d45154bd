/*
 * Lists detected APKs as swipeable rows showing an icon, a search-highlighted name and, when one
 * is stored, the matching threat rule and level. Each holder looks up the threat through the
 * injected APK and threat storages. It then sets up a swipe layout whose left side marks the item
 * as ignored and whose right side cancels that. The adapter keeps the ignored items, so the
 * dimming shadow and the enabled swipe side are restored whenever a recycled holder is bound
 * again. Each change is reported to the OnIgnoreClickListener along with the adapter position.
 */
package com.melratia.trojanscanner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.database.storage.IApkStorage;
import com.melratia.trojanscanner.database.storage.IThreatsStorage;
import com.melratia.trojanscanner.databinding.ItemDetectBinding;
import com.melratia.trojanscanner.model.Threat1;
import com.melratia.trojanscanner.model.apk.ApkInfo;
import com.melratia.trojanscanner.sound.ISoundEffects;
import com.melratia.trojanscanner.util.TextUtil;
import com.melratia.trojanscanner.view.points.SquaresView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class DetectRecyclerViewAdapter extends RecyclerSwipeAdapter<DetectRecyclerViewAdapter.RecyclerViewHolder> {
    /**
     * Static, so one highlight filter is shared by all instances of this adapter.
     */
    private static String mFilter;
    private Context mContext;

    private List<ApkInfo> mApkInfoList;
    private OnIgnoreClickListener mOnIgnoreClickListener;

    /**
     * Kept per adapter, not per holder. It records the items marked as ignored, and bind() uses
     * it for the shadow and the swipe side.
     */
    private List<ApkInfo> ignoredList = new ArrayList<>();

    public DetectRecyclerViewAdapter(List<ApkInfo> apkInfoList) {
        mApkInfoList = apkInfoList;
    }

    /**
     * Same swipe layout id for every position.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.detectSwipeLayout;
    }

    public void setIgnoreListener(OnIgnoreClickListener listener) {
        mOnIgnoreClickListener = listener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemDetectBinding binding = ItemDetectBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        // Stored for the holders, which use it when highlighting the name.
        mContext = parent.getContext();
        return new RecyclerViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        ApkInfo currentItem = getItem(position);
        holder.mApkInfo = currentItem;
        holder.bind(currentItem);
    }

    private ApkInfo getItem(int position) {
        return mApkInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return mApkInfoList.size();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        @Inject
        ISoundEffects mISoundEffects;
        @Inject
        IThreatsStorage mThreatsStorage;
        @Inject
        IApkStorage mApkStorage;

        SwipeLayout swipeLayout;
        TextView leftBottomWrapper;
        TextView rightBottomWrapper;
        TextView detectThreatNameTv;
        TextView appNameTv;
        SquaresView squaresView;
        RelativeLayout detectRootView;
        ImageView iconIv;
        View detectShadowView;
        ItemDetectBinding _binding = null;
        /**
         * Tracks whether the swipe layout is open; it is set by the swipe listener and by the tap
         * toggle, so a tap knows whether to close or open.
         */
        private boolean isOpen;
        /**
         * Ensures the swipe listener is attached once per holder, since setSwipeLayout runs on
         * every bind.
         */
        private boolean swipeListenerAdded;

        ApkInfo mApkInfo;

        RecyclerViewHolder(ItemDetectBinding binding) {
            super(binding.getRoot());
            App.getAppComponent().inject(this);
            _binding = binding;
            bindAll();
        }

        private void bindAll() {
            swipeLayout = _binding.detectSwipeLayout;
            leftBottomWrapper = _binding.detectLeftBottomWrapper;
            rightBottomWrapper = _binding.detectRightBottomWrapper;
            detectThreatNameTv = _binding.detectThreatNameTv;
            appNameTv = _binding.detectAppNameTv;
            squaresView = _binding.detectSquaresView;
            detectRootView = _binding.detectRootView;
            iconIv = _binding.detectIconIv;
            detectShadowView = _binding.detectShadowView;

            // After the ignore or cancel action, the row's own click handler is triggered, which
            // closes the layout when isOpen is true.
            _binding.detectLeftBottomWrapper.setOnClickListener(v -> {
                onLeftBottomWrapperClick();
                swipeLayout.performClick();
            });

            _binding.detectRightBottomWrapper.setOnClickListener(v -> {
                onRightBottomWrapperClick();
                swipeLayout.performClick();
            });
        }

        /**
         * The shadow and the allowed swipe side change even when no listener is set; the sound,
         * the ignoredList update and the callback happen only with a listener. After this call
         * only the right side, where the cancel view sits, can be swiped.
         */
        void onLeftBottomWrapperClick() {
            setRightWrapperEnabled();
            detectShadowView.setVisibility(View.VISIBLE);
            if (mOnIgnoreClickListener != null) {
                mISoundEffects.onClick();
                ignoredList.add(mApkInfo);
                mOnIgnoreClickListener.onIgnoreClicked(mApkInfo, getAdapterPosition());
            }
        }

        /**
         * Mirror of the left action: swipe goes back to left only, the shadow is hidden, the item
         * is removed from ignoredList by equality and onCancelClicked is called.
         */
        void onRightBottomWrapperClick() {
            setLeftWrapperEnabled();
            detectShadowView.setVisibility(View.GONE);
            if (mOnIgnoreClickListener != null) {
                mISoundEffects.onClick();
                ignoredList.remove(mApkInfo);
                mOnIgnoreClickListener.onCancelClicked(mApkInfo, getAdapterPosition());
            }
        }

        /**
         * mApkInfo is the same item, set by onBindViewHolder just before this call.
         */
        public void bind(ApkInfo apkInfo) {
            iconIv.setImageDrawable(apkInfo.icon());
            fillAppNameTv(apkInfo.shortApkInfo().app_name());

            // The threat is looked up by the stored APK id for this path. If none is found, the
            // threat name and level are hidden.
            int apkKey = mApkStorage.getApkIdByPath(mApkInfo.shortApkInfo().path());
            Threat1 threat = mThreatsStorage.getThreatByApkId(apkKey);
            detectThreatNameTv.setVisibility(threat != null ? View.VISIBLE : View.INVISIBLE);
            squaresView.setVisibility(threat != null ? View.VISIBLE : View.INVISIBLE);

            if (threat != null) {
                detectThreatNameTv.setText(threat.threat_rule());
                // The stored threat level is parsed as an int for the squares view; a non-numeric
                // level would throw NumberFormatException here.
                squaresView.setState(Integer.parseInt(threat.threat_level()));
            }

            // Shadow visibility is set both ways because the holder may have shown another item
            // before.
            if (ignoredList.contains(apkInfo)) {
                detectShadowView.setVisibility(View.VISIBLE);
            } else detectShadowView.setVisibility(View.GONE);

            setSwipeLayout(apkInfo);
        }

        /**
         * Drag edges, show mode and the click listener are set on every bind; only the swipe
         * listener is guarded so it is not stacked.
         */
        private void setSwipeLayout(ApkInfo apkInfo) {
            swipeLayout.addDrag(SwipeLayout.DragEdge.Left, leftBottomWrapper);
            swipeLayout.addDrag(SwipeLayout.DragEdge.Right, rightBottomWrapper);
            swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);

            if (!swipeListenerAdded) {
            swipeListenerAdded = true;
            swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {

                }

                @Override
                public void onOpen(SwipeLayout layout) {
                    isOpen = true;
                }

                @Override
                public void onStartClose(SwipeLayout layout) {

                }

                @Override
                public void onClose(SwipeLayout layout) {
                    isOpen = false;
                }

                @Override
                public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

                }

                @Override
                public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
                }
            });
            }

            swipeLayout.setOnClickListener(v -> {

                // A tap closes an open layout; otherwise it opens it toward whichever side is
                // currently enabled, checking the right side first.
                if (isOpen) {
                    isOpen = false;
                    swipeLayout.close();
                } else {
                    isOpen = true;
                    if (swipeLayout.isRightSwipeEnabled())
                        swipeLayout.open(true, true, SwipeLayout.DragEdge.Right);
                    else swipeLayout.open(true, true, SwipeLayout.DragEdge.Left);
                }
            });

            // Restores the allowed swipe side from ignoredList: ignored items can only swipe to
            // reveal the cancel view on the right, others only the ignore view on the left.
            if (ignoredList.contains(apkInfo)) setRightWrapperEnabled();
            else setLeftWrapperEnabled();
        }

        private void setLeftWrapperEnabled() {
            swipeLayout.setRightSwipeEnabled(false);
            swipeLayout.setLeftSwipeEnabled(true);
        }

        private void setRightWrapperEnabled() {
            swipeLayout.setRightSwipeEnabled(true);
            swipeLayout.setLeftSwipeEnabled(false);
        }

        /**
         * Highlights the part of the name that matches the shared filter, using the context
         * captured in onCreateViewHolder.
         */
        private void fillAppNameTv(String name) {
            appNameTv.setText(TextUtil.highlightSearchResults(mContext, mFilter, name));
        }
    }

    public interface OnIgnoreClickListener {
        void onIgnoreClicked(ApkInfo apkInfo, int pos);

        void onCancelClicked(ApkInfo apkInfo, int pos);
    }
}
