package com.tordenix.rum.capture.sessionreplay.privacy;

import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.tordenix.rum.android.sdk.log.Logger;

public class SensitiveInputDetector {

    private static final String TAG = "SensitiveInputDetector";

    /**
     * Returns false for null and for any view that is not an EditText, so plain labels are never
     * treated as sensitive here whatever their inputType.
     */
    public static boolean isSensitiveInput(TextView textView) {
        if (textView == null) {
            return false;
        }

        // Only check inputType for EditText and its subclasses
        if (!(textView instanceof EditText)) {
            // Non-EditText components are not considered sensitive input
            return false;
        }

        // Check inputType for sensitive types
        int inputType = textView.getInputType();
        if (isSensitiveInputType(inputType)) {
            Logger.logDebug(TAG, "Detected sensitive input by inputType: %s", textView.getClass().getSimpleName());
            return true;
        }

        return false;
    }

    /**
     * Non-EditText views count as input only when both focusable and enabled; null yields false.
     */
    public static boolean isUserInput(TextView textView) {
        if (textView == null) {
            return false; // cannot determine
        }

        // EditText is always considered user input
        if (textView instanceof EditText) {
            return true;
        }

        // Non-EditText candidates: rely on focusable/enabled state
        return textView.isFocusable() && textView.isEnabled();
    }

    /**
     * Class and variation are masked separately because variation constants repeat across classes,
     * so a variation is only meaningful beside its class.
     */
    private static boolean isSensitiveInputType(int inputType) {
        // Check variation (bits 4-11)
        int variation = inputType & InputType.TYPE_MASK_VARIATION;
        // Check class (low 4 bits)
        int inputClass = inputType & InputType.TYPE_MASK_CLASS;

        // Number-class inputs are sensitive only when they are number passwords
        if (inputClass == InputType.TYPE_CLASS_NUMBER) {
            // Plain number fields stay visible; only the number-password variation is masked.
            return variation == InputType.TYPE_NUMBER_VARIATION_PASSWORD;
        }

        // Text-class inputs require further analysis
        if (inputClass == InputType.TYPE_CLASS_TEXT) {
            // Email and postal address variations are masked along with the password variations.
            switch (variation) {
                case InputType.TYPE_TEXT_VARIATION_PASSWORD:
                case InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD:
                case InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD:
                case InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS:
                case InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS:
                case InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS:
                    return true;
                default:
                    return false;
            }
        }

        // Phone numbers
        if (inputClass == InputType.TYPE_CLASS_PHONE) {
            // Every phone-class field is sensitive, whatever its variation.
            return true;
        }

        return false;
    }
}
