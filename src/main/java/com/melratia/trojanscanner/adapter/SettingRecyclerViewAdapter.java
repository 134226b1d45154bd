/*
 * Renders a mixed list of settings in a RecyclerView and picks one of three row layouts by the
 * runtime class of each element: ListSetting, CheckBoxSetting or InputDataSetting. Each row kind
 * has its own view holder. The holder caches its views from a view binding, keeps the setting it
 * was last bound to, and passes user input to one shared SettingsChangesListener together with the
 * row's adapter position. List rows step through their value options on horizontal swipes, animate
 * the change in a TextSwitcher, and update the setting's selected index and checked flags in
 * place. The adapter's context is captured in onCreateViewHolder, so every holder is built after
 * it is set.
 */
package com.melratia.trojanscanner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.databinding.ItemCheckBoxSettingBinding;
import com.melratia.trojanscanner.databinding.ItemInputDataSettingBinding;
import com.melratia.trojanscanner.databinding.ItemListSettingBinding;
import com.melratia.trojanscanner.model.setting.CheckBoxSetting;
import com.melratia.trojanscanner.model.setting.InputDataSetting;
import com.melratia.trojanscanner.model.setting.ListSetting;
import com.melratia.trojanscanner.model.setting.SettingValueInfo;
import com.melratia.trojanscanner.swipe.OnSwipeTouchListener;

import java.util.List;

/**
 * Items are held as plain Objects, so the class of each element alone decides its row type, and an
 * element of any other class gets type -1.
 */
