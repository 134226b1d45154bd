/*
 * Shows the ignore list as swipeable rows, each with the app's icon, its name highlighted by the
 * current filter, the date it was ignored and whether it is a system or installed app. The adapter
 * holds the item list and a list of expanded items. Each holder reads the expanded list on bind,
 * so a recycled row shows its own item's state, and updates it when the row is tapped. Dragging a
 * row from the left reveals a remove view, and a tap on it goes to the listener with the item and
 * its adapter position. Holders get the ignore storage, sound effects and app utility from the app
 * component when built.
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
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.database.storage.IIgnoreStorage;
import com.melratia.trojanscanner.databinding.ItemIgnoreBinding;
import com.melratia.trojanscanner.model.ShortApkInfo1;
import com.melratia.trojanscanner.parser.ApkDataParser;
import com.melratia.trojanscanner.sound.ISoundEffects;
import com.melratia.trojanscanner.util.ApplicationUtil;
import com.melratia.trojanscanner.util.DateFormatUtil;
import com.melratia.trojanscanner.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class IgnoreRecyclerViewAdapter
        extends RecyclerView.Adapter<IgnoreRecyclerViewAdapter.RecyclerViewHolder>
{
	private List<ShortApkInfo1> mApkInfoList;
	private OnRemoveClickListener mOnRemoveClickListener;

	/**
	 * Static, so one filter value is shared by every instance of this adapter and read by each
	 * holder when it fills the app name.
	 */
	private static String mFilter;
	/**
	 * Set from the parent in onCreateViewHolder before the holder is built, because the holder's
	 * constructor and fill methods read it.
	 */
	private Context mContext;
	/**
	 * Items whose details are open, matched by equals(), so expansion follows the item rather than
	 * the holder when rows are recycled.
	 */
	private List<ShortApkInfo1> mExpandedViewsList = new ArrayList<>();

	public IgnoreRecyclerViewAdapter(List<ShortApkInfo1> apkInfoList)
	{
		mApkInfoList = apkInfoList;
	}

	/**
	 * Only swaps the list reference and makes no notify call here, so the caller must notify the
	 * adapter for the new rows to show.
	 */
	public void updateList(List<ShortApkInfo1> apkInfoList)
	{
		mApkInfoList = apkInfoList;
	}

	public void setRemoveListener(OnRemoveClickListener onRemoveClickListener)
	{
		this.mOnRemoveClickListener = onRemoveClickListener;
	}

	@Override
	public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		ItemIgnoreBinding binding = ItemIgnoreBinding.inflate(inflater, parent, false);
		// Must be assigned before the holder is constructed below, since the holder builds its
		// parser from this context.
		mContext = parent.getContext();
		return new RecyclerViewHolder(binding);
	}

	@Override
	public void onBindViewHolder(RecyclerViewHolder holder, int position)
	{
		ShortApkInfo1 apkInfo = getItem(position);
		holder.mApkInfo = apkInfo;
		holder.fillViews(apkInfo);
	}

	private ShortApkInfo1 getItem(int position)
	{
		return mApkInfoList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return super.getItemId(position);
	}

	@Override
	public int getItemCount()
	{
		return mApkInfoList.size();
	}

	public void setFilter(String filter)
	{
		// The new filter only affects rows bound after this call.
		mFilter = filter;
	}

	public interface OnRemoveClickListener
	{
		/**
		 * The position comes from getAdapterPosition, which is RecyclerView.NO_POSITION (-1) if
		 * the row is not bound at that moment.
		 */
		void onRemoveClicked(ShortApkInfo1 apkInfo, int position);
	}

	public class RecyclerViewHolder
		extends RecyclerView.ViewHolder
	{
		ShortApkInfo1 mApkInfo;
		ItemIgnoreBinding _binding;
		@Inject IIgnoreStorage mIgnoreStorage;
		@Inject ISoundEffects mISoundEffects;
		@Inject ApplicationUtil mApplicationUtil;

		LinearLayout infoLayout;
		LinearLayout mainLayout;
		TextView bottomWrapper;
		SwipeLayout swipeLayout;
		TextView appNameTv;
		TextView addedTv;
		TextView appTypeTv;
		ImageView iconIv;

		private ApkDataParser mApkDataParser;
		/**
		 * Per-holder copy of whether this row is expanded, reset from the shared list on every
		 * bind.
		 */
		private boolean isDetailsVisible;

		private void bindAll()
		{
			swipeLayout = _binding.swipeLayout;
			bottomWrapper = _binding.ignoreBottomWrapper;
			mainLayout = _binding.ignoreMainLayout;
			infoLayout = _binding.ignoreInfoLayout;
			addedTv = _binding.ignoreAddedTv;
			appNameTv = _binding.ignoreAppNameTv;
			iconIv = _binding.ignoreIconIv;
			appTypeTv = _binding.ignoreAppTypeTv;

			// A tap on the main area toggles details, and a tap on the revealed bottom view
			// requests removal.
			_binding.ignoreMainLayout.setOnClickListener(view -> onMainLayoutClick());
			_binding.ignoreBottomWrapper.setOnClickListener(view -> onBottomWrapperClick());
		}

		/**
		 * Keeps the holder flag and the adapter's expanded list in step. The contains checks stop
		 * an item from being added twice or removed when absent.
		 */
		void onMainLayoutClick()
		{
			mISoundEffects.onClick();

			if (!isDetailsVisible)
			{
				isDetailsVisible = true;
				if (!mExpandedViewsList.contains(mApkInfo))
				{
					mExpandedViewsList.add(mApkInfo);
				}
				expandView();
			}
			else
			{
				isDetailsVisible = false;
				if (mExpandedViewsList.contains(mApkInfo))
				{
					mExpandedViewsList.remove(mApkInfo);
				}
				collapseView();
			}
		}

		void onBottomWrapperClick()
		{
			// With no remove listener set, the tap is ignored and no sound plays.
			if (mOnRemoveClickListener != null)
			{
				mISoundEffects.onClick();
				mOnRemoveClickListener.onRemoveClicked(mApkInfo, getAdapterPosition());
			}
		}

		RecyclerViewHolder(ItemIgnoreBinding binding)
		{
			super(binding.getRoot());
			_binding = binding;
			// Fills the three @Inject fields from the app component before any click can use them.
			App.getAppComponent().inject(this);
			bindAll();
			// Relies on mContext having been set by onCreateViewHolder just before this
			// constructor runs.
			mApkDataParser = new ApkDataParser(mContext);
		}

		private void collapseView()
		{
			mainLayout.setBackground(ContextCompat.getDrawable(mContext,
					R.drawable.background_with_top_bottom_borders));
			infoLayout.setVisibility(View.GONE);
		}

		private void expandView()
		{
			mainLayout.setBackground(ContextCompat.getDrawable(mContext,
					R.drawable.background_with_borders));
			infoLayout.setVisibility(View.VISIBLE);
		}

		public void fillViews(ShortApkInfo1 apkInfo)
		{
			// Taken from the shared list so a recycled holder does not keep the previous item's
			// expanded flag.
			isDetailsVisible = mExpandedViewsList.contains(apkInfo);
			if (mExpandedViewsList.contains(apkInfo))
			{
				expandView();
			}
			else
			{
				collapseView();
			}
			iconIv.setImageDrawable(mApkDataParser.getIcon(apkInfo.package_name()));
			fillAppNameTv(apkInfo.app_name());
			fillAddedTv(apkInfo._id());

			try
			{
				// Flags of 0 request the basic application info only. A package that is not
				// installed throws and is handled below.
				ApplicationInfo applicationInfo =
						mContext.getPackageManager()
								.getApplicationInfo(apkInfo.package_name(), 0);
				if (mApplicationUtil.isSystem(applicationInfo))
				{
					// The app-type string is a format pattern that takes the type name, system or
					// installed, as its argument.
					appTypeTv.setText(String.format(mContext.getString(R.string.add_to_ignore_list_activity_app_type), mContext.getString(R.string.application_type_system)));
				}
				else
				{
					appTypeTv.setText(String.format(mContext.getString(R.string.add_to_ignore_list_activity_app_type), mContext.getString(R.string.application_type_installed)));
				}
			}
			catch (PackageManager.NameNotFoundException e)
			{
				// A package that is not installed throws here; the exception is logged and the
				// type line is cleared.
				Timber.e(e);
				appTypeTv.setText("");
			}


			setSwipeLayout();
		}

		private void setSwipeLayout()
		{
			// Attaches the bottom view to the left drag edge and turns off right swipes. This runs
			// on every bind.
			swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            swipeLayout.addDrag(SwipeLayout.DragEdge.Left, bottomWrapper);
            swipeLayout.setRightSwipeEnabled(false);
		}

		private void fillAppNameTv(String appName)
		{
			appNameTv.setText(TextUtil.highlightSearchResults(mContext, mFilter, appName));
		}

		private void fillAddedTv(Long apkId)
		{
			// Looks up when the item was added to the ignore list, keyed by its apk id.
			Long timestamp = mIgnoreStorage.getTimestampByApkId(apkId);
			// With no stored timestamp the added-date text is cleared.
			if(timestamp == null)
			{
				addedTv.setText("");
			}
			else
			{
				addedTv.setText(
						String.format(
								mContext.getString(R.string.ignore_activity_add_time),
								DateFormatUtil.getDate(timestamp))
				);
			}
		}
	}
}
