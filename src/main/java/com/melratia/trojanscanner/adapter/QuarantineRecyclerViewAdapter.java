/*
 * Shows quarantined apps as rows with an icon decoded from stored bytes, the filter-highlighted
 * name, the quarantine date and the app type. When the threats storage has a record for the app,
 * the row also shows its rule, level and install date. Tapping a row toggles a details section.
 * expandView and collapseView both write the adapter's list of expanded items, and fillViews reads
 * that list on each bind so a recycled holder shows its item's own state. Tapping the restore area
 * hands the item and its adapter position to the restore listener. Holders get sound effects and
 * the threats and quarantine storage when built.
 */
package com.melratia.trojanscanner.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.database.storage.IQuarantineStorage;
import com.melratia.trojanscanner.database.storage.IThreatsStorage;
import com.melratia.trojanscanner.databinding.ItemQuarantineBinding;
import com.melratia.trojanscanner.model.ShortApkInfo1;
import com.melratia.trojanscanner.model.Threat1;
import com.melratia.trojanscanner.sound.ISoundEffects;
import com.melratia.trojanscanner.util.DateFormatUtil;
import com.melratia.trojanscanner.util.DrawableUtil;
import com.melratia.trojanscanner.util.TextUtil;
import com.melratia.trojanscanner.view.points.SquaresView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class QuarantineRecyclerViewAdapter
        extends RecyclerView.Adapter<QuarantineRecyclerViewAdapter.RecyclerViewHolder>
{
	private List<ShortApkInfo1> mApkInfoList;
	private OnRestoreClickListener mOnRestoreClickListener;
	/**
	 * One list per adapter, reached by every holder through its mExpandedViewsList field.
	 */
	private final List<ShortApkInfo1> mExpandedItemsList = new ArrayList<>();

	/**
	 * Static, so the filter is shared by every instance of this adapter and read when a row's name
	 * is filled.
	 */
	private static String mFilter;
	/**
	 * Set in onCreateViewHolder, and read by holders when they fill text and change backgrounds.
	 */
	private Context mContext;

	public QuarantineRecyclerViewAdapter(List<ShortApkInfo1> apkInfoList)
	{
		mApkInfoList = apkInfoList;
	}

	/**
	 * Like setList, this only swaps the reference. The caller notifies the adapter.
	 */
	public void updateList(List<ShortApkInfo1> apkInfoList)
	{
		mApkInfoList = apkInfoList;
	}

	public void setRestoreListener(OnRestoreClickListener onRestoreClickListener)
	{
		this.mOnRestoreClickListener = onRestoreClickListener;
	}

	public interface OnRestoreClickListener
	{
		void onRestoreClicked(ShortApkInfo1 apkInfo, int position);
	}

	@Override
	public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		ItemQuarantineBinding binding = ItemQuarantineBinding.inflate(inflater, parent, false);
		mContext = parent.getContext();
		return new RecyclerViewHolder(binding);
	}

	@Override
	public void onBindViewHolder(RecyclerViewHolder holder, int position)
	{
		ShortApkInfo1 apkInfo = getItem(position);

		// A null item leaves the holder showing whatever it was last bound to.
		if (apkInfo == null)
		{
			return;
		}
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
		mFilter = filter;
	}

	public void setList(List<ShortApkInfo1> list)
	{
		mApkInfoList = list;
	}

	public class RecyclerViewHolder
		extends RecyclerView.ViewHolder
	{
		ShortApkInfo1 mApkInfo;
		ItemQuarantineBinding _binding = null;
		@Inject ISoundEffects mISoundEffects;
		@Inject IThreatsStorage mThreatsStorage;
		@Inject IQuarantineStorage mQuarantineStorage;

		LinearLayout mainLayout;
		LinearLayout detailsLayout;
		TextView appNameTv;
		SquaresView squaresView;
		TextView threatLevelTv;
		TextView addedTv;
		TextView typeTv;
		TextView threatRuleTv;
		TextView installedTv;
		ImageView iconIv;

		/**
		 * Expansion state is tracked in a list shared by all holders and matched by equals() against
		 * the bound item.
		 */
		private List<ShortApkInfo1> mExpandedViewsList = mExpandedItemsList;
		private boolean isDetailsVisible;

		RecyclerViewHolder(ItemQuarantineBinding binding)
		{
			super(binding.getRoot());
			// Injection runs before the views are bound, so the click handlers set in bindAll
			// always find sound and storage ready.
			App.getAppComponent().inject(this);
			_binding = binding;
			bindAll();
		}

		private void bindAll()
		{
			detailsLayout = _binding.quarantineDetailsLayout;
			mainLayout = _binding.quarantineMainLayout;
			threatLevelTv = _binding.quarantineThreatLevelTv;
			iconIv = _binding.quarantineIconIv;
			squaresView = _binding.quarantineSquaresView;
			appNameTv = _binding.quarantineAppNameTv;
			addedTv = _binding.quarantineAddedTv;
			typeTv = _binding.quarantineAppTypeTv;
			threatRuleTv = _binding.quarantineThreatRuleTv;
			installedTv = _binding.quarantineInstalledTv;

			_binding.quarantineRestoreLayout.setOnClickListener(view -> onRestoreLayoutClick());
			_binding.quarantineMainLayout.setOnClickListener(view -> onMainLayoutClick());
		}

		void onRestoreLayoutClick()
		{
			mISoundEffects.onClick();
			// Expects a restore listener to have been set. The position may be
			// RecyclerView.NO_POSITION (-1) if the row is not bound at that moment.
			mOnRestoreClickListener.onRestoreClicked(mApkInfo, getAdapterPosition());
		}

		/**
		 * Only flips the state. expandView and collapseView themselves add the item to or remove
		 * it from the shared list.
		 */
		void onMainLayoutClick()
		{
			mISoundEffects.onClick();

			if (!isDetailsVisible)
			{
				isDetailsVisible = true;
				expandView();
			}
			else
			{
				isDetailsVisible = false;
				collapseView();
			}
		}

		/**
		 * Collapsing sets a plain white background colour, while expanding uses a bordered
		 * drawable.
		 */
		private void collapseView()
		{
			if (mExpandedViewsList.contains(mApkInfo))
			{
				mExpandedViewsList.remove(mApkInfo);
			}
			isDetailsVisible = false;

			mainLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
			detailsLayout.setVisibility(View.GONE);
		}

		private void expandView()
		{
			if (!mExpandedViewsList.contains(mApkInfo))
			{
				mExpandedViewsList.add(mApkInfo);
			}
			isDetailsVisible = true;

			mainLayout.setBackground(ContextCompat.getDrawable(mContext,
					R.drawable.background_with_borders));

			detailsLayout.setVisibility(View.VISIBLE);
		}

		public void fillViews(ShortApkInfo1 apkInfo)
		{
			// Set first because expandView and collapseView add or remove mApkInfo from the shared
			// list.
			mApkInfo = apkInfo;
			if (mExpandedViewsList.contains(apkInfo))
			{
				expandView();
			}
			else
			{
				collapseView();
			}

			// The icon comes from bytes stored with the quarantine record, not from the package
			// manager.
			Drawable drawable = DrawableUtil.convertByteArrayToBitmap(mContext, apkInfo.icon());
			iconIv.setImageDrawable(drawable);

			fillAppNameTv(apkInfo.app_name());
			fillAddedTv(apkInfo._id());
			// The stored type is narrowed to int. fillTypeTv maps 0 to 3 to a label.
			fillTypeTv((int) apkInfo.type());

			Threat1 threat = mThreatsStorage.getThreatByApkId(apkInfo._id());
			// Without a stored threat, rule, level and install date are cleared and squares hidden
			// for this bind.
			if (threat != null)
			{
				squaresView.setVisibility(View.VISIBLE);
				threatRuleTv.setText(threat.threat_rule());
				// The level string must be numeric, or parseInt throws NumberFormatException. For
				// example, "3" gives squares state 3 and the high label.
				int threatLevel = Integer.parseInt(threat.threat_level());
				fillThreatLevelTv(threat.threat_level());
				squaresView.setState(threatLevel);
				// The install date is shown only when a threat record exists.
				installedTv.setText(DateFormatUtil.getShortDate(apkInfo.installation_time()));
			}
			else
			{
				threatRuleTv.setText("");
				threatLevelTv.setText("");
				squaresView.setVisibility(View.INVISIBLE);
				installedTv.setText("");
			}

			if (mExpandedViewsList.contains(apkInfo))
			{
				expandView();
			}
			else
			{
				collapseView();
			}
		}

		private void fillThreatLevelTv(String threatLevel)
		{
			// Only "1", "2" and "3" have their own labels. Any other value, such as "0" or "5",
			// shows the low label, while the squares still get the parsed number.
			switch (threatLevel)
			{
				case "1":
				{
					threatLevelTv.setText(mContext
							.getString(R.string.quarantine_activity_threat_level_low));
					break;
				}
				case "2":
				{
					threatLevelTv.setText(mContext
							.getString(R.string.quarantine_activity_threat_level_medium));
					break;
				}
				case "3":
				{
					threatLevelTv.setText(mContext
							.getString(R.string.quarantine_activity_threat_level_high));
					break;
				}
				default:
				{
					threatLevelTv.setText(mContext
							.getString(R.string.quarantine_activity_threat_level_low));
				}
			}
		}

		private void fillAppNameTv(String appName)
		{
			appNameTv.setText(TextUtil.highlightSearchResults(mContext, mFilter, appName));
		}

		private void fillTypeTv(int type)
		{
			// A type outside 0 to 3 matches no case and leaves the label empty.
			String typeString = "";
			switch (type)
			{
				case 0:
				{
					typeString = mContext.getString(R.string.application_type_was_in_memory);
					break;
				}
				case 1:
				{
					typeString = mContext.getString(R.string.application_type_system);
					break;
				}
				case 2:
				{
					typeString = mContext.getString(R.string.application_type_autorun);
					break;
				}
				case 3:
				{
					typeString = mContext.getString(R.string.application_type_installed);
					break;
				}
			}
			typeTv.setText(typeString);
		}

		private void fillAddedTv(Long apkId)
		{
			// Looks up when the app was quarantined, keyed by its apk id.
			Long timestamp = mQuarantineStorage.getTimestampByApkId(apkId);
			// With no quarantine timestamp the added-date text is cleared.
			if (timestamp != null)
			{
				addedTv.setText(DateFormatUtil.getShortDate(timestamp));
			}
			else
			{
				addedTv.setText("");
			}
		}
	}
}
