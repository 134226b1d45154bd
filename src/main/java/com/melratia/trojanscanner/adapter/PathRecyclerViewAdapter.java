/*
 * Lists directory paths in a dialog, showing only the last path segment of each row and passing
 * the full path to a click listener when a row is tapped. updateList replaces the list and redraws
 * every row. Each holder keeps the full path it was last bound to, and that is what a click
 * reports.
 */
package com.melratia.trojanscanner.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melratia.trojanscanner.databinding.ItemDialogPathBinding;

import java.util.List;

public class PathRecyclerViewAdapter
        extends RecyclerView.Adapter<PathRecyclerViewAdapter.RecyclerViewHolder>
{
	private List<String> mDirsList;
	private ClickListener mClickListener;

	/**
	 * The listener may be null, in which case row taps are ignored.
	 */
	public PathRecyclerViewAdapter(List<String> dirsList, ClickListener clickListener)
	{
		mDirsList = dirsList;
		mClickListener = clickListener;
	}

	@Override
	public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		ItemDialogPathBinding binding = ItemDialogPathBinding
				.inflate(inflater, parent, false);
		return new RecyclerViewHolder(binding);
	}

	@Override
	public void onBindViewHolder(RecyclerViewHolder holder, int position)
	{
		String dir = getItem(position);
		holder.mDir = dir;
		holder.fillViews(dir);
	}

	private String getItem(int position)
	{
		return mDirsList.get(position);
	}

	@Override
	public int getItemCount()
	{
		return mDirsList.size();
	}

	public void updateList(List<String> dirsList)
	{
		mDirsList = dirsList;
		// Redraws all rows, since the whole list reference has changed.
		notifyDataSetChanged();
	}

	public interface ClickListener
	{
		void onDirItemClicked(String dir);
	}

	public class RecyclerViewHolder
		extends RecyclerView.ViewHolder
		implements View.OnClickListener
	{
		/**
		 * Full path of the bound row, set in onBindViewHolder and reported on click.
		 */
		String mDir;
		TextView mDirTv;
		ItemDialogPathBinding binding;

		private void bindAll()
		{
			mDirTv = binding.dialogStoragePathItem;
		}

		public RecyclerViewHolder(ItemDialogPathBinding binding)
		{
			super(binding.getRoot());
			this.binding = binding;
			bindAll();
			// The whole row is the click target, not just the text.
			binding.getRoot().setOnClickListener(this);
		}

		public void fillViews(String dir)
		{
			// "/storage/emulated/0" splits to ["", "storage", "emulated", "0"] and shows "0". "/"
			// splits to an empty array, so the full "/" is shown instead.
			String[] parts = dir.split("/");
			mDirTv.setText(parts.length > 0 ? parts[parts.length - 1] : dir);
		}

		@Override
		public void onClick(View view)
		{
			if (mClickListener != null)
			{
				mClickListener.onDirItemClicked(mDir);
			}
		}
	}
}
