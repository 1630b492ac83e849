/*
 * Stacks a number-only EditText over a row of digit boxes. The field's text is transparent and it
 * shows no cursor, so it takes the touches and typing while the boxes show the digits. setEtNumber
 * must run first: it builds the boxes and caps the field's length to their count. On every text
 * change, afterTextChanged copies one character into each box, then notifies the listener.
 */
package cn.calnovo.karaoke.container.widget.customview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A code entry of etNumber digit boxes. The digits are typed into one hidden field over the boxes;
 * each change is reported, and so is a full code.
 */
public class VerificationCodeView extends FrameLayout {

    /**
     * Holds one TextView per digit; each has weight 1, so they share the width equally.
     */
    private final LinearLayout boxes;
    /**
     * This field, not the boxes, holds the code; getInputContent reads it.
     */
    private final EditText editText;
    private InputCompleteListener inputCompleteListener;

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        boxes = new LinearLayout(context);
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setTextColor(Color.TRANSPARENT);
        editText.setBackground(null);
        editText.setCursorVisible(false);
        addView(boxes, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // It is added after the boxes so that it draws on top and receives the touches.
        addView(editText, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, text "12" with four boxes shows "1", "2", "" and "".
                for (int i = 0; i < boxes.getChildCount(); i++) {
                    ((TextView) boxes.getChildAt(i)).setText(i < s.length() ? s.subSequence(i, i + 1) : "");
                }
                // The boxes update even when no listener is set.
                if (inputCompleteListener == null) return;
                inputCompleteListener.onInputChange();
                // Completion fires when the text length equals the box count. The LengthFilter
                // keeps the text from growing past that count.
                if (s.length() == boxes.getChildCount()) inputCompleteListener.onInputComplete();
            }
        });
    }

    public void setEtNumber(int etNumber) {
        // Old boxes are dropped and new ones are made; the field's current text is not cleared.
        boxes.removeAllViews();
        for (int i = 0; i < etNumber; i++) {
            TextView box = new TextView(getContext());
            box.setGravity(Gravity.CENTER);
            boxes.addView(box, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(etNumber)});
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    public String getInputContent() {
        return editText.getText().toString();
    }

    public void clearInputContent() {
        // Setting the text runs afterTextChanged, which blanks every box and reports a change to
        // the listener.
        editText.setText("");
    }

    public void showSoftInput() {
        // The field must hold focus first, because the input method shows for the focused view.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public interface InputCompleteListener {
        void onInputChange();

        void onInputComplete();
    }
}
