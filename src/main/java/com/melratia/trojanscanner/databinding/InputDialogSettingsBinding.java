/*
 * Binds the input_dialog_settings layout under a LinearLayout root, which holds three TextViews, a
 * Button and a TextInputEditText from the Material components library. inflate creates the view
 * tree and passes its root to bind, which resolves all five ids before calling the private
 * constructor, so no field of a built binding is null. A missing view makes bind throw a
 * NullPointerException naming its resource, and no binding is returned.
 */
package com.melratia.trojanscanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.melratia.trojanscanner.R;

public final class InputDialogSettingsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView inputDialogCancelBtnTv;

    @NonNull
    public final Button inputDialogDeleteDataButton;

    @NonNull
    public final TextView inputDialogTitle;

    /**
     * TextInputEditText extends EditText, and the assignment in bind checks this type, so a plain
     * EditText with this id throws ClassCastException.
     */
    @NonNull
    public final TextInputEditText inputDialogUserInputEditText;

    @NonNull
    public final TextView inputDialogUserInstructionTextView;

    /**
     * Reached only from bind, after every argument has passed its null check.
     */
    private InputDialogSettingsBinding(@NonNull LinearLayout rootView,
            @NonNull TextView inputDialogCancelBtnTv,
            @NonNull Button inputDialogDeleteDataButton, @NonNull TextView inputDialogTitle,
            @NonNull TextInputEditText inputDialogUserInputEditText,
            @NonNull TextView inputDialogUserInstructionTextView) {
        this.rootView = rootView;
        this.inputDialogCancelBtnTv = inputDialogCancelBtnTv;
        this.inputDialogDeleteDataButton = inputDialogDeleteDataButton;
        this.inputDialogTitle = inputDialogTitle;
        this.inputDialogUserInputEditText = inputDialogUserInputEditText;
        this.inputDialogUserInstructionTextView = inputDialogUserInstructionTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InputDialogSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no LayoutParams from a container and nothing
        // is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InputDialogSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given for LayoutParams only, and attachToRoot false keeps the layout root
        // as the return value, which bind requires.
        View root = inflater.inflate(R.layout.input_dialog_settings, parent, false);
        // An attach request with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InputDialogSettingsBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the id of the current lookup, so breaking out of this block on any null
        // leaves the failing id for the message below.
        missingId: {
            id = R.id.inputDialogCancelBtnTv;
            TextView inputDialogCancelBtnTv = ViewBindings.findChildViewById(rootView, id);
            if (inputDialogCancelBtnTv == null) {
                break missingId;
            }

            id = R.id.inputDialogDeleteDataButton;
            Button inputDialogDeleteDataButton = ViewBindings.findChildViewById(rootView, id);
            if (inputDialogDeleteDataButton == null) {
                break missingId;
            }

            id = R.id.inputDialogTitle;
            TextView inputDialogTitle = ViewBindings.findChildViewById(rootView, id);
            if (inputDialogTitle == null) {
                break missingId;
            }

            id = R.id.inputDialogUserInputEditText;
            TextInputEditText inputDialogUserInputEditText = ViewBindings.findChildViewById(rootView, id);
            if (inputDialogUserInputEditText == null) {
                break missingId;
            }

            id = R.id.inputDialogUserInstructionTextView;
            TextView inputDialogUserInstructionTextView = ViewBindings.findChildViewById(rootView, id);
            if (inputDialogUserInstructionTextView == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, and if the layout root is another type this throws
            // ClassCastException rather than the missing-view message.
            return new InputDialogSettingsBinding((LinearLayout) rootView, inputDialogCancelBtnTv,
                    inputDialogDeleteDataButton, inputDialogTitle, inputDialogUserInputEditText,
                    inputDialogUserInstructionTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
