/*
 * Shows app ratings as rows with an icon, a name and a star bar, and reports long presses on a row
 * to a listener. Each holder wires its long-click callback once, in its constructor.
 * onBindViewHolder then stores the rating for the position in the holder and fills the views, so
 * the callback reports the rating last bound to that row. setList swaps the backing list and
 * clearList empties it in place, and both redraw every row.
 */
package com.melratia.trojanscanner.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;

import com.melratia.trojanscanner.databinding.ItemRatingAppBinding;
import com.melratia.trojanscanner.rating.model.AppRating;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link AppRating}.
 *
 */
public class RatingListRecyclerViewAdapter
        extends RecyclerView.Adapter<RatingListRecyclerViewAdapter.RecyclerViewHolder> {

    /**
     * The list is held by reference, so clearList empties the caller's own list, and getItemCount
     * and getItem read it live.
     */
    private List<AppRating> mAppRatingList;
    private IOnRatingAppItemEventListener mListener;

    public RatingListRecyclerViewAdapter(List<AppRating> appRatingList, IOnRatingAppItemEventListener listener) {
        mAppRatingList = appRatingList;
        mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        ItemRatingAppBinding binding = ItemRatingAppBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new RecyclerViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {

        holder.mAppRating = getItem(position);
        holder.fillViews(holder.mAppRating);
    }

    private AppRating getItem(int position) {

        return mAppRatingList.get(position);
    }

    @Override
    public int getItemCount() {

        return mAppRatingList.size();
    }

    public void setList(List<AppRating> appRatingList) {

        mAppRatingList = appRatingList;
        notifyDataSetChanged();
    }

    public void clearList() {

        mAppRatingList.clear();
        notifyDataSetChanged();
    }

    public interface IOnRatingAppItemEventListener {

        void onLongItemClick(AppRating rating, View view, int drawableX, int drawableY);
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        ImageView iconIv;
        AppRating mAppRating;
        TextView appNameTv;
        AppCompatRatingBar ratingBar;

        ItemRatingAppBinding _binding;

        private void bindAll() {

            iconIv = _binding.ratingAppIconIv;
            ratingBar = _binding.ratingRb;
            appNameTv = _binding.ratingAppNameTv;
        }

        public RecyclerViewHolder(ItemRatingAppBinding binding) {
            super(binding.getRoot());
            _binding = binding;
            bindAll();

            // The coordinates sent to the listener place the icon relative to the row's parent: x
            // is the icon's x inside the row, and y adds the row's own y, so an icon at y 12 in a
            // row at y 300 gives 312.
            binding.getRoot().setOnLongClickListener(view -> {

                if (mListener != null) {

                    mListener.onLongItemClick(
                            mAppRating,
                            binding.getRoot(),
                            (int)iconIv.getX(),
                            (int)iconIv.getY() + (int)binding.getRoot().getY()
                    );
                }
                // Returning false leaves the long press unconsumed, so other handling of it still
                // runs.
                return false;
            });
        }

        public void fillViews(AppRating rating) {

            iconIv.setImageDrawable(rating.getIcon());
            appNameTv.setText(rating.getAppName());

            String score = rating.getScore();
            if(score != null) {

                // A step of 0.1 lets a score of "4.3" show as 4.3 stars; a score that is not a
                // number makes parseFloat throw NumberFormatException, and a missing score shows
                // zero stars.
                ratingBar.setStepSize(0.1f);
                ratingBar.setRating(Float.parseFloat(score));
            } else {

                ratingBar.setRating(0f);
            }
        }

    }
}