public class SettingRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder, so they must stay distinct.
     */
    private static final int LIST_SETTING = 0;
    private static final int CHECKBOX_SETTING = 1;
    private static final int INPUT_DATA_SETTING = 2;

    /**
     * Taken from the parent on each onCreateViewHolder call and read by the holder constructors
     * for the swipe listener, the animations and the TextSwitcher factory, so it is null until the
     * first holder is created.
     */
    private Context mContext;
    private List<Object> mSettingsList;
    private SettingsChangesListener mSettingsChangesListener;

    public SettingRecyclerViewAdapter(List<Object> settingsList, SettingsChangesListener settingsChangesListener) {
        mSettingsList = settingsList;
        mSettingsChangesListener = settingsChangesListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This must run before any holder is constructed below, because the holder constructors
        // read mContext.
        mContext = parent.getContext();
        switch (viewType) {
            case LIST_SETTING:
                final ItemListSettingBinding listSettingBinding = ItemListSettingBinding.inflate(
                        LayoutInflater.from(mContext), parent, false);
                return new ListRecyclerViewHolder(listSettingBinding);
            case CHECKBOX_SETTING:
                final ItemCheckBoxSettingBinding checkBoxSettingBinding = ItemCheckBoxSettingBinding.inflate(
                        LayoutInflater.from(mContext), parent, false);
                return new CheckBoxRecyclerViewHolder(checkBoxSettingBinding);
            case INPUT_DATA_SETTING:
                final ItemInputDataSettingBinding inputDataSettingBinding = ItemInputDataSettingBinding.inflate(
                        LayoutInflater.from(mContext), parent, false);
                return new InputDataRecyclerViewHolder(inputDataSettingBinding);

            // Reached for type -1, so an element of an unknown class still gets a list-row holder.
            default:
                final ItemListSettingBinding binding = ItemListSettingBinding.inflate(
                        LayoutInflater.from(mContext), parent, false);
                return new ListRecyclerViewHolder(binding);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Switches on the holder's own type instead of recomputing it, then casts the element to
        // the class that produced that type; a type -1 holder matches no case and is left
        // unfilled.
        int viewType = holder.getItemViewType();
        switch (viewType) {
            case LIST_SETTING:
                ListRecyclerViewHolder listRecyclerViewHolder = (ListRecyclerViewHolder) holder;
                listRecyclerViewHolder.fillViews((ListSetting) mSettingsList.get(position));
                break;
            case CHECKBOX_SETTING:
                CheckBoxRecyclerViewHolder checkBoxRecyclerViewHolder = (CheckBoxRecyclerViewHolder) holder;
                checkBoxRecyclerViewHolder.fillViews((CheckBoxSetting) mSettingsList.get(position));
                break;
            case INPUT_DATA_SETTING:
                InputDataRecyclerViewHolder inputDataRecyclerViewHolder = (InputDataRecyclerViewHolder) holder;
                inputDataRecyclerViewHolder.fillViews((InputDataSetting) mSettingsList.get(position));

        }
    }

    @Override
    public int getItemViewType(int position) {
        // The first matching instanceof test wins, for example a ListSetting at any position
        // yields 0 and a CheckBoxSetting yields 1.
        if (mSettingsList.get(position) instanceof ListSetting)
            return LIST_SETTING;
        if (mSettingsList.get(position) instanceof CheckBoxSetting)
            return CHECKBOX_SETTING;
        if (mSettingsList.get(position) instanceof InputDataSetting)
            return INPUT_DATA_SETTING;

        return -1;
    }

    @Override
    public int getItemCount() {
        return mSettingsList.size();
    }

    /**
     * Only swaps the backing list reference and does not notify RecyclerView, so visible rows keep
     * their old content until the caller signals a change.
     */
    public void setList(List<Object> list) {
        mSettingsList = list;
    }

    /**
     * Callbacks receive the bound setting object and the row's getAdapterPosition() at the moment
     * of the gesture; swipes are reported only by list rows, clicks by all three row kinds.
     */
    public interface SettingsChangesListener {
        void onSettingItemSwiped(ListSetting setting, int pos);
        void onSettingItemClicked(Object setting, int pos);
    }

    public class ListRecyclerViewHolder extends RecyclerView.ViewHolder {

        ImageView mIconIv;
        TextView mNameTv;
        TextSwitcher mTextSwitcher;
        private Animation mSlideOutRightAnimation;
        private Animation mSlideInLeftAnimation;
        private Animation mSlideOutLeftAnimation;
        private Animation mSlideInRightAnimation;
        /**
         * The setting last passed to fillViews, read and modified by the swipe handlers, so a row
         * must be bound before its first gesture.
         */
        private ListSetting mSetting;
        ItemListSettingBinding _binding;

        private void bindAll() {
            mIconIv = _binding.settingIcon;
            mNameTv = _binding.settingName;
            mTextSwitcher = _binding.settingTextSwitcher;
        }


        ListRecyclerViewHolder(ItemListSettingBinding binding) {
            super(binding.getRoot());
            _binding = binding;
            bindAll();
            prepareTextSwitcher();

            // Both swipe directions update the shown value and the model before the listener is
            // called, so the listener already sees the changed index.
            _binding.getRoot().setOnTouchListener(new OnSwipeTouchListener(mContext) {
                @Override
                public void onSwipeRight() {
                    super.onSwipeRight();

                    leftToRightTextSwitcherSwipe();
                    if (mSettingsChangesListener != null)
                        mSettingsChangesListener.onSettingItemSwiped(mSetting, getAdapterPosition());
                }


                @Override
                public void onSwipeLeft() {
                    super.onSwipeLeft();

                    rightToLeftTextSwitcherSwipe();
                    if (mSettingsChangesListener != null)
                        mSettingsChangesListener.onSettingItemSwiped(mSetting, getAdapterPosition());
                }

                @Override
                public void onClick() {
                    super.onClick();
                    // A click only sets the right-to-left animations for the next text change and
                    // leaves the selected value as it is.
                    setRightToLeftAnimation();
                    if (mSettingsChangesListener != null)
                        mSettingsChangesListener.onSettingItemClicked(mSetting, getAdapterPosition());

                }
            });
        }


        /**
         * Steps the selection back by one with wraparound: with three values, index 1 becomes 0
         * and index 0 becomes 2. The old value's checked flag is cleared and the new one set, and
         * the new name is shown with right-to-left animations.
         */
        private void rightToLeftTextSwitcherSwipe() {
            setRightToLeftAnimation();
            int newIndex;
            int arrayIndex = mSetting.getArrayIndex();

            ((SettingValueInfo) mSetting.getValuesList().get(arrayIndex)).setChecked(false);

            // Wraps to the last entry when already at the first; a list with a single value stays
            // at index 0.
            if (arrayIndex == 0) {
                newIndex = mSetting.getValuesList().size() - 1;
                mTextSwitcher.setText(((SettingValueInfo) mSetting.getValuesList().get(newIndex)).getName());
            } else {
                newIndex = arrayIndex - 1;
                mTextSwitcher.setText(((SettingValueInfo) mSetting.getValuesList().get(newIndex)).getName());
            }

            // Store the new index on the setting so later swipes and any rebind start from it.
            mSetting.setArrayIndex(newIndex);
            ((SettingValueInfo) mSetting.getValuesList().get(newIndex)).setChecked(true);
        }


        /**
         * Steps forward by one with wraparound: with three values, index 1 becomes 2 and index 2
         * becomes 0. The checked flag moves the same way, and the new name is animated left to
         * right.
         */
        private void leftToRightTextSwitcherSwipe() {
            setLeftToRightAnimation();
            int newIndex;
            int arrayIndex = mSetting.getArrayIndex();
            ((SettingValueInfo) mSetting.getValuesList().get(arrayIndex)).setChecked(false);

            if (arrayIndex == mSetting.getValuesList().size() - 1) {
                newIndex = 0;
                mTextSwitcher.setText(((SettingValueInfo) mSetting.getValuesList().get(newIndex)).getName());

            } else {
                newIndex = arrayIndex + 1;
                mTextSwitcher.setText(((SettingValueInfo) mSetting.getValuesList().get(newIndex)).getName());

            }
            mSetting.setArrayIndex(newIndex);
            ((SettingValueInfo) mSetting.getValuesList().get(newIndex)).setChecked(true);
        }


        private void prepareTextSwitcher() {
            initAnimation();

            // TextSwitcher needs a factory to create its child TextViews before any setText call;
            // each child uses the secondary text color.
            mTextSwitcher.setFactory(() -> {
                // create a new TextView
                TextView textView = new TextView(mContext);
                textView.setTextColor((ContextCompat.getColor(mContext, R.color.settings_activity_secondary_text)));
                return textView;
            });
        }

        /**
         * Loaded once per holder and reused for every later text change of this row.
         */
        private void initAnimation() {
            mSlideInLeftAnimation = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_left);
            mSlideOutRightAnimation = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_right);

            mSlideInRightAnimation = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_right);
            mSlideOutLeftAnimation = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_left);
        }

        /**
         * The in and out animations must be set before setText, because TextSwitcher applies
         * whichever animations are current when the text changes.
         */
        private void setLeftToRightAnimation() {
            mTextSwitcher.setInAnimation(mSlideInLeftAnimation);
            mTextSwitcher.setOutAnimation(mSlideOutRightAnimation);
        }

        private void setRightToLeftAnimation() {
            mTextSwitcher.setInAnimation(mSlideInRightAnimation);
            mTextSwitcher.setOutAnimation(mSlideOutLeftAnimation);
        }


        public void fillViews(ListSetting setting) {
            mSetting = setting;
            mIconIv.setImageResource(setting.getIcon());
            mNameTv.setText(setting.getName());
            // Shows the name of the value at the stored index, which must lie within the values
            // list; the change uses whatever animations were last set.
            mTextSwitcher.setText(((SettingValueInfo) setting.getValuesList().get(setting.getArrayIndex())).getName());
        }
    }

    public class CheckBoxRecyclerViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        ImageView iconIv;
        TextView nameTv;

        private CheckBoxSetting mSetting;
        ItemCheckBoxSettingBinding _binding;

        private void bindAll() {
            checkBox = _binding.checkBoxSettingCb;
            iconIv = _binding.checkBoxSettingIconIv;
            nameTv = _binding.checkBoxSettingNameTv;
        }

        CheckBoxRecyclerViewHolder(ItemCheckBoxSettingBinding binding) {
            super(binding.getRoot());
            _binding = binding;
            bindAll();

            // A tap anywhere on the row flips the CheckBox view and then reports the bound
            // setting; the CheckBoxSetting object itself is not changed here.
            binding.getRoot().setOnClickListener(view -> {
                if (checkBox.isChecked())
                    checkBox.setChecked(false);
                else
                    checkBox.setChecked(true);

                if (mSettingsChangesListener != null)
                    mSettingsChangesListener.onSettingItemClicked(mSetting, getAdapterPosition());
            });
        }

        public void fillViews(CheckBoxSetting setting) {
            mSetting = setting;
            iconIv.setImageResource(setting.getIcon());
            nameTv.setText(setting.getName());
            // The box state is taken from the setting on every bind, since a recycled holder still
            // shows the previous row's state.
            checkBox.setChecked(setting.isChecked());
        }
    }


    public class InputDataRecyclerViewHolder extends RecyclerView.ViewHolder {

        ImageView iconIv;
        TextView nameTv;

        private InputDataSetting mSetting;
        ItemInputDataSettingBinding _binding;

        private void bindAll() {
            iconIv = _binding.inputDataSettingIconIv;
            nameTv = _binding.inputDataSettingNameTv;
        }

        InputDataRecyclerViewHolder(ItemInputDataSettingBinding binding) {
            super(binding.getRoot());
            _binding = binding;
            bindAll();
            // Input rows have no value view, so a click only reports the bound setting and its
            // position.
            binding.getRoot().setOnClickListener(view -> {
                if (mSettingsChangesListener != null)
                    mSettingsChangesListener.onSettingItemClicked(mSetting, getAdapterPosition());
            });
        }

        public void fillViews(InputDataSetting setting) {
            mSetting = setting;
            iconIv.setImageResource(setting.getIcon());
            nameTv.setText(setting.getName());
        }
    }
}
